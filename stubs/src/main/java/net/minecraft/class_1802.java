// Stand-in for Minecraft's Items: the items the mod looks for or hands out.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792("air");
    public static final class_1792 field_20391 = new class_1792("stone");
    public static final class_1792 field_20412 = new class_1792("cobblestone");
    public static final class_1792 field_28866 = new class_1792("cobbled_deepslate");
    public static final class_1792 field_8110 = new class_1792("dirt");
    public static final class_1792 field_8426 = new class_1792("ice");
    public static final class_1792 field_8081 = new class_1792("packed_ice");
    public static final class_1792 field_8178 = new class_1792("blue_ice");
    public static final class_1792 field_8705 = new class_1792("water_bucket");
    public static final class_1792 field_27876 = new class_1792("powder_snow_bucket");
    public static final class_1792 field_8574 = new class_1792("potion");
    public static final class_1792 field_8550 = new class_1792("bucket");
    public static final class_1792 field_8469 = new class_1792("glass_bottle");

    private class_1802() {}
}
