/*
 * Gives one extra jump per airtime while combat stance is active. On the ground, tick clears the
 * flag and records the jump key; in the air, a fresh jump press fires executeDoubleJump, which
 * sets the velocity, spawns particles, plays a sound and notifies the server.
 */
package com.ixveria.elementos.client.input;

import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.common.network.ModPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_746;

public class DoubleJumpHandler {
    /**
     * Cleared only on the ground, so a second mid-air jump waits for landing.
     */
    private static boolean hasDoubleJumped = false;
    private static boolean wasJumpPressed = false;

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || player.method_7325() || player.method_31549().field_7477) return;

        // Reset when on ground
        if (player.method_24828()) {
            hasDoubleJumped = false;
            // Track the ground jump press so it is not taken as a new press once airborne
            wasJumpPressed = client.field_1690.field_1903.method_1434();
            return;
        }

        boolean isJumpPressed = client.field_1690.field_1903.method_1434();

        if (isJumpPressed && !wasJumpPressed) {
            if (MaestroElementosClient.combatStanceActive && !hasDoubleJumped) {
                // A press while climbing does not use up the extra jump, so it is still available
                // after letting go.
                if (!player.method_6101()) { // No está escalando
                    hasDoubleJumped = true;
                    executeDoubleJump(player);
                }
            }
        }

        wasJumpPressed = isJumpPressed;
    }

    private static void executeDoubleJump(class_746 player) {
        double jumpVelocity = 0.55;
        class_243 lookVec = player.method_5663();
        class_243 currentVel = player.method_18798();

        // Vertical speed is replaced, not added, so falling at -0.4 becomes 0.55; horizontal speed
        // gains 0.2 of the look vector's x and z.
        player.method_18800(currentVel.field_1352 + lookVec.field_1352 * 0.2D, jumpVelocity, currentVel.field_1350 + lookVec.field_1350 * 0.2D);

        // Efecto universal para el doble salto
        spawnUniversalParticles(player);
        player.method_5783(class_3417.field_14706, 0.8f, 1.4f);
        
        class_2540 buf = PacketByteBufs.create();
        // The packet carries only the string UNIVERSAL under DOUBLE_JUMP_ID.
        buf.method_10814("UNIVERSAL");
        ClientPlayNetworking.send(ModPackets.DOUBLE_JUMP_ID, buf);
    }

    private static void spawnUniversalParticles(class_746 player) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        
        double px = player.method_23317();
        double py = player.method_23318();
        double pz = player.method_23321();
        
        // Ten particles are scattered up to 0.4 blocks each way around the player's position,
        // drifting down at 0.1.
        for(int i=0; i<10; i++) {
            client.field_1687.method_8406(
                class_2398.field_11203,
                px + (player.method_6051().method_43058() - 0.5) * 0.8,
                py,
                pz + (player.method_6051().method_43058() - 0.5) * 0.8,
                0, -0.1, 0
            );
        }
    }
}
