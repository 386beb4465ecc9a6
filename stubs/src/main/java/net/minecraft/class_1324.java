// Stand-in for Minecraft's EntityAttributeInstance: a base value and its modifiers, computed as
// the game does (additions, then multiples of the base, then multiples of the total).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private final class_1320 attribute;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_1320 attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public class_1320 method_6198() { return attribute; }
    public double method_6201() { return baseValue; }
    public void method_6192(double baseValue) { this.baseValue = baseValue; }
    public class_1322 method_6199(UUID id) { return modifiers.get(id); }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void method_6200(UUID id) {
        modifiers.remove(id);
    }

    /**
     * The total is returned unclamped and recomputed on each call, while the game clamps it to the
     * attribute's range.
     */
    public double method_6194() {
        double value = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.method_6182() == class_1322.class_1323.field_6328) value += m.method_6186();
        }
        double result = value;
        for (class_1322 m : modifiers.values()) {
            if (m.method_6182() == class_1322.class_1323.field_6330) result += value * m.method_6186();
        }
        for (class_1322 m : modifiers.values()) {
            if (m.method_6182() == class_1322.class_1323.field_6331) result *= 1.0 + m.method_6186();
        }
        return result;
    }
}
