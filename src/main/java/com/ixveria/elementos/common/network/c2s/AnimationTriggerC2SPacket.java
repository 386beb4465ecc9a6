/*
 * Relays an arm animation cue: it reads which arm and an element string, then on the server thread
 * rebroadcasts them, prefixed by the player's int from method_5628, to players tracking the
 * sender.
 */
package com.ixveria.elementos.common.network.c2s;

import com.ixveria.elementos.common.network.ModPackets;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public class AnimationTriggerC2SPacket {
    public static void receive(MinecraftServer server, class_3222 player, class_3244 handler,
                               class_2540 buf, PacketSender responseSender) {
        // Read order must match the client's write order: boolean first, then the string.
        boolean isRightArm = buf.readBoolean();
        String element = buf.method_10800(Short.MAX_VALUE);

        server.execute(() -> {
            // Nothing is broadcast when player is null or method_29504 is true.
            if (player == null || player.method_29504()) return;

            // Enviar paquete visual de vuelta a todos los jugadores que están rastreando a este jugador
            class_2540 s2cBuf = PacketByteBufs.create();
            s2cBuf.writeInt(player.method_5628());
            s2cBuf.writeBoolean(isRightArm);
            s2cBuf.method_10814(element);

            // With no trackers, nothing is sent.
            for (class_3222 tracker : PlayerLookup.tracking(player)) {
                ServerPlayNetworking.send(tracker, ModPackets.ANIMATION_TRIGGER_ID, s2cBuf);
            }
        });
    }
}
