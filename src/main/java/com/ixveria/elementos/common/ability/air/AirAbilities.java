/*
 * Defines the air element's single registered ability, GiroViento under id AIR_1, which picks one
 * of four effects from the alt and hold flags. Without alt, a tap draws a particle line and hits
 * entities in a box reaching ahead, while a hold hits a cube in front of the player. Both of these
 * then redirect nearby projectiles along the look direction and replace fire blocks around the
 * player. With alt, a tap reverses the velocity of nearby projectiles, and a hold zeroes the
 * player's accumulated fall distance.
 */
package com.ixveria.elementos.common.ability.air;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.ability.AbilityRegistry;

import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class AirAbilities {
    private AirAbilities() {}

    public static void registerAll() {
        AbilityRegistry.register(new GiroViento());
    }

    public static class GiroViento implements Ability {
        @Override public String getId() { return "AIR_1"; }
        @Override public String getElement() { return "AIRE"; }
        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world(); class_243 look = ctx.look(); class_2338 playerPos = ctx.playerPos();
            if (!ctx.isAltModifier()) {
                // 1. Golpe rápido: ráfaga de aire en línea recta ligeramente alejada del jugador
                if (!ctx.isHold()) {
                    // Starts 0.8 blocks ahead of the eyes, so with i from 1 to 6 the particle
                    // points sit 1.6 to 5.6 blocks along the look direction.
                    class_243 startPos = player.method_33571().method_1019(look.method_1021(0.8));
                    for (int i = 1; i <= 6; i++) {
                        class_243 particlePos = startPos.method_1019(look.method_1021(i * 0.8));
                        world.method_14199(class_2398.field_11204, particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 4, 0.15, 0.15, 0.15, 0.05);
                        world.method_14199(class_2398.field_11227, particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                    // The player's box is grown by 4.5 on every side and shifted 2 blocks along
                    // the look, so the hit area reaches further forward than behind.
                    class_238 hitBox = player.method_5829().method_1014(4.5).method_997(look.method_1021(2.0));
                    world.method_8335(player, hitBox).forEach(e -> {
                            if (e instanceof class_1309 living) {
                                // Only class_1309 entities are affected. The horizontal push
                                // scales the look vector by 1.4, while the lift is a fixed 0.35,
                                // so aiming up or down does not change it; a look of (0, 0, 1)
                                // gives (0, 0.35, 1.4).
                                living.method_5643(world.method_48963().method_48802(player), 3.0f);
                                // Empujón de aire suave
                                living.method_5762(look.field_1352 * 1.4, 0.35, look.field_1350 * 1.4);
                                living.field_6037 = true;
                            }
                        });
                    world.method_8396(null, playerPos, class_3417.field_14706, class_3419.field_15248, 1.0f, 1.4f);
                } else {
                    // 2. GIRO VIENTO: Ráfaga de viento de área delante del jugador
                    class_243 windPos = player.method_33571().method_1019(look.method_1021(2.0));
                    world.method_14199(class_2398.field_11204, windPos.field_1352, windPos.field_1351, windPos.field_1350, 12, 0.4, 0.4, 0.4, 0.1);
                    world.method_14199(class_2398.field_11203, windPos.field_1352, windPos.field_1351, windPos.field_1350, 6, 0.3, 0.3, 0.3, 0.08);
                    // A 4-block cube centred 2 blocks ahead of the eyes. Unlike the tap hitbox, it
                    // does not depend on the player's own box size.
                    class_238 hitBox = new class_238(windPos.method_1023(2.0, 2.0, 2.0), windPos.method_1031(2.0, 2.0, 2.0));
                    world.method_8335(player, hitBox).forEach(e -> {
                            if (e instanceof class_1309 living) {
                                // Weaker than the tap: 2.0 instead of 3.0 is passed to
                                // method_5643, and the push uses a 0.8 horizontal scale and 0.2
                                // lift.
                                living.method_5643(world.method_48963().method_48831(), 2.0f);
                                // Empujón con elevación suave
                                living.method_5762(look.field_1352 * 0.8, 0.2, look.field_1350 * 0.8);
                                living.field_6037 = true;
                            }
                        });
                    world.method_8396(null, playerPos, class_3417.field_14869, class_3419.field_15248, 0.8f, 1.6f);
                }
                
                // Desviar proyectiles cercanos y apagar el fuego alrededor
                class_238 envBox = player.method_5829().method_1014(3.5);
                // Runs after either branch above, so both tap and hold redirect class_1676
                // entities within 3.5 blocks of the player's box.
                world.method_8335(player, envBox).forEach(e -> {
                        // The old velocity is replaced, not added to, and the vertical part is
                        // always 0.3 whatever the pitch.
                        if (e instanceof class_1676 projectile) {
                            // Lanzamos los proyectiles en la dirección de la mira del jugador
                            projectile.method_18800(look.field_1352 * 1.2, 0.3, look.field_1350 * 1.2);
                            projectile.field_6037 = true;
                        }
                    });
                
                // Scans 5 by 4 by 5, or 100 positions, around the feet block, from one block below
                // to two above.
                for (int x = -2; x <= 2; x++) {
                    for (int y = -1; y <= 2; y++) {
                        for (int z = -2; z <= 2; z++) {
                            class_2338 p = playerPos.method_10069(x, y, z);
                            if (world.method_8320(p).method_27852(class_2246.field_10036)) {
                                world.method_8501(p, class_2246.field_10124.method_9564()); // Apaga el fuego
                            }
                        }
                    }
                }

            } else {
                // ALT UTILITIES (Defensa y Retención)
                if (!ctx.isHold()) {
                    // REFLEJOS DE AIRE
                    // Invierte la velocidad de los proyectiles en un radio de 4 bloques
                    class_238 box = player.method_5829().method_1014(4.0);
                    // Uses a radius of 4 here, against 3.5 for the non-alt redirect.
                    world.method_8335(player, box).forEach(e -> {
                            if (e instanceof class_1676 projectile) {
                                // Only the direction flips and the speed is kept; for example
                                // (0.5, -0.1, 0) becomes (-0.5, 0.1, 0).
                                class_243 reflect = projectile.method_18798().method_1021(-1.0);
                                projectile.method_18799(reflect);
                                projectile.field_6037 = true;
                            }
                        });
                        
                    world.method_14199(class_2398.field_11227, player.method_23317(), player.method_23320(), player.method_23321(), 3, 0.4, 0.2, 0.4, 0.0);
                    world.method_8396(null, playerPos, class_3417.field_14600, class_3419.field_15248, 1.0f, 1.8f);
                } else {
                    // COLCHÓN DE AIRE: partículas a los pies y se anula la caída acumulada
                    world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 20, 1.0, 0.2, 1.0, 0.05);
                    // This clears only the fall built up so far; if the player keeps falling, the
                    // distance builds up again.
                    player.field_6017 = 0.0f; // Cancela fall distance
                    world.method_8396(null, playerPos, class_3417.field_15181, class_3419.field_15248, 1.0f, 1.2f);
                }
            }
        }
    }
}
