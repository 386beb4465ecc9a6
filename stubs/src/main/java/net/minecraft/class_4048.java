// Stand-in for Minecraft's EntityDimensions.
package net.minecraft;

public class class_4048 {
    public final float field_18067;
    public final float field_18068;
    public final boolean field_18069;

    public class_4048(float width, float height, boolean fixed) {
        this.field_18067 = width;
        this.field_18068 = height;
        this.field_18069 = fixed;
    }

    public static class_4048 method_18384(float width, float height) {
        return new class_4048(width, height, false);
    }

    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, true);
    }

    /** The box of this size standing on the position. */
    public class_238 method_18383(class_243 pos) {
        double half = field_18067 / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + field_18068, pos.field_1350 + half);
    }

    @Override
    public String toString() {
        return "EntityDimensions w=" + field_18067 + ", h=" + field_18068 + ", fixed=" + field_18069;
    }
}
