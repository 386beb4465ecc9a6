/*
 * Turns the sneak key into dodges while combat stance is active: a tap that is released gives a
 * short dash, while holding it 220 ms or pressing again within 300 ms of the last release gives a
 * roll. tick runs once per client tick: it counts down the cooldown, extends the active push, then
 * reads key edges. triggerDodge aims by yaw plus calculateAngleOffset, bends the aim along walls,
 * plays animation and sound, and sends the aim to the server; all state is static and shared
 * across calls.
 */
package com.ixveria.elementos.client.input;

import com.ixveria.elementos.client.BendingAnimationManager;
import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.common.network.ModPackets;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Ease;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public class DodgeHandler {
    private static boolean wasSneakPressed = false;
    private static long sneakPressStartMs = 0L;
    private static long lastSneakReleaseMs = 0L;
    /**
     * Set once a roll fires, so the same press cannot fire another roll or a dash on release.
     */
    private static boolean rollTriggeredThisPress = false;
    private static int dodgeCooldownTicks = 0;

    // Estado del impulso activo del esquive
    private static int dodgeActiveTicks = 0;
    private static class_243 activeDashVec = class_243.field_1353;
    private static boolean isCurrentRoll = false;

    public static boolean isDodging() {
        return dodgeActiveTicks > 0;
    }

    public static void tick(class_310 client) {
        // Counted down before the player checks, so the cooldown keeps running even when tick
        // returns early.
        if (dodgeCooldownTicks > 0) dodgeCooldownTicks--;

        class_746 player = client.field_1724;
        if (player == null || player.method_7325() || player.method_31549().field_7477) {
            dodgeActiveTicks = 0;
            activeDashVec = class_243.field_1353;
            return;
        }

        // --- Lógica de Empuje Físico Fluida con Bloqueo ---
        if (dodgeActiveTicks > 0) {
            dodgeActiveTicks--;
            
            // The sustained speed is lower than the first push: a roll goes 0.42 then 0.38 per
            // tick, a dash 0.25 then 0.22, and the vertical part of the velocity is kept.
            if (activeDashVec.method_1027() > 0.001) {
                // Mantenemos el momento. Si es roll, más fuerte.
                double speed = isCurrentRoll ? 0.38 : 0.22; 
                player.method_18800(activeDashVec.field_1352 * speed, player.method_18798().field_1351, activeDashVec.field_1350 * speed);
            }

            // Cleanup cuando termina
            if (dodgeActiveTicks <= 0) {
                // Only on the tick the counter reaches zero, the punch layer fades out over 3
                // ticks so other layers take over.
                activeDashVec = class_243.field_1353;
                // Interrumpe la animación con un fundido para devolver el control a las capas normales
                ModifierLayer<IAnimation> layer = BendingAnimationManager.getPunchLayer(player);
                if (layer != null) {
                    layer.replaceAnimationWithFade(
                            AbstractFadeModifier.standardFadeIn(3, Ease.OUTCUBIC), 
                            null, 
                            true
                    );
                }
            }
        }

        // Dodge input is only handled while in combat stance.
        boolean isCombat = MaestroElementosClient.combatStanceActive;
        if (!isCombat) {
            // A shift still held when stance returns then counts as a fresh press; the push above
            // has already run, so a dodge that has started still finishes outside stance.
            wasSneakPressed = false;
            return;
        }

        boolean isSneakPressed = client.field_1690.field_1832.method_1434();
        if (!isSneakPressed && client.method_22683() != null) {
            long handle = client.method_22683().method_4490();
            // 340 / 344: teclas Shift izquierda / derecha (GLFW)
            isSneakPressed = class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_SHIFT)
                    || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_SHIFT);
        }
        long now = System.currentTimeMillis();
        
        if (isSneakPressed && !wasSneakPressed) {
            sneakPressStartMs = now;
            rollTriggeredThisPress = false;
            
            // A dash's 8-tick cooldown outlasts the 300 ms window, so it does not hold back the
            // roll of a double tap.
            if (now - lastSneakReleaseMs <= 300L && (dodgeCooldownTicks <= 0 || !isCurrentRoll)) {
                // After a roll, its 18-tick cooldown must end first; a roll fired here restarts
                // the push and both timers.
                float angleOffset = calculateAngleOffset(player);
                triggerDodge(player, angleOffset, true);
                rollTriggeredThisPress = true;
            }
        }

        // Hold path: a press that starts at 1000 ms fires a roll on the first tick at or after
        // 1220 ms, unless a roll already fired during this press.
        if (isSneakPressed && !rollTriggeredThisPress && dodgeCooldownTicks <= 0 && (now - sneakPressStartMs >= 220L)) {
            float angleOffset = calculateAngleOffset(player);
            triggerDodge(player, angleOffset, true);
            rollTriggeredThisPress = true;
        }

        if (!isSneakPressed && wasSneakPressed) {
            // A press that fired no roll becomes a dash; the release time then feeds the
            // double-tap test on the next press.
            if (!rollTriggeredThisPress && dodgeCooldownTicks <= 0) {
                float angleOffset = calculateAngleOffset(player);
                triggerDodge(player, angleOffset, false);
            }
            lastSneakReleaseMs = now;
            rollTriggeredThisPress = false;
        }

        wasSneakPressed = isSneakPressed;
    }

    /**
     * Uses a dead zone of 0.1 per axis: straight input gives 0, 180, -90 or 90, and diagonals give
     * ±45 or ±135, e.g. forward 1 with sideways -1 gives 45. No input returns 0, the facing
     * direction.
     */
    private static float calculateAngleOffset(class_746 player) {
        float forward = player.field_3913.field_3905; 
        float sideways = player.field_3913.field_3907;

        if (forward > 0.1f && Math.abs(sideways) <= 0.1f) return 0;
        if (forward < -0.1f && Math.abs(sideways) <= 0.1f) return 180;
        if (sideways > 0.1f && Math.abs(forward) <= 0.1f) return -90;
        if (sideways < -0.1f && Math.abs(forward) <= 0.1f) return 90;
        
        if (forward > 0.1f && sideways > 0.1f) return -45;
        if (forward > 0.1f && sideways < -0.1f) return 45;
        if (forward < -0.1f && sideways > 0.1f) return -135;
        if (forward < -0.1f && sideways < -0.1f) return 135;

        return 0;
    }

    private static void triggerDodge(class_746 player, float angleOffsetDegrees, boolean isRoll) {
        float yaw = player.method_36454();
        float totalAngle = yaw + angleOffsetDegrees;
        
        // The direction is (-sin, 0, cos) of yaw plus offset; yaw 0 with offset 0 gives (0, 0, 1).
        double rad = Math.toRadians(totalAngle);
        double dx = -Math.sin(rad);
        double dz = Math.cos(rad);
        
        class_243 dashVec = new class_243(dx, 0, dz).method_1029();

        dashVec = applyWallSliding(player, dashVec);

        // Interrumpe cualquier furia para que el esquive abra la guardia por completo
        MartialActionQueue.interruptForDefense();

        // Configuramos la ventana temporal y direccional para la prolongación física
        isCurrentRoll = isRoll;
        activeDashVec = dashVec;
        
        // Rodar dura más que el impulso corto.
        dodgeCooldownTicks = isRoll ? 18 : 8; // Re-start cool after short delay
        dodgeActiveTicks = isRoll ? 16 : 6; // Duración activa del esquive
        // Dar empujón inicial inmediato
        double initialSpeed = isRoll ? 0.42 : 0.25;
        player.method_18800(dashVec.field_1352 * initialSpeed, player.method_18798().field_1351, dashVec.field_1350 * initialSpeed);
        
        // Reproducir animación Local usando BendingAnimationManager
        BendingAnimationManager.playDodge(player, isRoll, angleOffsetDegrees);
        
        // Ecos mecánicos sutiles (sonidos según tipo)
        if (isRoll) player.method_5783(class_3417.field_14778, 1.0f, 1.4f);
        else player.method_5783(class_3417.field_14706, 0.85f, 1.65f);

        // Enviar paquete al servidor
        class_2540 buf = PacketByteBufs.create();
        // Written as x, then z, then the roll flag; a reader of DODGE_ID has to take them in this
        // order.
        buf.writeDouble(dashVec.field_1352);
        buf.writeDouble(dashVec.field_1350);
        buf.writeBoolean(isRoll);
        ClientPlayNetworking.send(ModPackets.DODGE_ID, buf);
    }

    /**
     * A ray from half a block above the position, 1.2 units long, tests the path. A hit of type
     * field_1332 on a face other than field_11036 or field_11033 removes the part of the aim along
     * the face normal: (0.707, 0, 0.707) against (0, 0, -1) becomes (1, 0, 0).
     */
    private static class_243 applyWallSliding(class_746 player, class_243 desiredDir) {
        // Raycast inteligente para evitar empujar al jugador contra bloques sólidos.
        class_243 start = player.method_19538().method_1031(0.0, 0.5, 0.0);
        class_243 end = start.method_1019(desiredDir.method_1021(1.2));
        class_3965 hit = player.method_37908().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));

        if (hit.method_17783() != class_239.class_240.field_1332) return desiredDir;
        if (hit.method_17780() == class_2350.field_11036 || hit.method_17780() == class_2350.field_11033) return desiredDir;

        class_243 normal = class_243.method_24954(hit.method_17780().method_10163()).method_1029();
        double dot = desiredDir.method_1026(normal);
        class_243 tangent = desiredDir.method_1020(normal.method_1021(dot));

        // A head-on hit leaves almost no tangent, e.g. (0, 0, 1) against (0, 0, -1), so the
        // original aim is kept.
        if (tangent.method_1027() <= 0.01) return desiredDir;
        return tangent.method_1029();
    }

}
