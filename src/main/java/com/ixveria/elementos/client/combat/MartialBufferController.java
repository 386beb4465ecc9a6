/*
 * Holds the shared combat bookkeeping for MartialActionQueue. It keeps one slot for a pending
 * attack that expires after 350 ms, a rolling record of recent presses for spam detection, a
 * desbalance countdown in ticks, and a one-shot damage multiplier. Spam found by checkAndApplySpam
 * starts desbalance, which empties the slot, halves the next multiplier and forces the queue into
 * DESBALANCE. Most methods are synchronized on the class, and tick runs from the queue's own tick.
 */
package com.ixveria.elementos.client.combat;

import com.ixveria.elementos.client.BendingAnimationManager;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;

import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class MartialBufferController {

    private MartialBufferController() {
    }

    // Timing Thresholds
    private static final long BUFFER_EXPIRATION_MS = 350;
    private static final long SPAM_WINDOW_MS = 380;
    private static final int SPAM_PRESS_THRESHOLD = 3;

    // Buffered State
    private static MartialActionQueue.QueuedAction bufferedAction = null;
    private static long bufferTimestampMs = 0;

    // Input Spam & Desbalance Tracking
    private static final long[] recentPresses = new long[SPAM_PRESS_THRESHOLD];
    private static int pressCount = 0;
    private static int desbalanceTicks = 0;
    private static float nextDamageMultiplier = 1.0f;

    /**
     * Presses inside the cancel window reset the count and are never penalized. Outside it, a
     * press counts as spam when an unexpired action is already buffered, or when it is the third
     * within 220 ms. Example: presses at 0, 100 and 200 ms give 200 - 0 = 200 ≤ 220, so the third
     * triggers desbalance.
     */
    public static synchronized boolean checkAndApplySpam(boolean withinCancelWindow) {
        long now = System.currentTimeMillis();
        if (withinCancelWindow) {
            pressCount = 0;
            return false;
        }

        for (int i = SPAM_PRESS_THRESHOLD - 1; i > 0; i--) {
            recentPresses[i] = recentPresses[i - 1];
        }
        recentPresses[0] = now;
        pressCount = Math.min(pressCount + 1, SPAM_PRESS_THRESHOLD);

        boolean bufferOverflow = hasBufferedAction();
        boolean rapidBurst = pressCount >= SPAM_PRESS_THRESHOLD
                && (now - recentPresses[SPAM_PRESS_THRESHOLD - 1]) <= 220L;

        if (bufferOverflow || rapidBurst) {
            triggerDesbalance();
            return true;
        }
        return false;
    }

    /**
     * Clearing the buffer also resets pressCount, so counting starts fresh after the penalty.
     */
    public static synchronized void triggerDesbalance() {
        desbalanceTicks = 16;
        nextDamageMultiplier = 0.5f;
        clear();
        ComboHUDOverlay.getComboBuffer().clear();
        MartialActionQueue.triggerDesbalanceDirectly();

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_37908() != null) {
            BendingAnimationManager.playExhaustion(mc.field_1724);
            mc.field_1724.method_37908().method_8486(
                    mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321(),
                    class_3417.field_15239, class_3419.field_15248, 0.9f, 1.7f, false);
            mc.field_1724.method_37908().method_8486(
                    mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321(),
                    class_3417.field_14726, class_3419.field_15248, 1.3f, 0.85f, false);
        }
    }

    public static synchronized void tick() {
        if (desbalanceTicks > 0) {
            desbalanceTicks--;
        }
        // Forgets the burst once 380 ms pass with no counted press.
        if (pressCount > 0 && System.currentTimeMillis() - recentPresses[0] > SPAM_WINDOW_MS) {
            pressCount = 0;
        }
    }

    public static synchronized boolean isDesbalanced() {
        return desbalanceTicks > 0;
    }

    /**
     * Returns the pending multiplier once and resets it to 1, so the 0.5 reaches a single
     * consumer.
     */
    public static synchronized float consumeDamageMultiplier() {
        float mult = nextDamageMultiplier;
        nextDamageMultiplier = 1.0f;
        return mult;
    }

    /**
     * One slot only: a newer press replaces any older buffered action and restarts its 350 ms
     * lifetime. Presses during desbalance are dropped.
     */
    public static synchronized void bufferAction(MartialActionQueue.QueuedAction action) {
        if (action != null && !isDesbalanced()) {
            bufferedAction = action;
            bufferTimestampMs = System.currentTimeMillis();
        }
    }

    /**
     * Has a side effect: an expired or desbalance-blocked action is discarded here through clear,
     * which also resets pressCount.
     */
    public static synchronized boolean hasBufferedAction() {
        if (bufferedAction == null) return false;
        long elapsed = System.currentTimeMillis() - bufferTimestampMs;
        if (elapsed > BUFFER_EXPIRATION_MS || isDesbalanced()) {
            clear();
            return false;
        }
        return true;
    }

    /**
     * Returns null when nothing live is buffered; otherwise empties the slot.
     */
    public static synchronized MartialActionQueue.QueuedAction consumeBufferedAction() {
        if (!hasBufferedAction()) return null;
        MartialActionQueue.QueuedAction action = bufferedAction;
        clear();
        return action;
    }

    public static synchronized MartialActionQueue.QueuedAction peekBufferedAction() {
        if (!hasBufferedAction()) return null;
        return bufferedAction;
    }

    public static synchronized void clear() {
        bufferedAction = null;
        bufferTimestampMs = 0;
        pressCount = 0;
    }

    /**
     * Reads only its arguments. IDLE and RECOVERY are always inside the window, and ACTIVE is from
     * recoveryStartTick on; the other states never are.
     */
    public static boolean isWithinCancelWindow(MartialAttackState state, int currentProgressTicks, MartialAttackDefinition definition) {
        if (state == MartialAttackState.IDLE) return true;
        if (state == MartialAttackState.RECOVERY) return true;
        if (state == MartialAttackState.ACTIVE && definition != null) {
            return currentProgressTicks >= definition.recoveryStartTick();
        }
        return false;
    }

    /**
     * Unlike hasBufferedAction, this does not discard an expired action and just reports 0.
     */
    public static synchronized long getBufferedTimeRemainingMs() {
        if (bufferedAction == null) return 0;
        long elapsed = System.currentTimeMillis() - bufferTimestampMs;
        return Math.max(0, BUFFER_EXPIRATION_MS - elapsed);
    }
}
