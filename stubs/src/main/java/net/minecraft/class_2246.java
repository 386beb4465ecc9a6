// Stand-in for Minecraft's Blocks: the blocks the mod names, and a few plain ones (dirt, grass,
// sand, netherrack, planks) that runs build surroundings from, with their game hardness.
package net.minecraft;

import java.util.Map;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(0.0f, class_2248.Kind.AIR, Map.of()));
    public static final class_2248 field_10340 = register("stone", new class_2248(1.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(0.6f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10566 = register("dirt", new class_2248(0.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(2.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(2.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_29031 = register("cobbled_deepslate", new class_2248(3.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10102 = register("sand", new class_2248(0.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10255 = register("gravel", new class_2248(0.6f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_9979 = register("sandstone", new class_2248(0.8f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10344 = register("red_sandstone", new class_2248(0.8f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10415 = register("terracotta", new class_2248(1.25f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10460 = register("clay", new class_2248(0.6f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10540 = register("obsidian", new class_2248(50.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(50.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_27114 = register("calcite", new class_2248(0.75f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_28049 = register("dripstone_block", new class_2248(1.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10471 = register("end_stone", new class_2248(3.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_37556 = register("packed_mud", new class_2248(1.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_37557 = register("mud_bricks", new class_2248(1.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10135 = register("prismarine", new class_2248(1.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10515 = register("netherrack", new class_2248(0.4f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(2.0f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10092 = register("magma_block", new class_2248(0.5f, class_2248.Kind.SOLID, Map.of()));
    /**
     * Water and lava have no level property here, unlike the game's fluid blocks, so they have
     * only their default state.
     */
    public static final class_2248 field_10382 = register("water", new class_2248(100.0f, class_2248.Kind.FLUID, Map.of()));
    public static final class_2248 field_10164 = register("lava", new class_2248(100.0f, class_2248.Kind.FLUID, Map.of()));
    public static final class_2248 field_10036 = register("fire", new class_2248(0.0f, class_2248.Kind.PASSABLE, Map.of()));
    public static final class_2248 field_22089 = register("soul_fire", new class_2248(0.0f, class_2248.Kind.PASSABLE, Map.of()));
    public static final class_2248 field_10295 = register("ice", new class_2248(0.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10225 = register("packed_ice", new class_2248(0.5f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10384 = register("blue_ice", new class_2248(2.8f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_10110 = register("frosted_ice", new class_2248(0.5f, class_2248.Kind.SOLID, Map.of()));
    /**
     * No layers property: the snow layer is one fixed passable state, where the game's snow has
     * one to eight layers.
     */
    public static final class_2248 field_10477 = register("snow", new class_2248(0.1f, class_2248.Kind.PASSABLE, Map.of()));
    public static final class_2248 field_10491 = register("snow_block", new class_2248(0.2f, class_2248.Kind.SOLID, Map.of()));
    public static final class_2248 field_27879 = register("powder_snow", new class_2248(0.25f, class_2248.Kind.NON_SOLID, Map.of()));
    public static final class_2248 field_31037 = register("light", new class_2248(-1.0f, class_2248.Kind.PASSABLE, Map.of(class_2741.field_12538, 15)));

    private class_2246() {}

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), block);
    }
}
