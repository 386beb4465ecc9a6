/*
 * After each class_4184 update, moves the position to the point that
 * CombatShoulderCamera.calculateCombatShoulderPosition returns, for a class_742 focus in third
 * person with no inverted view. The calculation gets the tick delta, the method_19330 and
 * method_19329 values and the method_19326 position that vanilla has just computed. The handler
 * then writes the result back through method_19327, so the shoulder offset is applied on top of
 * the vanilla result each frame.
 */
package com.ixveria.elementos.common.mixin;

import com.ixveria.elementos.client.camera.CombatShoulderCamera;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_4184.class, priority = 1100)
public abstract class CameraCombatMixin {

    @Shadow protected abstract void method_19327(double x, double y, double z);
    @Shadow public abstract class_243 method_19326();
    @Shadow public abstract float method_19330();
    @Shadow public abstract float method_19329();

    @Inject(method = "update", at = @At("RETURN"))
    private void onCameraCombatUpdate(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // First-person views, inverted views and any focus entity that is not a class_742 keep the
        // vanilla position.
        if (!thirdPerson || inverseView || !(focusedEntity instanceof class_742 player)) {
            return;
        }
        // The override stops only when the camera is inactive and the transition progress is at or
        // below 0.0001, so while progress is still above that value after deactivation the
        // position keeps following the calculation.
        if (!CombatShoulderCamera.isActive()
                && CombatShoulderCamera.getTransitionProgress(tickDelta) <= 0.0001f) {
            return;
        }

        class_243 targetPos = CombatShoulderCamera.calculateCombatShoulderPosition(player, tickDelta, method_19330(), method_19329(), method_19326());
        // The comparison with class_243.field_1353 is by reference, so only that shared instance,
        // or null, means no position; any other vector is applied.
        if (targetPos == null || targetPos == class_243.field_1353) {
            return;
        }
        method_19327(targetPos.field_1352, targetPos.field_1351, targetPos.field_1350);
    }
}
