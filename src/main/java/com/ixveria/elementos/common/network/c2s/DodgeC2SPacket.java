/*
 * Applies a server-side dash for a client dodge request: it reads a direction and a defense flag,
 * then on the server thread checks the active element's resources, replaces horizontal velocity
 * using the clamped direction, and plays a sound with particles. The defense flag picks both the
 * dash strength and the effect set.
 */
package com.ixveria.elementos.common.network.c2s;

import com.ixveria.elementos.common.passive.BendingEnvironmentChecker;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class DodgeC2SPacket {
    public static void receive(MinecraftServer server, class_3222 player, class_3244 handler,
                               class_2540 buf, PacketSender responseSender) {
        double dx = buf.readDouble();
        double dz = buf.readDouble();
        boolean isDefense = buf.readBoolean();

        server.execute(() -> {
            if (player == null || player.method_29504()) return;
            // NaN or infinite directions are rejected, because Math.max and Math.min would pass
            // NaN straight into the velocity.
            if (!Double.isFinite(dx) || !Double.isFinite(dz)) return;

            class_1937 world = player.method_37908();
            String element = BendingEnvironmentChecker.getActiveElement(player);

            // Validacion de ambiente y recursos primordiales del frente de batalla
            if ("TIERRA".equals(element) && !BendingEnvironmentChecker.hasEarthNearby(player)) {
                return;
            }
            if ("AGUA".equals(element) && !BendingEnvironmentChecker.hasWaterNearbyOrInventory(player)) {
                return;
            }

            // Worked values: defense gives 1.25 and offense 0.65; with AIRE these become 1.5 and
            // 0.78.
            double baseStrength = isDefense ? 1.25 : 0.65;

            // Si el elemento es AIRE, el impulso del dash es un 20% mayor
            if ("AIRE".equals(element)) {
                baseStrength *= 1.2;
            }

            // Aplicar empuje balístico direccional del jugador
            player.method_18800(clampDirection(dx) * baseStrength, player.method_18798().field_1351, clampDirection(dz) * baseStrength);
            player.field_6037 = true;

            if (isDefense) {
                // Sonido y partículas del esquive defensivo
                world.method_8396(null, player.method_24515(), class_3417.field_14778, class_3419.field_15248, 0.9f, 1.4f);
                // Particles spawn only when the world is a class_3218; the sound plays either way.
                if (world instanceof class_3218 sw) {
                    sw.method_14199(class_2398.field_11203, player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 8, 0.25, 0.1, 0.25, 0.04);
                }
            } else {
                // Sonido y partículas del esquive ofensivo
                world.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.75f, 1.65f);
                if (world instanceof class_3218 sw) {
                    sw.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 5, 0.15, 0.1, 0.15, 0.02);
                }
            }
        });
    }

    private static double clampDirection(double value) {
        return Math.max(-1.0, Math.min(1.0, value));
    }
}
