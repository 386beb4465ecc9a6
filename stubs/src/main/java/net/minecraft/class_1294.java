// Stand-in for Minecraft's StatusEffects: the effects the mod gives.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5904 = new class_1291("speed");
    public static final class_1291 field_5909 = new class_1291("slowness");
    public static final class_1291 field_5917 = new class_1291("haste");
    public static final class_1291 field_5910 = new class_1291("strength");
    public static final class_1291 field_5911 = new class_1291("weakness");
    public static final class_1291 field_5918 = new class_1291("fire_resistance");
    public static final class_1291 field_5906 = new class_1291("slow_falling");

    private class_1294() {}
}
