// Stand-in for Minecraft's KeyBinding: its key, whether that key is held, and the presses not yet
// taken by wasPressed(). Every binding of a key follows that key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private final String category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        this.category = category;
        // The game maps each key to a single binding, the last one made, so only that binding gets
        // held state and presses.
        ALL.add(this);
    }

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) binding.pressed = pressed;
        }
    }

    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) binding.timesPressed++;
        }
    }

    public static void method_1437() {
        for (class_304 binding : ALL) {
            binding.pressed = false;
            binding.timesPressed = 0;
        }
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        // scanCode is ignored here; when keyCode is -1, the game compares scanCode against
        // scan-code bindings instead.
        return boundKey.type() == class_3675.class_307.field_1668 && keyCode == boundKey.method_1444();
    }

    public String method_1431() { return translationKey; }
    public String method_1423() { return category; }
    public class_3675.class_306 method_1429() { return boundKey; }
}
