// Stand-in for PlayerAnimator's modifier layer: one animation, replaced at once, with the fade of
// the last replacement running for its length in ticks.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private AbstractFadeModifier fade;

    public T getAnimation() {
        return animation;
    }

    /** Without fadeFromNothing, the fade only runs when an animation was playing. */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation, boolean fadeFromNothing) {
        this.fade = fadeFromNothing || (animation != null && animation.isActive()) ? fadeModifier : null;
        this.animation = newAnimation;
    }

    @Override
    public boolean isActive() {
        return fade != null || (animation != null && animation.isActive());
    }

    @Override
    public void tick() {
        if (fade != null) {
            fade.tick();
            if (!fade.isActive()) fade = null;
        }
        if (animation != null) animation.tick();
    }
}
