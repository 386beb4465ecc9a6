/*
 * Records the press time for mouse buttons 0 and 1 at the head of onMouseButton and reports each
 * press and release to ComboHUDOverlay. A release carries how long the button was held, in
 * milliseconds, and whether that reached HOLD_THRESHOLD_MS. The two timestamps are static, so they
 * are shared across instances, and each is reset to 0 after its release. Other buttons are
 * ignored.
 */
package com.ixveria.elementos.common.mixin;

import com.ixveria.elementos.client.screen.ComboHUDOverlay;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Interceptor HUD para clics del ratón.
 * Registra pulsaciones, liberaciones y duración de la pulsación para el sistema de combos.
 */
@Mixin(class_312.class)
public class MouseMixin {

    private static long pressTimeLeft = 0;
    private static long pressTimeRight = 0;
    private static final long HOLD_THRESHOLD_MS = 300;

    @Inject(method = "onMouseButton", at = @At("HEAD"))
    private void onMouseButtonHead(long window, int button, int action, int mods, CallbackInfo ci) {
        if (button == 0) {
            if (action == 1) {
                // In GLFW, action 1 is a press and 0 a release; other actions, such as repeat (2),
                // match neither branch and change nothing.
                pressTimeLeft = System.currentTimeMillis();
                ComboHUDOverlay.onMousePress(0);
            } else if (action == 0) {
                // A release with no recorded press counts as a 0 ms tap.
                long holdMs = pressTimeLeft == 0 ? 0 : System.currentTimeMillis() - pressTimeLeft;
                // Example: a press at 1000 ms released at 1350 ms gives holdMs 350, which is at
                // least 300, so it counts as a hold; a release at 1299 ms gives 299 and counts as
                // a tap.
                boolean isHold = holdMs >= HOLD_THRESHOLD_MS;
                ComboHUDOverlay.onMouseRelease(0, holdMs, isHold);
                // After this reset, a second release with no new press reports 0 ms.
                pressTimeLeft = 0;
            }
        } else if (button == 1) {
            if (action == 1) {
                pressTimeRight = System.currentTimeMillis();
                ComboHUDOverlay.onMousePress(1);
            } else if (action == 0) {
                long holdMs = pressTimeRight == 0 ? 0 : System.currentTimeMillis() - pressTimeRight;
                boolean isHold = holdMs >= HOLD_THRESHOLD_MS;
                ComboHUDOverlay.onMouseRelease(1, holdMs, isHold);
                pressTimeRight = 0;
            }
        }
    }
}
