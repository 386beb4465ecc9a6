/*
 * Drives a player's custom body and arm animations through two modifier layers per player, and
 * keeps client-wide hold and charge state. registerPlayerAnimationLayers must run for a player
 * before anything else works for them. Each play or stop method looks up a layer by its key and
 * silently does nothing if the layer is missing. It then swaps the layer's animation with a short
 * eased fade, where a null animation fades back to the underlying pose. Attack playback also
 * records per-player third-person punch countdowns in two maps, which tick() lowers and clears at
 * zero. Hold detection combines an explicit flag, live mouse buttons and the combo overlay.
 */
package com.ixveria.elementos.client;

import com.ixveria.elementos.client.animation.HoldableAnimationPlayer;
import com.ixveria.elementos.client.combat.MartialAttackDefinition;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

public class BendingAnimationManager {

    /**
     * Keys under which the two layers are stored in and read back from the player's associated
     * data; registration and both getters must use the same pair.
     */
    public static final class_2960 LOCOMOTION_LAYER_ID = new class_2960("maestroelementos", "locomotion_layer");
    public static final class_2960 PUNCH_LAYER_ID = new class_2960("maestroelementos", "punch_layer");

    /**
     * Each map holds player UUID to remaining ticks, written as totalTicks + 2 by
     * playAttackAnimation and counted down by tick(). There is one map per arm, so left and right
     * punches run independent countdowns.
     */
    public static final Map<UUID, Integer> thirdPersonLeftPunchTicks = new ConcurrentHashMap<>();
    public static final Map<UUID, Integer> thirdPersonRightPunchTicks = new ConcurrentHashMap<>();
    
    /**
     * Set through setSustainingHold and cleared by releaseHold. Both fields are public and
     * mutable, so a direct write skips the clamp applied to chargeProgress.
     */
    public static boolean isSustainingHold = false;
    public static float chargeProgress = 0f;

    /**
     * The punch layer gets priority 1000 and locomotion gets 800, so attacks, dodges and channels
     * sit above guard and movement poses on the stack. Calling this again for the same player
     * stores new layers under the same keys, replacing the earlier references.
     */
    public static void registerPlayerAnimationLayers(class_742 player, AnimationStack animationStack) {
        ModifierLayer<IAnimation> locomotionLayer = new ModifierLayer<>();
        ModifierLayer<IAnimation> punchLayer = new ModifierLayer<>();
        animationStack.addAnimLayer(800, locomotionLayer);
        animationStack.addAnimLayer(1000, punchLayer);
        PlayerAnimationAccess.getPlayerAssociatedData(player).set(LOCOMOTION_LAYER_ID, locomotionLayer);
        PlayerAnimationAccess.getPlayerAssociatedData(player).set(PUNCH_LAYER_ID, punchLayer);
    }

    /**
     * Returns null for a null player, for a stored entry that is not a ModifierLayer, and for any
     * exception from the lookup, so callers only need one null check.
     */
    public static ModifierLayer<IAnimation> getLocomotionLayer(class_742 player) {
        if (player == null) return null;
        try {
            IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LOCOMOTION_LAYER_ID);
            // The cast is unchecked because the stored value is only known as IAnimation.
            return layer instanceof ModifierLayer ? (ModifierLayer<IAnimation>) layer : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same lookup and null rules as getLocomotionLayer, but reads the punch layer key.
     */
    public static ModifierLayer<IAnimation> getPunchLayer(class_742 player) {
        if (player == null) return null;
        try {
            IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(PUNCH_LAYER_ID);
            return layer instanceof ModifierLayer ? (ModifierLayer<IAnimation>) layer : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setSustainingHold(boolean sustaining, float progress) {
        isSustainingHold = sustaining;
        // Progress is clamped into 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
        chargeProgress = Math.max(0.0f, Math.min(1.0f, progress));
    }

    /**
     * Checks three sources in order: the explicit hold flag, then whether the left or right mouse
     * button is pressed in the game window, then ComboHUDOverlay.isHoldingAny. Any Throwable from
     * the window or GLFW query is swallowed, so the check falls through to the overlay.
     */
    public static boolean isHoldingMouse() {
        if (isSustainingHold) return true;
        try {
            class_310 mc = class_310.method_1551();
            if (mc != null && mc.method_22683() != null) {
                long handle = mc.method_22683().method_4490();
                if (org.lwjgl.glfw.GLFW.glfwGetMouseButton(handle, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS ||
                    org.lwjgl.glfw.GLFW.glfwGetMouseButton(handle, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT) == org.lwjgl.glfw.GLFW.GLFW_PRESS) {
                    return true;
                }
            }
        } catch (Throwable ignored) {}
        return com.ixveria.elementos.client.screen.ComboHUDOverlay.isHoldingAny();
    }

    /**
     * Delegates to isHoldingMouse, so it can return true while the field of the same name is
     * false, for example while a mouse button is down.
     */
    public static boolean isSustainingHold() {
        return isHoldingMouse();
    }

    /**
     * The player argument is not used; this only raises the hold flag and stores the clamped
     * progress.
     */
    public static void startChargingPose(class_742 player, float progress) {
        setSustainingHold(true, progress);
    }

    /**
     * The hold state is cleared before MartialActionQueue is told about the release. The punch
     * layer only fades out if the queue reports nothing executing after that notice, so an attack
     * already running keeps its animation.
     */
    public static void releaseHold(class_742 player) {
        isSustainingHold = false;
        chargeProgress = 0.0f;
        com.ixveria.elementos.client.combat.MartialActionQueue.onMouseRelease();
        if (!com.ixveria.elementos.client.combat.MartialActionQueue.isExecuting()) {
            if (player == null) return;
            ModifierLayer<IAnimation> layer = getPunchLayer(player);
            if (layer != null) {
                layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(4, Ease.OUTCUBIC), null, true);
            }
        }
    }

    /**
     * Name of the last started channeling animation. It is a single static value shared by every
     * player and is reset only by stopChannelingAnimation.
     */
    private static String currentChannelingName = null;

    public static void startChannelingAnimation(class_742 player, String animationName) {
        if (player == null || animationName == null) return;
        if (animationName.equals(currentChannelingName)) return; // Prevent animation spam/jitter
        
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer == null) return;
        // The name is stored before the registry lookup, so an unknown name is remembered as well.
        // Later calls with that same name then return early until the channel is stopped.
        currentChannelingName = animationName;
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960("maestroelementos", animationName));
        if (animation != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(3, Ease.OUTCUBIC), new KeyframeAnimationPlayer(animation), true);
        }
    }

    /**
     * The remembered name is cleared even when the player is null, so the next
     * startChannelingAnimation call always replays.
     */
    public static void stopChannelingAnimation(class_742 player) {
        currentChannelingName = null;
        if (player == null) return;
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(4, Ease.OUTCUBIC), null, true);
        }
    }

    /**
     * Wraps the definition's animation in a HoldableAnimationPlayer built with windupEndTick and
     * climaxFrame, using a 2-tick fade. The arm countdown is recorded even when the animation is
     * not found in the registry. For example, totalTicks 10 stores 12, and tick() removes the
     * entry after 12 calls.
     */
    public static void playAttackAnimation(class_742 player, MartialAttackDefinition def) {
        if (player == null || def == null) return;
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer == null) return;
        
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(def.animationId());
        if (animation != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(2, Ease.OUTCUBIC), 
                    new HoldableAnimationPlayer(animation, def.windupEndTick(), def.climaxFrame()), true);
        }
        
        if (def.isRightArm()) {
            // Keyed by player UUID, so replaying the same arm overwrites any remaining count
            // instead of adding to it.
            thirdPersonRightPunchTicks.put(player.method_5667(), def.totalTicks() + 2);
        } else {
            thirdPersonLeftPunchTicks.put(player.method_5667(), def.totalTicks() + 2);
        }
    }

    /**
     * Name-based variant that passes fixed values 3 and 7 to HoldableAnimationPlayer and records
     * no third-person countdown.
     */
    public static void playAttackAnimation(class_742 player, String animationName) {
        if (player == null || animationName == null) return;
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer == null) return;
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960("maestroelementos", animationName));
        if (animation != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(2, Ease.OUTCUBIC), 
                    new HoldableAnimationPlayer(animation, 3, 7), true);
        }
    }

    public static void playFirePunch(class_742 player, boolean isRightArm) {
        playAttackAnimation(player, isRightArm ? MartialAttackDefinition.FIRE_PUNCH_RIGHT : MartialAttackDefinition.FIRE_PUNCH_LEFT);
    }

    /**
     * Any element other than "AIRE", including null, plays the fire punch.
     */
    public static void playPunch(class_742 player, boolean isRightArm, String element) {
        if ("AIRE".equals(element)) {
            playAttackAnimation(player, isRightArm ? MartialAttackDefinition.AIR_PALM_RIGHT : MartialAttackDefinition.AIR_PALM_LEFT);
        } else {
            playAttackAnimation(player, isRightArm ? MartialAttackDefinition.FIRE_PUNCH_RIGHT : MartialAttackDefinition.FIRE_PUNCH_LEFT);
        }
    }

    /**
     * Uses a 1-tick fade, the shortest in this class, on the punch layer, so it cuts over any
     * attack, dodge or channel already playing there.
     */
    public static void playHitFlinch(class_742 player) {
        if (player == null) return;
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer == null) return;
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960("maestroelementos", "hit_flinch"));
        if (animation != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(1, Ease.OUTCUBIC), 
                    new KeyframeAnimationPlayer(animation), true);
        }
    }

    /**
     * A null or empty name fades the locomotion layer out over 6 ticks. A name not found in the
     * registry leaves the current animation untouched.
     */
    public static void playLocomotionAnimation(class_742 player, String animationName) {
        if (player == null) return;
        ModifierLayer<IAnimation> layer = getLocomotionLayer(player);
        if (layer == null) return;

        if (animationName != null && !animationName.isEmpty()) {
            KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960("maestroelementos", animationName));
            if (animation != null) {
                layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE), 
                        new KeyframeAnimationPlayer(animation), true);
            }
        } else {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(6, Ease.INOUTSINE), null, true);
        }
    }

    /**
     * Chooses the roll set when isDefense is true and the sway set otherwise, then picks a
     * direction from angleOffset. Values with magnitude up to 25 map to forward, 155 and above to
     * backward, and anything between goes left if negative and right otherwise. For example, -90
     * gives left, 170 gives backward, and exactly 25 gives forward.
     */
    public static void playDodge(class_742 player, boolean isDefense, float angleOffset) {
        if (player == null) return;
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer == null) return;

        String animName;
        if (isDefense) {
            if (Math.abs(angleOffset) <= 25.0f) {
                animName = "dodge_roll_forward";
            } else if (Math.abs(angleOffset) >= 155.0f) {
                animName = "dodge_roll_backward";
            } else if (angleOffset < 0) {
                animName = "dodge_roll_left";
            } else {
                animName = "dodge_roll_right";
            }
        } else {
            if (Math.abs(angleOffset) <= 25.0f) {
                animName = "dodge_sway_forward";
            } else if (Math.abs(angleOffset) >= 155.0f) {
                animName = "dodge_sway_backward";
            } else if (angleOffset < 0) {
                animName = "dodge_sway_left";
            } else {
                animName = "dodge_sway_right";
            }
        }

        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960("maestroelementos", animName));
        if (animation != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(2, Ease.OUTCUBIC), 
                    new KeyframeAnimationPlayer(animation), true);
        }
    }

    public static void playExhaustion(class_742 player) {
        if (player == null) return;
        ModifierLayer<IAnimation> layer = getPunchLayer(player);
        if (layer == null) return;
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(new class_2960("maestroelementos", "martial_exhaustion"));
        if (animation != null) {
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(2, Ease.OUTCUBIC), 
                    new KeyframeAnimationPlayer(animation), true);
        }
    }

    /**
     * Guard runs on the locomotion layer, so punch-layer animations can still play on top of it.
     */
    public static void playGuardAnimation(class_742 player, boolean active) {
        if (active) {
            playLocomotionAnimation(player, "guard_offensive_mode");
        } else {
            playLocomotionAnimation(player, null);
        }
    }

    /**
     * Iterates over a copy of each key set, so the map can change during the loop. Returning null
     * from computeIfPresent removes an entry whose value is 1 or less, so a value of 2 becomes 1
     * and is then removed on the next call.
     */
    public static void tick() {
        for (UUID key : new java.util.ArrayList<>(thirdPersonLeftPunchTicks.keySet())) {
            thirdPersonLeftPunchTicks.computeIfPresent(key, (k, val) -> val <= 1 ? null : val - 1);
        }
        for (UUID key : new java.util.ArrayList<>(thirdPersonRightPunchTicks.keySet())) {
            thirdPersonRightPunchTicks.computeIfPresent(key, (k, val) -> val <= 1 ? null : val - 1);
        }
    }
}
