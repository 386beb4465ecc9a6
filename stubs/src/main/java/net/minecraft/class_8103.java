// Stand-in for Minecraft's DamageTypeTags: the fire and fall tags, with the stand-in's types.
package net.minecraft;

import java.util.Set;

public final class class_8103 {
    public static final class_6862<class_8110> field_42246 = new class_6862<>(new class_2960("minecraft", "is_fire"),
            Set.of(class_8109.IN_FIRE, class_8109.ON_FIRE, class_8109.LAVA, class_8109.HOT_FLOOR, class_8109.FIREBALL));
    public static final class_6862<class_8110> field_42252 = new class_6862<>(new class_2960("minecraft", "is_fall"),
            Set.of(class_8109.FALL, class_8109.STALAGMITE));

    private class_8103() {}
}
