// Stand-in for PlayerAnimator's animation: something a layer ticks while it is active.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    default void tick() {}

    default void setupAnim(float tickDelta) {}
}
