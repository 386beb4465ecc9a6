// Stand-in for PlayerAnimator's fade modifier: active for its length in ticks.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

public abstract class AbstractFadeModifier implements IAnimation {
    private final int length;
    /**
     * Stored but never applied here; PlayerAnimator's fade eases its blend with it.
     */
    private final Ease ease;
    private int time;

    protected AbstractFadeModifier(int length, Ease ease) {
        this.length = length;
        this.ease = ease;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length, ease) {};
    }

    @Override
    public boolean isActive() {
        return time < length;
    }

    @Override
    public void tick() {
        time++;
    }
}
