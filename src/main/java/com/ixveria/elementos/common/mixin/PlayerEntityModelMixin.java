/*
 * Runs after class_591.setAngles and overwrites the head and body angles it just set, for
 * class_742 players in combat or defense, including the local player's client stance flags. For
 * the local player, the head is aimed at the camera in field_26666 perspective, or at
 * CombatAimHelper's crosshair target while CombatShoulderCamera is active. Each aim point is
 * turned into a yaw relative to method_43078 and a clamped pitch. The forward body lean applies to
 * every qualifying player, but only when the model is not in one of the excluded states; the local
 * player in field_26664 perspective and any player with a positive field_6235 are skipped.
 */
package com.ixveria.elementos.common.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5498;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * PlayerEntityModelMixin (priority 2000):
 * Applies head tracking and body tilt after vanilla setAngles fires.
 */
@Mixin(value = class_591.class,
                                   priority = 2000)
public class PlayerEntityModelMixin<T extends class_1309> {

    // Degrees to radians
    private static final float DEG_TO_RAD = 0.017453292F;

    @Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("RETURN"))
    private void onSetPlayerAngles(T entity, float limbAngle, float limbDistance,
                                   float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof class_742 player)) return;

        // Unlike LivingEntityMixin.turnHead, the defense state also counts here.
        boolean inCombat = com.ixveria.elementos.common.passive.BendingPlayerState.isCombatActive(player) || 
                           com.ixveria.elementos.common.passive.BendingPlayerState.isDefenseActive(player) ||
                           (player instanceof class_746 &&
                           (com.ixveria.elementos.client.MaestroElementosClient.combatStanceActive ||
                           com.ixveria.elementos.client.MaestroElementosClient.defenseStanceActive));
        if (!inCombat) return;

        class_310 client = class_310.method_1551();
        // The local player in field_26664 perspective keeps the vanilla angles.
        if (client.field_1724 == player && client.field_1690.method_31044() == class_5498.field_26664) {
            return;
        }
        
        // Any positive field_6235 leaves the vanilla angles in place for this call.
        if (player.field_6235 > 0) {
            return;
        }

        // The double cast through Object gives the mixin access to the model instance it is
        // applied to.
        class_591<?> model = (class_591<?>) (Object) this;

        // ── Head tracking ────────────────────────────────────────────────────
        // Points the head (model.field_3398) toward the camera or the crosshair aim target.
        if (client.field_1724 == player && client.field_1687 != null) {
            if (client.field_1690.method_31044() == class_5498.field_26666) {
                // Third-person back camera: points the head model towards the camera position
                if (client.field_1773 != null && client.field_1773.method_19418() != null && 
                    client.field_1773.method_19418().method_19332()) {
                    
                    // Both aim branches compute the direction from the method_5836 point at 1.0 to
                    // the target, here the camera position.
                    class_243 headPosition = player.method_5836(1.0f); // player's eye coordinate
                    class_243 cameraPos = client.field_1773.method_19418().method_19326(); // camera position in world
                    class_243 directionToCamera = cameraPos.method_1020(headPosition);

                    // A squared length (method_1027) at or below 0.001, roughly 0.03 blocks, is
                    // skipped because the direction and its angles would be undefined.
                    if (directionToCamera.method_1027() > 0.001) {
                        double horizontalDist = Math.sqrt(directionToCamera.field_1352 * directionToCamera.field_1352 + directionToCamera.field_1350 * directionToCamera.field_1350);
                        // Example: a direction of (0, 1, 1) gives horizontalDist 1, yaw atan2(0,
                        // 1) = 0 and pitch atan2(-1, 1) = -45, so a target above gives a negative
                        // pitch.
                        float targetYaw = (float) Math.toDegrees(Math.atan2(-directionToCamera.field_1352, directionToCamera.field_1350));
                        float targetPitch = (float) Math.toDegrees(Math.atan2(-directionToCamera.field_1351, horizontalDist));

                        // Yaw is taken relative to method_43078 through method_15393 and converted
                        // with DEG_TO_RAD; pitch is limited to -85..85 degrees before conversion.
                        float relativeHeadYaw = class_3532.method_15393(targetYaw - player.method_43078());
                        model.field_3398.field_3675 = relativeHeadYaw * DEG_TO_RAD;
                        model.field_3398.field_3654 = class_3532.method_15363(targetPitch, -85.0f, 85.0f) * DEG_TO_RAD;
                        // field_3394 then takes field_3398's new angles through method_17138, so
                        // the two parts stay aligned.
                        model.field_3394.method_17138(model.field_3398);
                    }
                }
            } else if (com.ixveria.elementos.client.camera.CombatShoulderCamera.isActive()) {
                // Shoulder camera active: points the head model along the crosshair aim ray
                class_243 aimTarget = com.ixveria.elementos.client.camera.CombatAimHelper.getCrosshairAimTargetPos(client);
                // The check against class_243.field_1353 is by reference, as in CameraCombatMixin;
                // the maths that follows matches the camera branch, with the aim point as the
                // target.
                if (aimTarget != null && aimTarget != class_243.field_1353) {
                    class_243 headPosition = player.method_5836(1.0f);
                    class_243 directionToAimPos = aimTarget.method_1020(headPosition);
                    
                    if (directionToAimPos.method_1027() > 0.001) {
                        double horizontalDist = Math.sqrt(directionToAimPos.field_1352 * directionToAimPos.field_1352 + directionToAimPos.field_1350 * directionToAimPos.field_1350);
                        float targetYaw = (float) Math.toDegrees(Math.atan2(-directionToAimPos.field_1352, directionToAimPos.field_1350));
                        float targetPitch = (float) Math.toDegrees(Math.atan2(-directionToAimPos.field_1351, horizontalDist));
                        
                        float relativeHeadYaw = class_3532.method_15393(targetYaw - player.method_43078());
                        model.field_3398.field_3675 = relativeHeadYaw * DEG_TO_RAD;
                        model.field_3398.field_3654 = class_3532.method_15363(targetPitch, -85.0f, 85.0f) * DEG_TO_RAD;
                        model.field_3394.method_17138(model.field_3398);
                    }
                }
            }
        }

        // Lean the body (field_3391) forward by a quarter of the head pitch
        if (!entity.method_5715() && !entity.method_6128() && !entity.method_5681()) {
            // Uses the headPitch argument passed to setAngles, not the aimed pitch above. Example:
            // a headPitch of 40 gives 40 × 0.017453292 × 0.25 ≈ 0.1745 rad, or 10 degrees of lean.
            model.field_3391.field_3654 = headPitch * DEG_TO_RAD * 0.25f;
        }
    }
}
