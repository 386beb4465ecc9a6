/*
 * FIRE_2 picks one of four moves from ctx.isAltModifier() and ctx.isHold(). Without alt, a click
 * launches a flame arc through FlameArcProjectileManager and a hold throws the player forward.
 * Both alt moves spawn a fire entity, a wall in front of the player or a ring around them. After
 * either alt move, fire blocks in a small box around the player are cleared.
 */
package com.ixveria.elementos.common.ability.fire;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.combat.FlameArcProjectileManager;
import com.ixveria.elementos.common.entity.fire.FireRingEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * FIRE_2 — Patada de Llama.
 *
 * <ul>
 *   <li>Click normal: arco de llamas de corto alcance</li>
 *   <li>Hold: impulso de fuego hacia delante</li>
 *   <li>Click + Alt: muro de fuego enfrente del usuario</li>
 *   <li>Hold + Alt: anillo de fuego alrededor del usuario</li>
 * </ul>
 */
public class PatadaLlamaAbility implements Ability {

    @Override
    public String getId() {
        return "FIRE_2";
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
                // Click normal: arco de llamas de corto alcance
                class_243 startPos = new class_243(player.method_23317() + selectedLook.field_1352 * 0.4,
                        player.method_23318() + 0.2,
                        player.method_23321() + selectedLook.field_1350 * 0.4);
                // Here only the perfect flag scales the arc, to 2.0; the arc starts 0.4 ahead
                // along the look's x and z at 0.2 above method_23318.
                float mult = ctx.isPerfect() ? 2.0f : 1.0f;
                FlameArcProjectileManager.spawnFlameArc(
                        world, player, startPos, selectedLook, 1.15, mult);
                world.method_8396(null, playerPos, class_3417.field_14706, class_3419.field_15248, 1.2F, 1.4F);
                world.method_8396(null, playerPos, class_3417.field_15013, class_3419.field_15248, 0.9F, 1.2F);
            } else {
                // Hold: empuje de fuego frontal fuerte y salto
                player.method_18800(selectedLook.field_1352 * 2.2, 0.35, selectedLook.field_1350 * 2.2);
                // The dash sets motion to 2.2 times the look's x and z with a fixed 0.35 upward,
                // so pitch does not change its height; field_6037 is set right after the motion
                // change.
                player.field_6037 = true;
                world.method_14199(class_2398.field_11240,
                        player.method_23317(), player.method_23318(), player.method_23321(),
                        40, 0.4, 0.1, 0.4, 0.25);
                world.method_8396(null, playerPos, class_3417.field_14712, class_3419.field_15248, 1.5F, 1.0F);
            }
        } else {
            // Alt: Muro defensivo o anillo circular
            if (!ctx.isHold()) {
                // The wall takes the player's own rotation from method_5828 rather than
                // ctx.look(). Flattening drops the vertical part, so a raw look of (0.3, -0.9,
                // 0.3) becomes (0.707, 0, 0.707) after normalising.
                class_243 rawLook = player.method_5828(1.0F);
                class_243 hLook = new class_243(rawLook.field_1352, 0.0, rawLook.field_1350);
                // The squared-length threshold of 0.001 avoids normalising a near-zero vector when
                // the player looks almost straight up or down; in that case the raw look is used
                // unchanged.
                if (hLook.method_1027() > 0.001) hLook = hLook.method_1029();
                else hLook = rawLook;
                // Muro orientado según la mirada horizontal
                FireWallEntity.spawn(world, player, hLook.field_1352, hLook.field_1350, 2.5);
            } else {
                // Besides the ring, the caster gets class_1294.field_5918 for 80 ticks at
                // amplifier 0.
                FireRingEntity.spawn(world, player, 40);
                player.method_6092(new class_1293(
                        class_1294.field_5918, 80, 0, false, false));
            }
            // Apagar fuegos cercanos
            int r = 3;
            // Runs after either alt move and covers 7 by 5 by 7 = 245 positions; unlike FIRE_1 and
            // FIRE_3 it clears only class_2246.field_10036, not class_2246.field_22089.
            for (int x = -r; x <= r; x++) {
                for (int y = -1; y <= 3; y++) {
                    for (int z = -r; z <= r; z++) {
                        class_2338 target = playerPos.method_10069(x, y, z);
                        if (world.method_8320(target).method_27852(class_2246.field_10036)) {
                            world.method_8501(target, class_2246.field_10124.method_9564());
                        }
                    }
                }
            }
        }
    }
}
