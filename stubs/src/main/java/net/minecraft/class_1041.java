// Stand-in for Minecraft's Window: a 427×240 window at GUI scale 1, and the keys and mouse
// buttons held on it, which a run sets.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1041 {
    private final Set<Integer> keys = new HashSet<>();
    private final Set<Integer> buttons = new HashSet<>();

    public long method_4490() { return 1L; }
    public int method_4486() { return 427; }
    public int method_4502() { return 240; }

    public void setKeyForRun(int key, boolean down) {
        if (down) keys.add(key); else keys.remove(key);
    }

    public boolean isKeyDownForRun(int key) { return keys.contains(key); }

    public void setMouseButtonForRun(int button, boolean down) {
        if (down) buttons.add(button); else buttons.remove(button);
    }

    public boolean isMouseButtonDownForRun(int button) { return buttons.contains(button); }

    public void releaseAllForRun() {
        keys.clear();
        buttons.clear();
    }
}
