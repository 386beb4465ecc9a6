// Stand-in for Minecraft's EntityType: a factory, a spawn group and dimensions.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1642> field_6051 = register("zombie",
            new class_1299<>(class_1642::new, class_1311.field_6302, class_4048.method_18384(0.6f, 1.95f), 8, 3));
    public static final class_1299<class_1657> field_6097 = register("player",
            new class_1299<>(null, class_1311.field_17715, class_4048.method_18384(0.6f, 1.8f), 32, 2));
    public static final class_1299<class_1667> field_6122 = register("arrow",
            new class_1299<>(class_1667::new, class_1311.field_17715, class_4048.method_18384(0.5f, 0.5f), 4, 20));
    public static final class_1299<class_1677> field_6049 = register("small_fireball",
            new class_1299<>(class_1677::new, class_1311.field_17715, class_4048.method_18384(0.3125f, 0.3125f), 4, 10));
    public static final class_1299<class_1540> field_6089 = register("falling_block",
            new class_1299<>(class_1540::new, class_1311.field_17715, class_4048.method_18384(0.98f, 0.98f), 10, 20));

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private final int maxTrackDistance;
    private final int trackTickInterval;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, int maxTrackDistance, int trackTickInterval) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
        this.maxTrackDistance = maxTrackDistance;
        this.trackTickInterval = trackTickInterval;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", id), type);
    }

    public T method_5883(class_1937 world) {
        // This stub skips Minecraft's check that the type's features are enabled in the world, a
        // check under which create gives null when they are not.
        return factory == null ? null : factory.create(this, world);
    }

    public class_1311 method_5891() { return spawnGroup; }
    public class_4048 method_18386() { return dimensions; }
    public int method_18387() { return maxTrackDistance; }
    public int method_18388() { return trackTickInterval; }

    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity" : "entity." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
