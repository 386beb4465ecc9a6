package com.ixveria.elementos.common.ability.fire;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * FIRE_4 — Relámpago.
 *
 * <ul>
 *   <li>Click normal: rayo de precisión que daña y ralentiza en el punto de impacto; si impacta en agua, daña a los objetivos en el agua</li>
 *   <li>Hold: rayo rápido de menor alcance y daño</li>
 *   <li>Click + Alt: descarga en un radio de 6 bloques</li>
 *   <li>Hold + Alt: efectos de potenciación temporales para el usuario</li>
 * </ul>
 */
public class RelampagoAbility implements Ability {

    @Override
    public String getId() {
        return "FIRE_4";
    }

    @Override
    public String getElement() {
        return "FUEGO";
    }

    @Override
    public void execute(class_3222 player, AbilityContext ctx) {
        class_3218 world = ctx.world();
        class_243 selectedLook = ctx.look();
        class_2338 playerPos = ctx.playerPos();

        // Origen del rayo desplazado hacia la mano derecha
        class_243 eyePos = player.method_33571();
        class_243 up = new class_243(0.0, 1.0, 0.0);
        // look × up points to the player's right: looking along +z gives (-1, 0, 0). A vertical
        // look makes the cross product zero, so no side direction exists then.
        class_243 right = selectedLook.method_1036(up).method_1029();
        // Origin = eyes + 0.6 along the look + 0.35 to the right − 0.2 down.
        class_243 handOrigin = eyePos.method_1019(selectedLook.method_1021(0.6)).method_1019(right.method_1021(0.35)).method_1031(0.0, -0.2, 0.0);

        if (!ctx.isAltModifier()) {
            if (!ctx.isHold()) {
                // Raytrace de Precisión (Alcance fijo de 28 bloques)
                class_243 rayEnd = handOrigin.method_1019(selectedLook.method_1021(28.0));
                // Fixed 28-block ray from the hand origin that excludes the player. It stops at water
                // sources, so a beam into a lake ends on the water and not on its bed.
                class_3965 hit = world.method_17742(new class_3959(handOrigin, rayEnd,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1345, player));

                // On a miss the beam ends at full range, and the effects below still apply there.
                class_243 endPos = hit.method_17783() != class_239.class_240.field_1333 ? hit.method_17784() : rayEnd;

                // Partículas de láser denso con jitter
                double distance = handOrigin.method_1022(endPos);
                // Six steps per block, with a minimum of 10. A 28-block beam gives 168 steps and
                // 169 points, both ends included. The step count is never 0, so computing t never
                // divides by zero.
                int particleSteps = Math.max(10, (int)(distance * 6));
                for (int i = 0; i <= particleSteps; i++) {
                    double t = (double) i / particleSteps;
                    class_243 p = handOrigin.method_35590(endPos, t);
                    double jX = (world.field_9229.method_43058() - 0.5) * 0.05;
                    double jY = (world.field_9229.method_43058() - 0.5) * 0.05;
                    double jZ = (world.field_9229.method_43058() - 0.5) * 0.05;

                    world.method_14199(class_2398.field_29644, p.field_1352 + jX, p.field_1351 + jY, p.field_1350 + jZ, 2, 0.01, 0.01, 0.01, 0.02);
                    // Every fourth point also gets a second particle.
                    if (i % 4 == 0) {
                        world.method_14199(class_2398.field_28479, p.field_1352, p.field_1351, p.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                // Impacto en entidades alrededor del punto final
                class_238 targetBox = new class_238(endPos.method_1023(1.5, 1.5, 1.5), endPos.method_1031(1.5, 1.5, 1.5));
                // A 3 × 3 × 3 box centred on the end point, excluding the caster.
                world.method_8335(player, targetBox)
                        .forEach(e -> {
                            if (e instanceof class_1309 living) {
                                // Must be reset before the damage call to affect this hit.
                                living.field_6008 = 0; // Ignorar i-frames
                                living.method_5643(world.method_48963().method_48809(), 15.0F);
                                living.method_6092(new class_1293(class_1294.field_5909, 40, 2, false, false));
                            }
                        });

                world.method_8396(null, playerPos, class_3417.field_14956, class_3419.field_15248, 1.0F, 1.8F);
                // The end point is floored, so a negative coordinate such as -0.5 maps to block -1.
                world.method_8396(null,
                        class_2338.method_49638(endPos),
                        class_3417.field_23117.comp_349(), class_3419.field_15248, 1.2F, 2.0F);

                // Si el rayo impacta en agua, daña a los objetivos mojados alrededor
                class_2338 hitBlock = hit.method_17783() == class_239.class_240.field_1332
                        ? hit.method_17777()
                        : class_2338.method_49638(endPos);
                // For a block hit, the hit block itself is checked; otherwise the floored end
                // point is used. The splash runs only when that block is class_2246.field_10382.
                if (world.method_8320(hitBlock).method_27852(class_2246.field_10382)) {
                    // The block grown by 6 gives a 13-wide cube. Only entities for which
                    // method_5721 is true take 12 more damage. Those also near the end point take
                    // this on top of the 15 from the direct hit.
                    class_238 waterBox = new class_238(hitBlock).method_1014(6.0);
                    world.method_8335(player, waterBox)
                            .forEach(e -> {
                                if (e instanceof class_1309 living && living.method_5721()) {
                                    living.field_6008 = 0;
                                    living.method_5643(world.method_48963().method_48809(), 12.0F);
                                    world.method_14199(class_2398.field_29644,
                                            living.method_23317(), living.method_23320(), living.method_23321(),
                                            25, 0.3, 0.3, 0.3, 0.2);
                                }
                            });
                }
            } else {
                // Modo Combo Lineal Rápido
                class_243 rayEnd = handOrigin.method_1019(selectedLook.method_1021(20.0));
                // Shorter 20-block ray, following the same rules as the click beam.
                class_239 hit = world.method_17742(new class_3959(handOrigin, rayEnd,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));

                class_243 endPos = hit.method_17783() != class_239.class_240.field_1333 ? hit.method_17784() : rayEnd;

                // Partículas de brillo rápido
                double distance = handOrigin.method_1022(endPos);
                // Four steps per block, with a minimum of 8 and wider jitter (0.08).
                int particleSteps = Math.max(8, (int)(distance * 4));
                for (int i = 0; i <= particleSteps; i++) {
                    double t = (double) i / particleSteps;
                    class_243 p = handOrigin.method_35590(endPos, t);
                    double jX = (world.field_9229.method_43058() - 0.5) * 0.08;
                    double jY = (world.field_9229.method_43058() - 0.5) * 0.08;
                    double jZ = (world.field_9229.method_43058() - 0.5) * 0.08;
                    world.method_14199(class_2398.field_29644, p.field_1352 + jX, p.field_1351 + jY, p.field_1350 + jZ, 2, 0.02, 0.02, 0.02, 0.04);
                }

                // A 2.4-wide box. It deals 5 damage and applies the effect for 30 at level 4,
                // which is shorter but stronger than the click beam's 40 at level 2.
                class_238 targetBox = new class_238(endPos.method_1023(1.2, 1.2, 1.2), endPos.method_1031(1.2, 1.2, 1.2));
                world.method_8335(player, targetBox)
                        .forEach(target -> {
                            if (target instanceof class_1309 living) {
                                living.field_6008 = 0;
                                living.method_5643(world.method_48963().method_48809(), 5.0F);
                                living.method_6092(new class_1293(class_1294.field_5909, 30, 4, false, false));
                            }
                        });
                world.method_8396(null, playerPos, class_3417.field_14865, class_3419.field_15248, 0.6F, 2.0F);
            }
        } else {
            if (!ctx.isHold()) {
                // Descarga en un radio de 6 bloques
                class_238 box = player.method_5829().method_1014(6.0);
                // The hitbox is grown by 6 into a cube, so the corners reach further than 6
                // blocks. Unlike the beams, field_6008 is not reset here, and one sound plays per
                // target.
                for (class_1297 target : world.method_8335(player, box)) {
                    if (target instanceof class_1309 living) {
                        living.method_5643(world.method_48963().method_48809(), 16.0F);
                        world.method_14199(class_2398.field_29644,
                                target.method_23317(), target.method_23320(), target.method_23321(),
                                30, 0.4, 0.4, 0.4, 0.2);
                        world.method_8396(null, target.method_24515(), class_3417.field_14956, class_3419.field_15248, 1.2F, 1.5F);
                    }
                }
            } else {
                // Sobrecarga: efectos temporales sobre el usuario
                player.method_6092(new class_1293(class_1294.field_5910, 200, 1));
                // Both effects last 200 at level 1 and use the two-argument constructor's defaults
                // for the remaining settings.
                player.method_6092(new class_1293(class_1294.field_5904, 200, 1));
                world.method_14199(class_2398.field_28479,
                        player.method_23317(), player.method_23320(), player.method_23321(),
                        40, 0.5, 0.5, 0.5, 0.1);
                world.method_8396(null, playerPos, class_3417.field_14703, class_3419.field_15248, 1.0F, 1.6F);
            }
        }
    }
}
