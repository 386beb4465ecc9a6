/*
 * FIRE_1 picks one of four moves from ctx.isAltModifier() and ctx.isHold(). Without alt it fires
 * from a point 0.5 ahead along the look's x and z. A click launches a spark through
 * SparkProjectileManager and a hold runs a FlameStreamManager pulse, and both are scaled to 2.0 on
 * a perfect timing. With alt, a click extinguishes the caster and turns back nearby class_1677
 * projectiles, and a hold spawns a fire ring. Both alt moves then clear fire blocks in a small
 * box.
 */
package com.ixveria.elementos.common.ability.fire;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.combat.FlameStreamManager;
import com.ixveria.elementos.common.combat.SparkProjectileManager;
import com.ixveria.elementos.common.entity.fire.FireRingEntity;

import net.minecraft.class_1677;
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
 * FIRE_1 — El Puño Directo.
 *
 * <ul>
 *   <li>Click normal (izquierdo/derecho): lanza una chispa rápida desde la mano</li>
 *   <li>Hold: pulso de llama frontal</li>
 *   <li>Click + Alt: fogonazo de contacto — apaga al usuario y refleja bolas de fuego cercanas</li>
 *   <li>Hold + Alt: anillo de fuego alrededor del usuario</li>
 * </ul>
 */
public class PunoDirectoAbility implements Ability {

    @Override
    public String getId() {
        return "FIRE_1";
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
            if (!ctx.isHold()) {
                // Chispa (Spark) — proyectil frontal recto desplazado a la mano
                class_243 startPos = new class_243(player.method_23317() + selectedLook.field_1352 * 0.5,
                        player.method_23320() - 0.2,
                        player.method_23321() + selectedLook.field_1350 * 0.5);
                boolean isRightArm = ctx.isLeftClick();
                // The spark starts 0.2 below method_23320 and its speed argument is 0.95; the
                // multiplier is 2.0 only on perfect timing, otherwise 1.0.
                float mult = ctx.isPerfect() ? 2.0f : 1.0f;
                SparkProjectileManager.spawnSpark(
                        world, player, startPos, selectedLook, 0.95, isRightArm, mult);
                world.method_8396(null, playerPos, class_3417.field_15231, class_3419.field_15248, 1.0F, 1.6F);
            } else {
                // Llama (Flame) — pulso de calor frontal
                class_243 startPos = new class_243(player.method_23317() + selectedLook.field_1352 * 0.5,
                        player.method_23320() - 0.25, player.method_23321() + selectedLook.field_1350 * 0.5);
                // The pulse starts slightly lower than the spark, 0.25 below method_23320, and
                // FlameStreamManager takes no speed argument for it.
                float mult = ctx.isPerfect() ? 2.0f : 1.0f;
                FlameStreamManager.executePulse(
                        world, player, startPos, selectedLook, mult);
            }
        } else {
            if (!ctx.isHold()) {
                // Alt click: fogonazo de contacto / reflectivo
                player.method_5646(); // Apagar el fuego del usuario
                // Grows the player's bounding box by 3.5 on every side; method_8335 is given the
                // player, which leaves the caster out of the results.
                class_238 box = player.method_5829().method_1014(3.5);
                world.method_8335(player, box)
                        .forEach(e -> {
                            // Only class_1677 entities are changed: each one's motion is reversed
                            // and cut to 0.7 of its size, so (0.5, 0, -1.0) becomes (-0.35, 0,
                            // 0.7).
                            if (e instanceof class_1677 fireball) {
                                // Invertir el vector de movimiento del proyectil
                                class_243 reflect = fireball.method_18798().method_1021(-0.7);
                                fireball.method_18799(reflect);
                                fireball.field_6037 = true;
                            }
                        });
                world.method_14199(class_2398.field_11203,
                        player.method_23317(), player.method_23320(), player.method_23321(),
                        20, 0.5, 0.3, 0.5, 0.1);
                world.method_8396(null, playerPos, class_3417.field_15222, class_3419.field_15248, 1.0F, 1.3F);
            } else {
                // Hold Alt: anillo de fuego
                FireRingEntity.spawn(world, player, 50);
                // This ring is spawned with 50, where FIRE_2's ring gets 40; the particles and
                // sound that follow are feedback only.
                world.method_14199(class_2398.field_11240,
                        player.method_23317(), player.method_23318() + 0.5, player.method_23321(),
                        25, 1.0, 0.3, 1.0, 0.08);
                world.method_8396(null, playerPos, class_3417.field_15013, class_3419.field_15248, 1.0F, 1.2F);
            }
            // Apagar fuegos cercanos
            int r = 3;
            // Runs after either alt move over 7 by 4 by 7 = 196 positions (y from -1 to 2) and
            // replaces both class_2246.field_10036 and class_2246.field_22089 with the default
            // state of class_2246.field_10124.
            for (int x = -r; x <= r; x++) {
                for (int y = -1; y <= 2; y++) {
                    for (int z = -r; z <= r; z++) {
                        class_2338 target = playerPos.method_10069(x, y, z);
                        if (world.method_8320(target).method_27852(class_2246.field_10036) ||
                                world.method_8320(target).method_27852(class_2246.field_22089)) {
                            world.method_8501(target, class_2246.field_10124.method_9564());
                        }
                    }
                }
            }
        }
    }
}
