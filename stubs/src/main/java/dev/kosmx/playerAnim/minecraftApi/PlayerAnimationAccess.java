// Stand-in for PlayerAnimator's player access: the layer registration event, fired when a client
// player is created, and each player's stack and associated data (kept on class_742, where the
// library's mixin keeps them). The event has the shape of Fabric's, whose stand-in it reuses.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;
import net.minecraft.class_742;

public final class PlayerAnimationAccess {
    public static final Event<AnimationRegister> REGISTER_ANIMATION_EVENT = new Event<>(listeners -> (player, animationStack) -> {
        for (AnimationRegister listener : listeners) {
            listener.registerAnimation(player, animationStack);
        }
    });

    private PlayerAnimationAccess() {}

    public static AnimationStack getPlayerAnimLayer(class_742 player) {
        return player.animationStackForRun();
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(class_742 player) {
        return new PlayerAssociatedAnimationData(player);
    }

    @FunctionalInterface
    public interface AnimationRegister {
        void registerAnimation(class_742 player, AnimationStack animationStack);
    }

    public static final class PlayerAssociatedAnimationData {
        private final class_742 player;

        private PlayerAssociatedAnimationData(class_742 player) {
            this.player = player;
        }

        public IAnimation get(class_2960 id) {
            return player.animationDataForRun().get(id);
        }

        public void set(class_2960 id, IAnimation animation) {
            player.animationDataForRun().put(id, animation);
        }
    }
}
