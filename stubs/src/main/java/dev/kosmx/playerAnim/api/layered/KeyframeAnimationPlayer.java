// Stand-in for PlayerAnimator's keyframe player: counts its ticks and is active until the
// animation's end tick.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;

    public KeyframeAnimationPlayer(KeyframeAnimation animation) {
        this.data = animation;
    }

    public KeyframeAnimation getData() {
        return data;
    }

    public int getCurrentTick() {
        return currentTick;
    }

    @Override
    public boolean isActive() {
        return currentTick < data.endTick;
    }

    @Override
    public void tick() {
        currentTick++;
    }
}
