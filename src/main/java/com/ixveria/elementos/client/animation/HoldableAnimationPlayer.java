/*
 * Keyframe animation player that holds its pose while the martial combo queue is charging or
 * channeling. In those states it reports itself active and renders with a zero partial tick. It
 * stops advancing at the windup frame while charging and at the climax frame while channeling; in
 * every other state it defers fully to the base player.
 */
package com.ixveria.elementos.client.animation;

import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackState;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class HoldableAnimationPlayer extends KeyframeAnimationPlayer {
    private final int windupFrame;
    private final int climaxFrame;

    public HoldableAnimationPlayer(KeyframeAnimation animation, int windupFrame, int climaxFrame) {
        super(animation);
        // Clamps the frames so that windup is at least 1 and climax is never before windup. For
        // example, (0, -5) becomes windup 1 and climax 1, and (10, 6) becomes windup 10 and climax
        // 10.
        this.windupFrame = Math.max(1, windupFrame);
        this.climaxFrame = Math.max(this.windupFrame, climaxFrame);
    }

    @Override
    public boolean isActive() {
        MartialAttackState state = MartialActionQueue.getCurrentState();
        // Returns true in these states even when the base player would report itself inactive.
        if (state == MartialAttackState.CHARGING || state == MartialAttackState.CHANNELING) {
            return true;
        }
        return super.isActive();
    }

    @Override
    public void setupAnim(float tickDelta) {
        MartialAttackState state = MartialActionQueue.getCurrentState();
        if (state == MartialAttackState.CHARGING || state == MartialAttackState.CHANNELING) {
            // A zero partial tick keeps the pose from interpolating toward the next tick while the
            // clock is frozen.
            super.setupAnim(0.0f);
        } else {
            super.setupAnim(tickDelta);
        }
    }

    @Override
    public void tick() {
        MartialAttackState state = MartialActionQueue.getCurrentState();
        if (state == MartialAttackState.CHARGING) {
            // Pause at the windup frame
            if (this.getCurrentTick() >= windupFrame) {
                return; // Freeze the animation clock!
            }
        } else if (state == MartialAttackState.CHANNELING) {
            // Pause at the climax frame
            if (this.getCurrentTick() >= climaxFrame) {
                return; // Freeze the animation clock!
            }
        }
        super.tick();
    }
}
