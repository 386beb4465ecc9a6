/*
 * Drives one client-side martial attack at a time through a tick-driven state machine kept in
 * static fields. queueAttack starts an attack at once when the queue is idle, or hands it to
 * MartialBufferController. tick then moves WINDUP to ACTIVE or CHARGING, CHARGING to CHANNELING,
 * and on through RECOVERY back to IDLE, while damage or input spam force FLINCH or DESBALANCE. The
 * caller's callback receives a charged flag and the elapsed milliseconds. It fires at most once
 * for a tapped attack and repeatedly while channeling, each time guarded by the sealed flag. Each
 * started attack and each channel pulse gets a fresh transaction id. tick must run once per client
 * tick for the tick counts to hold, while hold and charge timing use wall-clock milliseconds.
 */
package com.ixveria.elementos.client.combat;

import com.ixveria.elementos.client.BendingAnimationManager;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.combat.spatial.CombatSpatialScanner;
import com.ixveria.elementos.common.combat.spatial.ProximityContext;
import com.ixveria.elementos.common.network.ModPackets;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_742;

/**
 * Authoritative Client-Side Combat State Controller.
 */
public final class MartialActionQueue {

    private MartialActionQueue() {
    }

    /**
     * Pairs an attack definition with the callback that receives (charged, elapsed ms since the
     * attack started) when the hit is emitted.
     */
    public record QueuedAction(MartialAttackDefinition definition, BiConsumer<Boolean, Long> onCastWithHold) {
    }

    /**
     * All phase state is static and shared by every caller; executeAction resets it for a new
     * attack and clearStateOnly returns it to IDLE.
     */
    private static MartialAttackState currentState = MartialAttackState.IDLE;
    private static MartialAttackDefinition currentAttack = null;
    private static int currentProgressTicks = 0;
    private static boolean castExecuted = false;
    private static boolean wasCharged = false;
    /**
     * Wall-clock start of the current attack; hold detection, charge progress, payload elapsed
     * time and the timing window are all measured from it.
     */
    private static long actionStartMs = 0;
    private static long lastChannelPulseMs = 0;

    // Store the action execution payload handler cleanly on the client-side thread
    private static BiConsumer<Boolean, Long> activePayload = null;

    /**
     * A press held this long after the start turns into a charge, and progress then fills over
     * CHARGE_DURATION_MS, so full charge comes 1500 ms after the start.
     */
    public static final long HOLD_THRESHOLD_MS = 300;
    public static final long CHARGE_DURATION_MS = 1200;
    public static final long OPTIMAL_WINDOW_MS = 120;
    /**
     * Ids start at 1, so 0 means no attack has started yet. The counter only grows and is shared
     * by attack starts and channel pulses.
     */
    private static long nextTransactionId = 1;
    private static long activeTransactionId = 0;

    public static long getActiveTransactionId() {
        return activeTransactionId;
    }

    public static MartialAttackState getCurrentState() {
        return currentState;
    }

    public static MartialAttackDefinition getCurrentAttack() {
        return currentAttack;
    }

    public static int getCurrentProgressTicks() {
        return currentProgressTicks;
    }

    /**
     * Example: 900 ms after the start gives (900 - 300) / 1200 = 0.5. Below 300 ms the negative
     * ratio clamps to 0, and past 1500 ms it clamps to 1. Channeling always reports full charge
     * and every other state reports 0.
     */
    public static float getChargeProgress() {
        if (currentState == MartialAttackState.CHARGING) {
            long elapsed = System.currentTimeMillis() - actionStartMs;
            return Math.max(0.0f, Math.min(1.0f, (float) (elapsed - HOLD_THRESHOLD_MS) / CHARGE_DURATION_MS));
        }
        return currentState == MartialAttackState.CHANNELING ? 1.0f : 0.0f;
    }

    /**
     * Silently ignores null input and any press while the controller or this queue is in
     * desbalance. The spam check runs before the attack is started or buffered, so a press that
     * trips it reaches neither path.
     */
    public static void queueAttack(class_742 player, MartialAttackDefinition definition, BiConsumer<Boolean, Long> onCastWithHold) {
        if (player == null || definition == null || MartialBufferController.isDesbalanced() || currentState == MartialAttackState.DESBALANCE) {
            return;
        }

        // Sequence and Input Spam Evaluation
        boolean withinCancelWindow = MartialBufferController.isWithinCancelWindow(currentState, currentProgressTicks, currentAttack);
        if (MartialBufferController.checkAndApplySpam(withinCancelWindow)) {
            triggerDesbalanceDirectly();
            return;
        }

        QueuedAction action = new QueuedAction(definition, onCastWithHold);

        // Only an idle queue starts the attack immediately. In any other state the press takes the
        // controller's single buffer slot, and tick picks it up at the next allowed transition.
        if (currentState == MartialAttackState.IDLE) {
            executeAction(player, action);
        } else {
            // Route to common buffered controller
            MartialBufferController.bufferAction(action);
        }
    }

    private static boolean alternateSwooshPitch = false;

    /**
     * Toggles between two base values on every call so consecutive windups differ, then adds a
     * random offset in [-0.04, 0.04).
     */
    private static void playMartialWindupSwoosh(class_742 player) {
        if (player == null || player.method_37908() == null) return;
        alternateSwooshPitch = !alternateSwooshPitch;
        float basePitch = alternateSwooshPitch ? 1.15f : 1.38f;
        float variation = (float) (Math.random() * 0.08 - 0.04);

        player.method_37908().method_8486(
                player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.85f, basePitch + variation, false);
    }

    /**
     * Starts an attack from any state. It takes a new transaction id, unseals the payload so it
     * may fire once, and resets the phase counters, so a chained attack begins at count 0 in
     * WINDUP. It then triggers the local animation and sends the arm side and element string to
     * the server.
     */
    private static void executeAction(class_742 player, QueuedAction action) {
        activeTransactionId = nextTransactionId++;
        activeActionSealed = false;
        currentAttack = action.definition();
        activePayload = action.onCastWithHold();
        currentState = MartialAttackState.WINDUP;
        currentProgressTicks = 0;
        castExecuted = false;
        wasCharged = false;
        actionStartMs = System.currentTimeMillis();
        lastChannelPulseMs = 0;

        playMartialWindupSwoosh(player);
        BendingAnimationManager.playAttackAnimation(player, currentAttack);
        ClientPlayNetworking.send(ModPackets.ANIMATION_TRIGGER_ID, PacketByteBufs.create().writeBoolean(currentAttack.isRightArm()).method_10814(currentAttack.element()));
    }

    /**
     * wasCharged is set whenever the press lasted at least HOLD_THRESHOLD_MS, whatever the state.
     * Only CHARGING and CHANNELING move to RECOVERY here, and no payload is emitted on this path.
     */
    public static void onMouseRelease() {
        long elapsedMs = System.currentTimeMillis() - actionStartMs;
        if (elapsedMs >= HOLD_THRESHOLD_MS) {
            wasCharged = true;
        }

        if (currentState == MartialAttackState.CHARGING || currentState == MartialAttackState.CHANNELING) {
            currentState = MartialAttackState.RECOVERY;
            BendingAnimationManager.setSustainingHold(false, 0.0f);

            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null) {
                BendingAnimationManager.stopChannelingAnimation(mc.field_1724);
            }

            ComboHUDOverlay.getComboBuffer().clear();
        }
    }

    public static void playMeleeImpactFeedback(class_742 player, boolean isPerfect) {
        if (player == null || player.method_37908() == null) return;
        player.method_37908().method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14999, class_3419.field_15248, 1.15f, isPerfect ? 1.3f : 0.95f, false);
        player.method_37908().method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                isPerfect ? class_3417.field_15016 : class_3417.field_14840, class_3419.field_15248,
                1.0f, isPerfect ? 1.2f : 0.85f, false);
    }

    /**
     * Only FLINCH, WINDUP and DESBALANCE are reset to IDLE; charging, active, channeling and
     * recovery phases carry on. The controller's desbalance countdown keeps running, so
     * queueAttack still refuses presses until it expires.
     */
    public static void interruptForDefense() {
        if (currentState == MartialAttackState.FLINCH
                || currentState == MartialAttackState.WINDUP
                || currentState == MartialAttackState.DESBALANCE) {
            clearStateOnly();
            ComboHUDOverlay.getComboBuffer().clear();
        }
    }

    /**
     * Seals the payload and drops the attack so nothing from the cancelled action can fire; tick
     * keeps DESBALANCE running even with a null attack. The velocity call zeroes the first and
     * third components and keeps the second only when it is not positive.
     */
    public static void triggerDesbalanceDirectly() {
        currentState = MartialAttackState.DESBALANCE;
        currentProgressTicks = 0;
        castExecuted = true;
        activeActionSealed = true;
        currentAttack = null;
        activePayload = null;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_18800(0.0, mc.field_1724.method_18798().field_1351 > 0 ? 0.0 : mc.field_1724.method_18798().field_1351, 0.0);
            mc.field_1724.field_6037 = true;
            BendingAnimationManager.setSustainingHold(false, 0.0f);
            BendingAnimationManager.playExhaustion(mc.field_1724);
        }
        ComboHUDOverlay.getComboBuffer().clear();
    }

    /**
     * Only WINDUP, CHARGING and ACTIVE are interrupted into FLINCH, and setting castExecuted and
     * the seal stops a pending hit from being emitted. The flinch animation and sound play in
     * every state, including IDLE.
     */
    public static void onPlayerDamaged(class_742 player) {
        if (player == null) return;

        // Cancel everything to FLINCH if currently in windup phase, charging, or active cast phase
        if (currentState == MartialAttackState.WINDUP
                || currentState == MartialAttackState.CHARGING
                || currentState == MartialAttackState.ACTIVE) {
            currentState = MartialAttackState.FLINCH;
            currentProgressTicks = 0;
            castExecuted = true;
            activeActionSealed = true;
            BendingAnimationManager.stopChannelingAnimation(player);
            BendingAnimationManager.setSustainingHold(false, 0.0f);
            ComboHUDOverlay.getComboBuffer().clear();
        }

        BendingAnimationManager.playHitFlinch(player);
        player.method_5783(class_3417.field_15115, 1.0f, 1.05f);
    }

    // Guard state to seal an action if it gets cancelled or punished locally
    private static boolean activeActionSealed = true;

    /**
     * A null player wipes both this queue and the controller's buffer.
     */
    public static void tick(class_742 player) {
        if (player == null) {
            clear();
            return;
        }
        // Ticking the controller first lets its desbalance countdown and press-count reset apply
        // before this tick's transitions are chosen.
        MartialBufferController.tick();

        // FLINCH and DESBALANCE are exempt because they run with no attack, while every other
        // branch below reads currentAttack.
        if (currentAttack == null && currentState != MartialAttackState.FLINCH && currentState != MartialAttackState.DESBALANCE) {
            currentState = MartialAttackState.IDLE;
            return;
        }

        switch (currentState) {
            case WINDUP -> {
                currentProgressTicks++;
                long elapsed = System.currentTimeMillis() - actionStartMs;
                boolean isHolding = BendingAnimationManager.isHoldingMouse();

                // A holdable attack still held at 300 ms becomes a charge, and while held before
                // then it stays in WINDUP even past castApexTick. Otherwise it turns ACTIVE once
                // the count reaches castApexTick, e.g. on the second tick for FIRE_PUNCH_RIGHT
                // (apex 2).
                if (currentAttack.canHold() && isHolding && elapsed >= HOLD_THRESHOLD_MS) {
                    currentState = MartialAttackState.CHARGING;
                    wasCharged = true;
                    BendingAnimationManager.startChargingPose(player, 0.0f);
                    BendingAnimationManager.startChannelingAnimation(player, "fire_charge_stance");
                } else if ((!currentAttack.canHold() || !isHolding) && currentProgressTicks >= currentAttack.castApexTick()) {
                    currentState = MartialAttackState.ACTIVE;
                }
            }
            case CHARGING -> {
                long elapsed = System.currentTimeMillis() - actionStartMs;
                // The tick count is frozen while charging. An early release goes to RECOVERY
                // without any payload, so a charge emits only once it completes.
                if (!BendingAnimationManager.isHoldingMouse()) {
                    currentState = MartialAttackState.RECOVERY;
                    BendingAnimationManager.setSustainingHold(false, 0.0f);
                    BendingAnimationManager.stopChannelingAnimation(player);
                    ComboHUDOverlay.getComboBuffer().clear();
                } else {
                    float progress = Math.max(0.0f, Math.min(1.0f, (float) (elapsed - HOLD_THRESHOLD_MS) / CHARGE_DURATION_MS));
                    BendingAnimationManager.setSustainingHold(true, progress);

                    // Progress reaches 1 at 1500 ms after the start, and the first channel pulse
                    // fires right away with charged=true.
                    if (progress >= 1.0f) {
                        currentState = MartialAttackState.CHANNELING;
                        lastChannelPulseMs = System.currentTimeMillis();
                        BendingAnimationManager.startChannelingAnimation(player, "fire_stream_channel");

                        // First channel pulse execution
                        if (activePayload != null && !activeActionSealed) {
                            activePayload.accept(true, elapsed);
                        }
                    }
                }
            }
            case ACTIVE -> {
                currentProgressTicks++;

                // ACTIVE continues the count from WINDUP, so FIRE_PUNCH_RIGHT (apex 2,
                // recoveryStartTick 5) stays active for three ticks. The 3.5 range scan runs once,
                // at the switch to RECOVERY.
                if (currentProgressTicks >= currentAttack.recoveryStartTick()) {
                    currentState = MartialAttackState.RECOVERY;

                    // Scan spatial surroundings for a melee target
                    ProximityContext proximity = CombatSpatialScanner.scan(player.method_37908(), player, 3.5);

                    if (proximity.hasMeleeTarget()) {
                        playMeleeImpactFeedback(player, isOptimalTimingWindow());
                    }

                    // A live buffered attack chains immediately. The current payload fires only if
                    // the scan found a melee target, then the action is sealed and the buffered
                    // one restarts the cycle through executeAction.
                    if (MartialBufferController.hasBufferedAction()) {
                        // Pulse only if successfully struck something with the current active action
                        if (proximity.hasMeleeTarget() && activePayload != null && !activeActionSealed) {
                            long elapsed = System.currentTimeMillis() - actionStartMs;
                            activePayload.accept(false, elapsed);
                        }
                        activeActionSealed = true;
                        castExecuted = true;
                        ComboHUDOverlay.getComboBuffer().onBufferedAttackConsumed();
                        executeAction(player, MartialBufferController.consumeBufferedAction());
                    } else {
                        // Emit payload if the active action wasn't sealed yet
                        if (!castExecuted && !activeActionSealed) {
                            castExecuted = true;
                            activeActionSealed = true;
                            if (activePayload != null) {
                                long elapsed = System.currentTimeMillis() - actionStartMs;
                                activePayload.accept(false, elapsed);
                            }
                        }
                    }
                }
            }
            case CHANNELING -> {
                long now = System.currentTimeMillis();
                // Releasing ends the channel. Unlike CHARGING, this path may start a buffered
                // attack at once.
                if (!BendingAnimationManager.isHoldingMouse()) {
                    currentState = MartialAttackState.RECOVERY;
                    BendingAnimationManager.setSustainingHold(false, 0.0f);
                    BendingAnimationManager.stopChannelingAnimation(player);
                    ComboHUDOverlay.getComboBuffer().clear();

                    if (MartialBufferController.hasBufferedAction()) {
                        activeActionSealed = true;
                        ComboHUDOverlay.getComboBuffer().onBufferedAttackConsumed();
                        executeAction(player, MartialBufferController.consumeBufferedAction());
                    }
                } else if (now - lastChannelPulseMs >= 150) {
                    // Send automated channeled hit pulse every 150ms
                    lastChannelPulseMs = now;
                    // Pulses are spaced at least 150 ms apart by wall clock, and each takes a
                    // fresh transaction id before the payload is called with charged=true.
                    if (activePayload != null && !activeActionSealed) {
                        // Set new transaction ID for each pulse
                        activeTransactionId = nextTransactionId++;
                        activePayload.accept(true, System.currentTimeMillis() - actionStartMs);
                    }
                }
            }
            case RECOVERY -> {
                currentProgressTicks++;

                // A buffered attack cuts recovery short. Otherwise the attack ends when the shared
                // count reaches totalTicks, e.g. a tapped FIRE_PUNCH_RIGHT recovers from count 5
                // up to 9.
                if (MartialBufferController.hasBufferedAction()) {
                    activeActionSealed = true;
                    ComboHUDOverlay.getComboBuffer().onBufferedAttackConsumed();
                    executeAction(player, MartialBufferController.consumeBufferedAction());
                } else if (currentProgressTicks >= currentAttack.totalTicks()) {
                    BendingAnimationManager.stopChannelingAnimation(player);
                    clearStateOnly();
                    ComboHUDOverlay.getComboBuffer().onAttackFinished();
                }
            }
            case FLINCH -> {
                currentProgressTicks++;
                // Flinch lasts five ticks, then the queue returns to IDLE.
                if (currentProgressTicks >= 5) {
                    clearStateOnly();
                    ComboHUDOverlay.getComboBuffer().clear();
                }
            }
            case DESBALANCE -> {
                currentProgressTicks++;
                // Ends when the controller's 16-tick countdown, decremented earlier in this tick,
                // runs out, or after 16 ticks of its own, whichever comes first.
                if (!MartialBufferController.isDesbalanced() || currentProgressTicks >= 16) {
                    clearStateOnly();
                    ComboHUDOverlay.getComboBuffer().clear();
                }
            }
            default -> {
            }
        }
    }

    /**
     * Full reset, including the buffered action and press count, which clearStateOnly leaves
     * alone.
     */
    public static void clear() {
        MartialBufferController.clear();
        clearStateOnly();
        ComboHUDOverlay.getComboBuffer().clear();
    }

    /**
     * Leaves the controller's buffer and desbalance countdown untouched, so a buffered attack can
     * still be consumed after this reset.
     */
    private static void clearStateOnly() {
        currentState = MartialAttackState.IDLE;
        currentAttack = null;
        activePayload = null;
        currentProgressTicks = 0;
        castExecuted = false;
        wasCharged = false;
        lastChannelPulseMs = 0;
        activeActionSealed = true;
        BendingAnimationManager.setSustainingHold(false, 0.0f);
    }

    public static boolean isExecuting() {
        return currentState != MartialAttackState.IDLE;
    }

    public static boolean hasExecutedCast() {
        return castExecuted;
    }

    /**
     * Ticks are converted at 50 ms each, and the window opens 40 ms before the climax and lasts
     * 120 ms. Example: climaxFrame 4 gives 200 ms, so the window runs from 160 to 280 ms after the
     * start.
     */
    public static boolean isOptimalTimingWindow() {
        if (currentAttack == null || currentState == MartialAttackState.IDLE) return false;
        long elapsedMs = System.currentTimeMillis() - actionStartMs;
        long climaxMs = currentAttack.climaxFrame() * 50L;
        long windowStart = Math.max(0, climaxMs - 40L);
        long windowEnd = windowStart + OPTIMAL_WINDOW_MS;
        return elapsedMs >= windowStart && elapsedMs <= windowEnd;
    }

    /**
     * Clamped so the result never goes below 0.
     */
    public static int getRemainingTicks() {
        if (currentAttack == null) return 0;
        return Math.max(0, currentAttack.totalTicks() - currentProgressTicks);
    }
}
