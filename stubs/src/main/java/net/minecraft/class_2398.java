// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns, by id.
package net.minecraft;

public final class class_2398 {
    /**
     * Types here are plain objects holding an id. The game registers each one in its particle type
     * registry, and its simple types also carry a show-always flag that is absent here.
     */
    public static final class_2400 field_11201 = new class_2400("heart");
    public static final class_2400 field_11202 = new class_2400("splash");
    public static final class_2400 field_11203 = new class_2400("poof");
    public static final class_2400 field_11204 = new class_2400("cloud");
    public static final class_2400 field_11205 = new class_2400("crit");
    public static final class_2400 field_11208 = new class_2400("enchanted_hit");
    public static final class_2396<class_2388> field_11217 = new class_2396<>("block");
    public static final class_2400 field_11227 = new class_2400("sweep_attack");
    public static final class_2400 field_11232 = new class_2400("dripping_water");
    public static final class_2400 field_11236 = new class_2400("explosion");
    public static final class_2400 field_11237 = new class_2400("large_smoke");
    public static final class_2400 field_11239 = new class_2400("lava");
    public static final class_2400 field_11240 = new class_2400("flame");
    public static final class_2400 field_11251 = new class_2400("smoke");
    public static final class_2400 field_17430 = new class_2400("campfire_cosy_smoke");
    public static final class_2400 field_18306 = new class_2400("falling_water");
    public static final class_2400 field_27783 = new class_2400("small_flame");
    public static final class_2400 field_28013 = new class_2400("snowflake");
    public static final class_2400 field_28479 = new class_2400("glow");
    public static final class_2400 field_29644 = new class_2400("electric_spark");
    public static final class_2396<class_2390> field_11212 = new class_2396<>("dust");

    private class_2398() {}
}
