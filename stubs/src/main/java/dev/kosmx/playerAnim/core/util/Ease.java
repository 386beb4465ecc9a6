// Stand-in for PlayerAnimator's easing functions: the ones the mod names.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    OUTCUBIC,
    INOUTSINE
}
