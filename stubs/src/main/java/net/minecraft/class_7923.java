// Stand-in for Minecraft's Registries: the block and entity type registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    static {
        // The vanilla blocks are registered as their holder class loads; load it now (a no-op when
        // that class is what is loading this one).
        class_2248 air = class_2246.field_10124;
    }

    private class_7923() {}
}
