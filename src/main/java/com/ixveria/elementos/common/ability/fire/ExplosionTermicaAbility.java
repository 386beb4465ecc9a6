/*
 * FIRE_3 picks one of three moves from ctx.isAltModifier() and ctx.isHold(). The plain move
 * launches a combustion orb through CombustionProjectileManager, with a strength multiplier built
 * from the perfect and hold flags. An alt click extinguishes and heals the caster, and an alt hold
 * clears fire blocks across a wide box around the player. Every move reads its world, look and
 * position from the AbilityContext.
 */
package com.ixveria.elementos.common.ability.fire;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.combat.CombustionProjectileManager;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * FIRE_3 — Explosión Térmica.
 *
 * <ul>
 *   <li>Click normal: Orbe de combustión, potenciada con hold y con timing perfecto</li>
 *   <li>Click + Alt: apagar el fuego del usuario y curarle</li>
 *   <li>Hold + Alt: apagar fuegos en un área amplia</li>
 * </ul>
 */
public class ExplosionTermicaAbility implements Ability {

    @Override
    public String getId() {
        return "FIRE_3";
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

        if (!ctx.isAltModifier()) {
            // Click normal: Orbe térmica rápida
            // Potenciada si se precarga (hold) y si es perfecta
            float multiplier = ctx.isPerfect() ? 2.0f : 1.0f;
            // The two bonuses multiply: plain 1.0, hold 1.5, perfect 2.0, perfect with hold 3.0.
            if (ctx.isHold()) {
                multiplier *= 1.5f;
            }
            // The orb starts 0.25 below method_23320 and 0.6 along the look, so it appears just
            // ahead of the player; its speed argument is 1.0.
            class_243 startPos = new class_243(player.method_23317(), player.method_23320() - 0.25, player.method_23321())
                    .method_1019(selectedLook.method_1021(0.6));

            CombustionProjectileManager.spawnCombustionOrb(
                    world, player, startPos, selectedLook, 1.0, multiplier);

        } else {
            if (!ctx.isHold()) {
                // Apagarse y recuperar vida
                player.method_5646();
                // Healing of 15.0 follows method_5646, which the other fire abilities use to put
                // out the caster.
                player.method_6025(15.0f);
                world.method_14199(class_2398.field_11201,
                        player.method_23317(), player.method_23320() + 0.5, player.method_23321(),
                        15, 0.4, 0.4, 0.4, 0.1);
                world.method_8396(null, playerPos, class_3417.field_15222, class_3419.field_15248, 1.2F, 1.0F);
            } else {
                // The scan covers 31 by 10 by 31 = 9610 positions (x and z from -15 to 15, y from
                // -3 to 6) in a single call, and reads the block state up to twice per position.
                int radius = 15;
                // Apagar fuegos en un radio de 15 bloques
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -3; y <= 6; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            class_2338 target = playerPos.method_10069(x, y, z);
                            // Only the two listed block types are replaced with the default state
                            // of class_2246.field_10124; any other block is left as it is.
                            if (world.method_8320(target).method_27852(class_2246.field_10036) ||
                                world.method_8320(target).method_27852(class_2246.field_22089)) {
                                world.method_8501(target, class_2246.field_10124.method_9564());
                            }
                        }
                    }
                }
                world.method_14199(class_2398.field_11237,
                        player.method_23317(), player.method_23318(), player.method_23321(),
                        60, 4.0, 1.0, 4.0, 0.05);
                world.method_8396(null, playerPos, class_3417.field_15222, class_3419.field_15248, 1.5F, 0.8F);
            }
        }
    }
}
