/*
 * Adds element-based player behaviour to class_1657, reading the element from
 * BendingEnvironmentChecker.getActiveElement and per-player values from BendingPlayerState. It
 * reduces damage and fall distance, resizes the local player's dodge hitbox, limits fire exposure
 * for FUEGO players and clears nearby field_27879 blocks, triggers a TIERRA ground slam on
 * landing, boosts AGUA travel in water, and stores BendingPlayerState in the player's NBT. Every
 * damage call first records the time and 5 flinch ticks, and every tick first advances
 * BendingPlayerState on both client and server. World changes and the slam run only server-side
 * (method_8608 false).
 */
package com.ixveria.elementos.common.mixin;

import com.ixveria.elementos.common.combat.GroundSlamHandler;
import com.ixveria.elementos.common.passive.BendingEnvironmentChecker;

import net.minecraft.class_1282;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_746;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityMixin {

    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void onGetDimensionsDodge(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // Applies to the local player only, while DodgeHandler reports his dodge. Every pose then
        // gets 0.6 by 1.0.
        class_1657 player = (class_1657)(Object)this;
        if (player.method_37908() != null && player.method_37908().method_8608()) {
            if (player instanceof class_746 && com.ixveria.elementos.client.input.DodgeHandler.isDodging()) {
                cir.setReturnValue(class_4048.method_18384(0.6f, 1.0f));
            }
        }
    }
    @Inject(method = "damage", at = @At("HEAD"))
    private void onPlayerDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657)(Object)this;
        // Runs at the head of damage, so the timestamp and the 5 flinch ticks are set even when
        // the hit is later rejected or reduced to 0.
        com.ixveria.elementos.common.passive.BendingPlayerState.setLastDamageTime(player, System.currentTimeMillis());
        com.ixveria.elementos.common.passive.BendingPlayerState.setFlinchTicks(player, 5);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        
        // Advances BendingPlayerState on every tick on both sides, before the server-only element
        // logic below.
        com.ixveria.elementos.common.passive.BendingPlayerState.tick(player);

        if (!player.method_37908().method_8608()) {
            String element = BendingEnvironmentChecker.getActiveElement(player);
            if ("FUEGO".equals(element)) {
                class_2338 pPos = player.method_24515();
                // Scans the 27 positions from x-1, z-1 at foot level to x+1, z+1 two blocks up.
                // Each field_27879 block found is replaced by field_10124's default state, and a
                // sound plays at volume 0.5 and pitch 1.5.
                for (class_2338 targetPos : class_2338.method_10097(
                        pPos.method_10069(-1, 0, -1),
                        pPos.method_10069(1, 2, 1))) {
                    if (player.method_37908().method_8320(targetPos).method_27852(class_2246.field_27879)) {
                        player.method_37908().method_8501(targetPos, class_2246.field_10124.method_9564());
                        player.method_37908().method_8396(null, targetPos, class_3417.field_15102, class_3419.field_15245, 0.5f, 1.5f);
                    }
                }
                
                // Exposure rises by 1 for each tick spent in fire (method_5771 or method_5809) and
                // falls by 2 for each tick outside it, never below 0.
                boolean inFire = player.method_5771() || player.method_5809();
                int exposure = com.ixveria.elementos.common.passive.BendingPlayerState.getFireExposureTicks(player);
                if (inFire) {
                    exposure += 1;
                    // Example: from 0, exposure ticks 1 through 59 call method_5646 and
                    // method_20803(0); once it reaches 60 the calls stop. Leaving fire at exposure
                    // 60 brings it back to 0 in 30 ticks, and a longer stay raises it further and
                    // takes longer to decay.
                    if (exposure < 60) {
                        player.method_5646();
                        player.method_20803(0);
                    }
                } else {
                    if (exposure > 0) {
                        exposure = Math.max(0, exposure - 2);
                    }
                }
                // Written back on every server tick for FUEGO players, even when unchanged;
                // players with other elements keep their stored value untouched.
                com.ixveria.elementos.common.passive.BendingPlayerState.setFireExposureTicks(player, exposure);
            }
        }
    }

    // ── Damage reduction (damage head) ────────────────────────────────────
    @ModifyVariable(method = "damage", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float modifyDamageAmount(float amount, class_1282 source) {
        class_1657 player = (class_1657)(Object)this;
        
        // The AIRE branch applies only to sources in the field_42252 tag and the FUEGO branch only
        // to the field_42246 tag. Example: 8 fire-tag damage to a FUEGO player becomes 4, while an
        // AIRE player in the first tag takes 0.
        if (source.method_48789(class_8103.field_42252)) {
            String element = BendingEnvironmentChecker.getActiveElement(player);
            if ("AIRE".equals(element)) {
                return 0f;
            }
        }

        if (source.method_48789(class_8103.field_42246)) {
            String element = BendingEnvironmentChecker.getActiveElement(player);
            if ("FUEGO".equals(element)) {
                return amount * 0.5f;
            }
        }

        return amount;
    }

    // ── Fall damage reduction (per element) ────────────────────────────────
    @ModifyVariable(method = "handleFallDamage", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float modifyFallDistance(float fallDistance) {
        class_1657 player = (class_1657)(Object)this;
        String element = BendingEnvironmentChecker.getActiveElement(player);
        float adjustedDistance = fallDistance;
        // Example: a 15-block fall for AIRE becomes 3, and a 5-block fall for TIERRA becomes 0
        // through the Math.max floor; a null or unknown element keeps the full distance.
        if ("AIRE".equals(element)) {
            adjustedDistance = fallDistance - 12.0f;
        } else if ("TIERRA".equals(element)) {
            adjustedDistance = fallDistance - 7.0f;
        } else if ("FUEGO".equals(element) || "AGUA".equals(element)) {
            adjustedDistance = fallDistance - 2.0f;
        }
        return Math.max(0f, adjustedDistance);
    }

    // ── Ground slam on fall impact (EARTH) ────────────────────────────────
    @Inject(method = "handleFallDamage", at = @At("HEAD"))
    private void onFallImpact(float fallDistance, float damageMultiplier, class_1282 damageSource, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657)(Object)this;
        // Server-only: for every handleFallDamage call by a TIERRA server player,
        // GroundSlamHandler gets the fall distance this handler receives.
        if (!player.method_37908().method_8608() && player instanceof class_3222 serverPlayer) {
            String element = BendingEnvironmentChecker.getActiveElement(player);
            if ("TIERRA".equals(element)) {
                GroundSlamHandler.onEarthGroundImpact(serverPlayer, fallDistance);
            }
        }
    }

    // ── Water swim speed boost ─────────────────────────────────────────────
    @Inject(method = "travel", at = @At("TAIL"))
    private void onTravelSwimSpeed(class_243 movementInput, CallbackInfo ci) {
        // Runs at TAIL, after travel has moved the player. Horizontal travel is multiplied by 2.5
        // in combat or 1.5 otherwise, and vertical by 1.4 or 1.1: the player moves on by the rest
        // of the scaled velocity, and the velocity itself is left unscaled, so the boost does not
        // compound from tick to tick.
        class_1657 player = (class_1657)(Object)this;
        // Both checks must pass, and the element must be AGUA, or travel stays unmodified.
        if (!player.method_5869()) return;
        if (player.method_31549().field_7479) return;

        String element = BendingEnvironmentChecker.getActiveElement(player);
        if ("AGUA".equals(element)) {
            boolean combat = com.ixveria.elementos.common.passive.BendingPlayerState.isCombatActive(player);
            double multiplier = combat ? 2.5 : 1.5;
            class_243 velocity = player.method_18798();
            // Example in combat: an x velocity of 0.2 adds 0.2 × 1.5 = 0.3 on x, and a y velocity
            // of 0.1 adds 0.1 × 0.4 = 0.04 on y.
            player.method_5784(class_1313.field_6308, new class_243(velocity.field_1352 * (multiplier - 1.0), velocity.field_1351 * ((combat ? 1.4 : 1.1) - 1.0), velocity.field_1350 * (multiplier - 1.0)));
        }
    }

    // ── NBT Data Persistence ─────────────────────────────────────────────
    @Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
    private void onWriteCustomDataToNbt(class_2487 nbt, CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        // Runs at TAIL, so the BendingPlayerState data goes into the same compound after the
        // vanilla fields are written.
        com.ixveria.elementos.common.passive.BendingPlayerState.writeToNbt(player, nbt);
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
    private void onReadCustomDataFromNbt(class_2487 nbt, CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        // Runs at TAIL, so BendingPlayerState is restored after vanilla has read its own fields
        // from the compound.
        com.ixveria.elementos.common.passive.BendingPlayerState.readFromNbt(player, nbt);
    }

}
