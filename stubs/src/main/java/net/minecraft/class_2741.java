// Stand-in for Minecraft's Properties: the light level the mod sets.
package net.minecraft;

public final class class_2741 {
    public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15);

    private class_2741() {}
}
