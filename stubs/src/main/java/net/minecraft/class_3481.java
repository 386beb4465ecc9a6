// Stand-in for Minecraft's BlockTags: the tags the mod reads, holding the stand-in's blocks.
package net.minecraft;

import java.util.Set;

/**
 * Tags hold fixed block sets here, while Minecraft fills tags from data.
 */
public final class class_3481 {
    public static final class_6862<class_2248> field_25806 = new class_6862<>(new class_2960("minecraft", "base_stone_overworld"),
            Set.of(class_2246.field_10340));
    public static final class_6862<class_2248> field_25807 = new class_6862<>(new class_2960("minecraft", "base_stone_nether"),
            Set.of(class_2246.field_10515));
    public static final class_6862<class_2248> field_29822 = new class_6862<>(new class_2960("minecraft", "dirt"),
            Set.of(class_2246.field_10566, class_2246.field_10219));
    public static final class_6862<class_2248> field_15466 = new class_6862<>(new class_2960("minecraft", "sand"),
            Set.of(class_2246.field_10102));

    private class_3481() {}
}
