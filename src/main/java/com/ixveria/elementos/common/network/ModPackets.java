/*
 * Names the mod's network channels under the maestroelementos namespace and binds the five
 * client-to-server ids to their static receive handlers. Each handler reads its buffer during the
 * receive call and queues the game logic with server.execute. GUARD_STATE_ID and
 * ANIMATION_TRIGGER_ID also carry the server's rebroadcast to tracking players, so the client side
 * reads both directions from one id.
 */
package com.ixveria.elementos.common.network;

import com.ixveria.elementos.common.MaestroElementos;
import com.ixveria.elementos.common.network.c2s.AnimationTriggerC2SPacket;
import com.ixveria.elementos.common.network.c2s.ComboExecutedC2SPacket;
import com.ixveria.elementos.common.network.c2s.DodgeC2SPacket;
import com.ixveria.elementos.common.network.c2s.DoubleJumpC2SPacket;
import com.ixveria.elementos.common.network.c2s.GuardStateC2SPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;

/**
 * Registro central de todas las identificaciones de paquetes de Fabric Networking.
 */
public class ModPackets {
    // Paquete de Cliente -> Servidor (Acción ejecutada en el lado cliente)
    public static final class_2960 COMBO_EXECUTED_ID = new class_2960("maestroelementos", "combo_executed");
    public static final class_2960 GUARD_STATE_ID = new class_2960("maestroelementos", "guard_state");
    public static final class_2960 DOUBLE_JUMP_ID = new class_2960("maestroelementos", "double_jump");
    public static final class_2960 DODGE_ID = new class_2960("maestroelementos", "dodge");

    /**
     * Visual channel ids; registerC2SPackets attaches no server receiver to them.
     */
    public static final class_2960 SPARK_VISUAL_ID = new class_2960("maestroelementos", "spark_visual");
    public static final class_2960 FLAME_ARC_VISUAL_ID = new class_2960("maestroelementos", "flame_arc_visual");
    public static final class_2960 COMBUSTION_VISUAL_ID = new class_2960("maestroelementos", "combustion_visual");
    public static final class_2960 FLAME_STREAM_VISUAL_ID = new class_2960("maestroelementos", "flame_stream_visual");
    public static final class_2960 ANIMATION_TRIGGER_ID = new class_2960("maestroelementos", "animation_trigger");

    /**
     * Call during common init, before clients connect, so each of the five ids has its handler
     * when packets arrive.
     */
    public static void registerC2SPackets() {
        ServerPlayNetworking.registerGlobalReceiver(COMBO_EXECUTED_ID, ComboExecutedC2SPacket::receive);
        ServerPlayNetworking.registerGlobalReceiver(GUARD_STATE_ID, GuardStateC2SPacket::receive);
        ServerPlayNetworking.registerGlobalReceiver(DOUBLE_JUMP_ID, DoubleJumpC2SPacket::receive);
        ServerPlayNetworking.registerGlobalReceiver(DODGE_ID, DodgeC2SPacket::receive);
        ServerPlayNetworking.registerGlobalReceiver(ANIMATION_TRIGGER_ID, AnimationTriggerC2SPacket::receive);
        
        // Logged only after all five registrations have returned.
        MaestroElementos.LOGGER.info("¡Paquetes C2S de Red Registrados Exitosamente!");
    }
}
