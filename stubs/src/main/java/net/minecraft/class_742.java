// Stand-in for Minecraft's AbstractClientPlayerEntity, used for the other players a client sees.
// It carries PlayerAnimator's part (the animation stack and the data mods attach), and fires the
// library's layer registration event when created, as the library's mixin does.
package net.minecraft;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;

public class class_742 extends class_1657 {
    private final AnimationStack animationStack = new AnimationStack();
    private final Map<class_2960, IAnimation> animationData = new HashMap<>();

    public class_742(class_638 world, String name) {
        super(world, name);
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.invoker().registerAnimation(this, animationStack);
    }

    public AnimationStack animationStackForRun() { return animationStack; }
    public Map<class_2960, IAnimation> animationDataForRun() { return animationData; }
}
