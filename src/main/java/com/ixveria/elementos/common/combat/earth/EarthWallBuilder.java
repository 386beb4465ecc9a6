/*
 * Places a 3x3 grid of the given block state in front of a player. It builds three side-by-side
 * columns, each set one above the first solid cell found near the player's height and three blocks
 * tall. Cells are collected and deduplicated first. A cell is then replaced only when its current
 * state passes one of three checks, with particles for each placed block and two sounds once at
 * the end.
 */
package com.ixveria.elementos.common.combat.earth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class EarthWallBuilder {
    private EarthWallBuilder() {}

    public static void buildWallInGrid(class_3218 world, class_3222 player, class_2680 stateToUse, class_243 look) {
        // Only the x and z parts of look are used. A near-vertical look, where method_1027 is
        // below 0.001, falls back to (0, 0, 1) before method_1029.
        class_243 uForward = new class_243(look.field_1352, 0.0, look.field_1350);
        if (uForward.method_1027() < 0.001) {
            uForward = new class_243(0.0, 0.0, 1.0);
        }
        uForward = uForward.method_1029();
        // vLat maps (x, z) to (-z, x); for example, forward (0, 0, 1) gives (-1, 0, 0). The
        // columns are spread along it.
        class_243 vLat = new class_243(-uForward.field_1350, 0.0, uForward.field_1352);

        class_2338 playerPos = player.method_24515();
        // The grid center is 2.5 blocks ahead of the player's exact position, not the block
        // position.
        double centerX = player.method_23317() + uForward.field_1352 * 2.5;
        double centerZ = player.method_23321() + uForward.field_1350 * 2.5;

        // 3x3 wall in front of the player, each column resting on the ground below it
        List<class_2338> wallPositions = new ArrayList<>();
        for (int col = -1; col <= 1; col++) {
            double colX = centerX + vLat.field_1352 * col;
            double colZ = centerZ + vLat.field_1350 * col;
            int bx = (int) Math.floor(colX);
            int bz = (int) Math.floor(colZ);
            int baseY = playerPos.method_10264();
            // The scan runs from 2 above down to 3 below the player's block y, and the highest
            // cell passing method_26212 sets baseY one above it. If no cell passes, the wall
            // starts at the player's own y.
            for (int dy = 2; dy >= -3; dy--) {
                class_2338 checkPos = new class_2338(bx, playerPos.method_10264() + dy, bz);
                if (world.method_8320(checkPos).method_26212(world, checkPos)) {
                    baseY = checkPos.method_10264() + 1;
                    break;
                }
            }
            for (int row = 0; row < 3; row++) {
                class_2338 pos = new class_2338(bx, baseY + row, bz);
                // On diagonal looks, two columns can floor to the same x and z, so contains keeps
                // each cell only once.
                if (!wallPositions.contains(pos)) {
                    wallPositions.add(pos);
                }
            }
        }

        for (class_2338 pos : wallPositions) {
            class_2680 current = world.method_8320(pos);
            if (current.method_26215() || current.method_45474() || !current.method_26212(world, pos)) {
                world.method_8652(pos, stateToUse, 3);
                world.method_14199(new class_2388(class_2398.field_11217, stateToUse),
                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 12, 0.3, 0.3, 0.3, 0.1);
            }
        }

        // The sounds play at the first collected cell even if every cell was skipped.
        if (!wallPositions.isEmpty()) {
            class_2338 soundPos = wallPositions.get(0);
            world.method_8396(null, soundPos, class_3417.field_16865, class_3419.field_15248, 1.4f, 0.75f);
            world.method_8396(null, soundPos, class_3417.field_14649, class_3419.field_15248, 1.2f, 0.8f);
        }
    }
}
