package com.ixveria.elementos.client.camera;

import com.ixveria.elementos.client.MaestroElementosClient;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5498;
import net.minecraft.class_742;

/**
 * Third-Person Shoulder-Camera.
 * Interpolates smoothly between the vanilla and the shoulder position.
 * Uses CameraOcclusionSolver (raycasting) to keep the camera out of walls and terrain.
 */
public final class CombatShoulderCamera {

    // Over-the-shoulder camera vector distances and rig coordinates
    private static final double SHOULDER_OFFSET_X = 0.75; // Lateral offset to the right
    private static final double SHOULDER_OFFSET_Y = 0.20; // Vertical eye level rise
    private static final double LONGITUDINAL_DELTA = 2.1; // Shift along the look direction, towards the player

    private static float transitionProgress = 0.0f; // 0.0 = vanilla third-person, 1.0 = custom shoulder camera
    private static float prevTransitionProgress = 0.0f;

    private CombatShoulderCamera() {}

    public static boolean isActive() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;

        class_5498 perspective = client.field_1690.method_31044();
        boolean inThirdPersonBack = perspective == class_5498.field_26665;
        boolean combatActive = MaestroElementosClient.combatStanceActive;
        return inThirdPersonBack && combatActive;
    }

    public static void tick() {
        class_310 client = class_310.method_1551();
        boolean active = isActive();
        float target = active ? 1.0f : 0.0f;
        float speed = active ? 0.18f : 0.25f;

        // The previous progress is saved before the update so render-time interpolation spans the
        // last two ticks.
        prevTransitionProgress = transitionProgress;
        // Entering moves 18% of the remaining gap per tick and leaving moves 25%. Within 0.002 of
        // the target it snaps, so progress reaches exactly 0 or 1.
        transitionProgress = class_3532.method_16439(speed, transitionProgress, target);
        if (Math.abs(transitionProgress - target) < 0.002f) transitionProgress = target;

        if (client.field_1724 != null) {
            // Dynamics receive the same active flag, so the roll and FOV effects run only with the
            // shoulder camera.
            CombatCameraDynamics.tick(client.field_1724, active);
        }
    }

    /**
     * Translates/interpolates the detached camera coordinates into smooth over-the-shoulder positional vectors.
     */
    public static class_243 calculateCombatShoulderPosition(
        class_742 player,
        float tickDelta,
        float cameraYaw,
        float cameraPitch,
        class_243 vanillaCameraPos
    ) {
        if (player == null) return vanillaCameraPos;

        float renderProgress = class_3532.method_16439(tickDelta, prevTransitionProgress, transitionProgress);
        // At near-zero progress the vanilla position is returned unchanged, which also skips the
        // occlusion raycasts.
        if (renderProgress <= 0.0001f) return vanillaCameraPos;

        // Interpolated eye-level pivot
        class_243 eyePivot = new class_243(
            class_3532.method_16436(tickDelta, player.field_6014, player.method_23317()),
            class_3532.method_16436(tickDelta, player.field_6036, player.method_23318()) + player.method_5751(),
            class_3532.method_16436(tickDelta, player.field_5969, player.method_23321())
        );

        float yawRad = cameraYaw * 0.017453292f;
        float pitchRad = cameraPitch * 0.017453292f;

        // Apply smooth ease-in-out interpolation curve
        float s = renderProgress * renderProgress * (3.0f - 2.0f * renderProgress);

        // Detached vectors
        double fX = -class_3532.method_15374(yawRad) * class_3532.method_15362(pitchRad);
        double fY = -class_3532.method_15374(pitchRad);
        double fZ =  class_3532.method_15362(yawRad) * class_3532.method_15362(pitchRad);
        class_243 forward = new class_243(fX, fY, fZ).method_1029();

        // The right vector is always horizontal. At yaw 0 it is (-1, 0, 0).
        double rX = -class_3532.method_15362(yawRad);
        double rY = 0;
        double rZ = -class_3532.method_15374(yawRad);
        class_243 right = new class_243(rX, rY, rZ).method_1029();

        // This cross product is perpendicular to both forward and right, so "up" tilts with pitch.
        class_243 up = right.method_1036(forward).method_1029();

        // Desired over-the-shoulder position
        class_243 shoulderOffset = right.method_1021(SHOULDER_OFFSET_X * s)
            .method_1019(up.method_1021(SHOULDER_OFFSET_Y * s))
            .method_1019(forward.method_1021(LONGITUDINAL_DELTA * s)); // Move closer along the look direction

        class_243 desiredPos = vanillaCameraPos.method_1019(shoulderOffset);

        // Run our Raycasting Occlusion Solver
        return CameraOcclusionSolver.resolveOcclusion(player, eyePivot, desiredPos, right, up);
    }

    public static float getTransitionProgress() {
        return transitionProgress;
    }

    public static float getTransitionProgress(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevTransitionProgress, transitionProgress);
    }
}
