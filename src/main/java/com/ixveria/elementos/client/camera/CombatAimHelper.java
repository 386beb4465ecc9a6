package com.ixveria.elementos.client.camera;

import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

/**
 * Combat aim helper calculating converged vectors from the shoulder towards the crosshair target.
 */
public final class CombatAimHelper {

    // Maximum reach distance for the camera ray to establish crosshair target
    private static final double MAX_AIM_DISTANCE = 64.0;

    /**
     * Finds true vanilla crosshair look vector based on active camera state (first-person, third-person, or detached).
     */
    public static class_243 getCameraLookVec(class_310 client) {
        // Without a player this returns a zero-length vector, not a unit direction.
        if (client.field_1724 == null) return class_243.field_1353;

        class_5498 perspective = client.field_1690.method_31044();
        if (perspective == class_5498.field_26666) {
            return client.field_1724.method_5828(1.0f);
        }

        // Third person modes: recalculate detached camera pitch and yaw angles from spherical coordinates
        if (client.field_1773 != null && client.field_1773.method_19418() != null && client.field_1773.method_19418().method_19332()) {
            class_4184 camera = client.field_1773.method_19418();
            // The factor 0.017453292 is π/180 and converts degrees to radians.
            float yawRad = camera.method_19330() * 0.017453292f;
            float pitchRad = camera.method_19329() * 0.017453292f;

            // With yaw 0 and pitch 0 this gives (0, 0, 1). With pitch 90 it gives (0, -1, 0).
            double fX = -class_3532.method_15374(yawRad) * class_3532.method_15362(pitchRad);
            double fY = -class_3532.method_15374(pitchRad);
            double fZ =  class_3532.method_15362(yawRad) * class_3532.method_15362(pitchRad);

            return new class_243(fX, fY, fZ).method_1029();
        }

        // Fallback to vanilla rotation vector if camera is unavailable
        return client.field_1724.method_5828(1.0f);
    }

    /**
     * Finds the crosshair target position. A standalone thin wall (such as a door) hit in the first pass is stepped
     * through once; otherwise the trace stops at the first block face, or at max distance if no block is hit.
     * An entity hitbox up to that point becomes the target instead.
     */
    public static class_243 getCrosshairAimTargetPos(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return class_243.field_1353;

        class_1937 world = client.field_1687;
        class_5498 perspective = client.field_1690.method_31044();
        class_243 cameraPos;
        class_243 cameraLook;

        if (perspective == class_5498.field_26666) {
            cameraPos = client.field_1724.method_5836(1.0f);
            cameraLook = client.field_1724.method_5828(1.0f);
        } else if (client.field_1773 != null && client.field_1773.method_19418() != null && client.field_1773.method_19418().method_19332()) {
            class_4184 camera = client.field_1773.method_19418();
            cameraPos = camera.method_19326();
            float yawRad = camera.method_19330() * 0.017453292f;
            float pitchRad = camera.method_19329() * 0.017453292f;

            double fX = -class_3532.method_15374(yawRad) * class_3532.method_15362(pitchRad);
            double fY = -class_3532.method_15374(pitchRad);
            double fZ =  class_3532.method_15362(yawRad) * class_3532.method_15362(pitchRad);
            cameraLook = new class_243(fX, fY, fZ).method_1029();
        } else {
            cameraPos = client.field_1724.method_5836(1.0f);
            cameraLook = client.field_1724.method_5828(1.0f);
        }

        // In third person, reach is measured from the detached camera, not from the player's eyes.
        class_243 maxReachPos = cameraPos.method_1019(cameraLook.method_1021(MAX_AIM_DISTANCE));
        class_243 effectiveTargetPos = maxReachPos;
        // The squared limit for the entity trace stays 64² = 4096 unless a block face clamps it.
        // It is measured from cameraPos.
        double maxDistanceSq = MAX_AIM_DISTANCE * MAX_AIM_DISTANCE;

        // 1. Perform a block raycast to check if there's any terrain/wall block obstructing the player's view.
        // Supports up to 2 passes to find the first block face of any non-transparent structure.
        class_243 currentRayStart = cameraPos;
        // There are at most two block traces. Only step 0 may step through a thin wall, and any
        // hit in step 1 always clamps.
        for (int step = 0; step < 2; step++) {
            class_3965 blockHit = world.method_17742(new class_3959(
                currentRayStart,
                maxReachPos,
                class_3959.class_3960.field_17559,
                class_3959.class_242.field_1348,
                client.field_1724
            ));

            if (blockHit.method_17783() == class_239.class_240.field_1333) {
                // No more blocks found in the line of sight? Shoot through to Max Reach!
                break;
            }

            class_2338 hitPos = blockHit.method_17777();
            class_2350 hitSide = blockHit.method_17780();
            class_243 hitPoint = blockHit.method_17784();

            // Analyze if the block is a "Standalone Thin Wall" (such as a closed door) by checking the block behind it.
            class_2338 behindPos = hitPos.method_10093(hitSide.method_10153());
            class_2680 behindState = world.method_8320(behindPos);

            // The hit block counts as standalone if any one of the three checks on the block
            // behind it holds.
            boolean isStandaloneThinWall = behindState.method_26215() || 
                                           behindState.method_45474() || 
                                           !behindState.method_26212(world, behindPos);

            if (isStandaloneThinWall && step == 0) {
                // If it's a standalone thin wall (like a Door), step forward slightly (0.55 blocks) 
                // and try tracing again to find any hitboxes behind it!
                currentRayStart = hitPoint.method_1019(cameraLook.method_1021(0.55));
                // If the second trace finds no block, the target stays at max reach and the thin
                // wall is ignored entirely.
                effectiveTargetPos = maxReachPos;
                continue;
            }

            // If it's a solid wall, terrain ceiling, or second iteration pass:
            // Clamp the effective firing target distance exactly at this solid block face!
            effectiveTargetPos = hitPoint;
            maxDistanceSq = cameraPos.method_1025(effectiveTargetPos);
            break;
        }

        // 2. Perform entity hitbox trace up to the updated effectiveTargetPos distance constraint.
        // A hit entity becomes the aim target.
        class_238 searchBox = new class_238(cameraPos, effectiveTargetPos).method_1014(1.0);
        // The entity trace starts at cameraPos, not past a stepped-through wall, so entities in
        // front of that wall still count.
        class_3966 entityHit = class_1675.method_18075(
            client.field_1724,
            cameraPos,
            effectiveTargetPos,
            searchBox,
            entity -> !entity.method_7325() && entity.method_5863() && entity != client.field_1724,
            maxDistanceSq
        );

        if (entityHit != null && entityHit.method_17783() == class_239.class_240.field_1331) {
            effectiveTargetPos = entityHit.method_17784();
        }

        return effectiveTargetPos;
    }

    /**
     * Calculates the launch direction from the specified origin straight to the aimed target,
     * so a projectile spawned at the shoulder flies towards the crosshair target.
     */
    public static class_243 calculateConvergedDirection(class_243 originPos, class_310 client) {
        class_243 targetPos = getCrosshairAimTargetPos(client);
        // This is a reference comparison with the shared zero constant. Only the early return
        // below the player/world check matches it, not a computed target that happens to be at the
        // origin.
        if (targetPos == class_243.field_1353) {
            return client.field_1724 != null ? client.field_1724.method_5828(1.0f) : new class_243(0.0, 0.0, 1.0);
        }
        return targetPos.method_1020(originPos).method_1029();
    }
}
