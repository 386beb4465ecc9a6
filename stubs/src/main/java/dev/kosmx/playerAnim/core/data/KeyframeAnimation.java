// Stand-in for PlayerAnimator's keyframe animation: its end tick and its extra data (the name).
// The stand-in plays no moves.
package dev.kosmx.playerAnim.core.data;

import java.util.HashMap;
import java.util.Map;

public final class KeyframeAnimation {
    public final int endTick;
    public final Map<String, Object> extraData = new HashMap<>();

    public KeyframeAnimation(String name, int endTick) {
        this.endTick = endTick;
        extraData.put("name", name);
    }
}
