/*
 * Hooks three class_1309 methods and acts only when the entity is a player. canFreeze is forced to
 * false for FUEGO, AGUA or AIRE players, as reported by BendingEnvironmentChecker. turnHead is cut
 * short while BendingPlayerState reports combat, pinning body and head rotation to the
 * method_36454 yaw unless the player is sprinting. handleStatus forwards statuses 2 and 33 for the
 * local client player to MartialActionQueue. Each hook checks the entity type itself, because the
 * mixin applies to every class_1309.
 */
package com.ixveria.elementos.common.mixin;

import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.common.passive.BendingEnvironmentChecker;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "canFreeze", at = @At("HEAD"), cancellable = true)
    private void onCanFreeze(CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_1657 player) {
            String element = BendingEnvironmentChecker.getActiveElement(player);
            // Any other element, including null, leaves the vanilla result in place.
            if ("FUEGO".equals(element) || "AGUA".equals(element) || "AIRE".equals(element)) {
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "turnHead", at = @At("HEAD"), cancellable = true)
    private void onTurnHeadCombatLock(float bodyYaw, float headYaw, CallbackInfoReturnable<Float> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_1657 player) {
            if (com.ixveria.elementos.common.passive.BendingPlayerState.isCombatActive(player)) {
                // Permitir rotación si está corriendo
                boolean isSprinting = player.method_5624() && player.method_18798().method_37268() > 0.005;
                // Sprinting needs both method_5624 and a method_37268 velocity value above 0.005,
                // so a sprint flag with near-zero movement still locks rotation.
                if (!isSprinting) {
                    // field_6283 and field_6241 take the current yaw, and field_6220 and
                    // field_6259 take field_5982; the handler then cancels with the yaw as the
                    // return value, so the original turnHead body does not run this tick.
                    entity.field_6283 = entity.method_36454();
                    entity.field_6220 = entity.field_5982;
                    entity.field_6241 = entity.method_36454();
                    entity.field_6259 = entity.field_5982;
                    cir.setReturnValue(entity.method_36454());
                }
            }
        }
    }

    /**
     * Notifies the martial action queue when the local client player receives
     * a hurt status (2 or 33).
     */
    @Inject(method = "handleStatus", at = @At("HEAD"))
    private void onHandleStatusDamage(byte status, CallbackInfo ci) {
        // Any status other than 2 or 33 is ignored.
        if (status == 2 || status == 33) {
            class_1309 entity = (class_1309)(Object)this;
            // method_8608 limits this to the client-side world, and the identity check against
            // field_1724 skips other players' entities on that client.
            if (entity.method_37908().method_8608() && entity instanceof class_742) {
                class_310 client = class_310.method_1551();
                class_742 player = (class_742) entity;
                if (client.field_1724 == player) {
                    MartialActionQueue.onPlayerDamaged(player);
                }
            }
        }
    }
}
