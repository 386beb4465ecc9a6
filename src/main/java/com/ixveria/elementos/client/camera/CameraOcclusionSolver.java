/*
 * Pulls a desired camera position back toward a pivot point when level geometry lies between them.
 * Five rays are cast toward the desired position: one through the centre and four shifted by
 * near-plane corner offsets built from the caller's right and up vectors. The shortest padded hit
 * distance wins, and the pivot-to-camera vector is scaled down to that length. The class keeps no
 * state.
 */
package com.ixveria.elementos.client.camera;

import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_742;

/**
 * Raycast occlusion and anti-clipping calculator.
 */
public final class CameraOcclusionSolver {

    // Near-plane test extents and padding distance kept from walls
    private static final double NEAR_PLANE_WIDTH = 0.25;
    private static final double NEAR_PLANE_HEIGHT = 0.18;
    private static final double SAFETY_PADDING = 0.15;

    private CameraOcclusionSolver() {}

    /**
     * Corrects desired camera coordinate continuously against level geometry.
     */
    public static class_243 resolveOcclusion(class_742 player, class_243 pivotPos, class_243 desiredCameraPos, class_243 rightVec, class_243 upVec) {
        class_1937 world = player.method_37908();
        if (world == null) return desiredCameraPos;

        double desiredDistance = pivotPos.method_1022(desiredCameraPos);
        // Below 0.05 there is nothing worth correcting, and this also keeps the division at the
        // fraction step away from a near-zero divisor.
        if (desiredDistance < 0.05) return desiredCameraPos;

        // Center ray plus the four near-plane corners around it
        class_243[] testOffsets = {
            class_243.field_1353, // Center
            rightVec.method_1021(NEAR_PLANE_WIDTH).method_1019(upVec.method_1021(NEAR_PLANE_HEIGHT)), // Top-Right
            rightVec.method_1021(-NEAR_PLANE_WIDTH).method_1019(upVec.method_1021(NEAR_PLANE_HEIGHT)), // Top-Left
            rightVec.method_1021(NEAR_PLANE_WIDTH).method_1019(upVec.method_1021(-NEAR_PLANE_HEIGHT)), // Bottom-Right
            rightVec.method_1021(-NEAR_PLANE_WIDTH).method_1019(upVec.method_1021(-NEAR_PLANE_HEIGHT))  // Bottom-Left
        };

        // Starts at the full distance, so only hits closer than the desired camera shorten it.
        double minSafeDistance = desiredDistance;

        for (class_243 offset : testOffsets) {
            // Each ray starts at half its offset and ends at the full offset, so the corner rays
            // widen toward the camera end.
            class_243 rayStart = pivotPos.method_1019(offset.method_1021(0.5)); // Sub-block buffer offset out of player body center
            class_243 rayEnd = desiredCameraPos.method_1019(offset);

            class_3965 hit = world.method_17742(new class_3959(
                    rayStart,
                    rayEnd,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));

            if (hit.method_17783() == class_239.class_240.field_1332) {
                double hitDist = pivotPos.method_1022(hit.method_17784());
                // Hit distance is measured from the pivot. A hit at 1.0 gives 0.85, while a hit at
                // 0.2 would give 0.05 and is raised to the 0.15 floor.
                double safeDist = Math.max(0.15, hitDist - SAFETY_PADDING);
                if (safeDist < minSafeDistance) {
                    minSafeDistance = safeDist;
                }
            }
        }

        if (minSafeDistance < desiredDistance) {
            // Example: desired 4.0 and minimum 0.85 give a fraction of 0.2125, placing the camera
            // 0.85 from the pivot on the same line.
            double fraction = minSafeDistance / desiredDistance;
            class_243 direction = desiredCameraPos.method_1020(pivotPos);
            return pivotPos.method_1019(direction.method_1021(fraction));
        }

        // No ray hit closer than the desired distance, so the position passes through unchanged.
        return desiredCameraPos;
    }
}
