package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.passive.BendingEnvironmentChecker;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Efectos de caída e impacto contra el suelo según el elemento activo.
 *
 * TIERRA: acelera la caída. AIRE: caída lenta.
 * FUEGO: suspensión en el aire. AGUA: agua bajo el jugador para amortiguar la caída.
 */
public final class GroundSlamHandler {

    /**
     * Static-only holder; it is never instantiated.
     */
    private GroundSlamHandler() {}

    /**
     * Tecla sostenida en el aire (según elemento).
     */
    public static void onFallSpaceHeld(class_3222 player) {
        // Acts only while airborne; a null player or the ability flag checked here ends it early.
        if (player == null || player.method_24828() || player.method_31549().field_7477) return;

        // Elements are compared as exact strings. An unknown or null element does nothing.
        String element = BendingEnvironmentChecker.getActiveElement(player);

        class_3218 world = (class_3218) player.method_37908();
        class_243 vel = player.method_18798();

        if ("TIERRA".equals(element)) {
            // Gravedad Amplificada: acelerar la caída
            player.method_18800(vel.field_1352, vel.field_1351 - 0.25D, vel.field_1350);
            // Each call takes another 0.25 off vertical speed, so holding the key keeps speeding
            // up the fall.
            player.field_6037 = true;
            world.method_14199(class_2398.field_11205, player.method_23317(), player.method_23318(), player.method_23321(),
                    5, 0.3, 0.1, 0.3, 0.05);
        } else if ("AIRE".equals(element)) {
            // Caída lenta
            player.method_6092(new class_1293(class_1294.field_5906, 40, 0, false, false));
            world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318(), player.method_23321(),
                    4, 0.3, 0.1, 0.3, 0.02);
        } else if ("FUEGO".equals(element)) {
            // Suspensión sostenida en el aire
            if (player.field_6017 < 20.0F) {
                // Mantener suspensión cinemática en el aire
                player.method_18800(vel.field_1352 * 0.8D, -0.2D, vel.field_1350 * 0.8D);
                player.field_6037 = true;
                player.field_6017 = 0.0F; // Evitar daño de caída mientras suspenderse en el aire

                world.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() - 0.2D, player.method_23321(),
                        10, 0.2, 0.3, 0.2, 0.05);
                world.method_8396(null, player.method_24515(), class_3417.field_14917, class_3419.field_15248, 0.8F, 1.2F);
            }
        } else if ("AGUA".equals(element)) {
            // Colocar agua sobre el suelo cercano para amortiguar la caída
            class_2338 groundCheck = player.method_24515().method_10087(3);
            if (!world.method_8320(groundCheck).method_26215()) {
                class_2338 target = groundCheck.method_10084();
                if (world.method_8320(target).method_26215()) {
                    world.method_8501(target, class_2246.field_10382.method_9564());
                }
                player.field_6017 = 0.0F;
                world.method_14199(class_2398.field_11202, player.method_23317(), player.method_23318(), player.method_23321(),
                        15, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    /**
     * Impacto cinemático contra el suelo: daño y empuje expansivo a las entidades cercanas.
     */
    public static void onEarthGroundImpact(class_3222 player, float fallDistance) {
        // Falls under 3 blocks cause no impact.
        if (player == null || fallDistance < 3.0F) return;

        class_3218 world = (class_3218) player.method_37908();
        class_2338 center = player.method_24515();
        // Radius is 1 + fall/5, capped at 3: a fall of 4 gives 1, 7 gives 2, 12 gives 3. Damage is
        // 1.5 × fall, capped at 14: a fall of 6 gives 9, a fall of 10 gives 14.
        int radius = Math.min(3, 1 + (int) (fallDistance / 5.0F));
        float damage = Math.min(14.0F, fallDistance * 1.5F);

        // The player's box is grown by twice the radius on every side.
        class_238 impactBox = player.method_5829().method_1014(radius * 2.0);
        List<class_1309> others = world.method_8390(class_1309.class, impactBox,
                e -> e != player && e.method_5805());
        for (class_1309 target : others) {
            target.method_5643(world.method_48963().method_48798(player), damage);
            // A target at the player's exact position gets a zero direction, so it is only lifted.
            class_243 dir = target.method_19538().method_1020(player.method_19538()).method_1029();
            // This replaces the target's velocity instead of adding to it.
            target.method_18800(dir.field_1352 * 1.5D, 0.5D, dir.field_1350 * 1.5D);
            target.field_6037 = true;
        }

        world.method_14199(class_2398.field_11236, center.method_10263() + 0.5D, center.method_10264() + 0.5D, center.method_10260() + 0.5D,
                6, radius, 0.2D, radius, 0.1D);
        world.method_8396(null, center, class_3417.field_15152, class_3419.field_15248, 1.2F, 0.6F);
    }
}
