// Stand-in for Minecraft's EntityAttribute: an id and a default value.
package net.minecraft;

public class class_1320 {
    private final String id;
    private final double fallback;

    public class_1320(String id, double fallback) {
        this.id = id;
        this.fallback = fallback;
    }

    public double method_6118() { return fallback; }

    @Override
    public String toString() {
        return id;
    }
}
