// Stand-in for Minecraft's Registries: the block and entity type registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    static {
        // The vanilla entries are registered as their holder classes load; load them now.
        java.util.Objects.requireNonNull(class_2246.field_10124);
        java.util.Objects.requireNonNull(class_1299.field_6097);
    }

    private class_7923() {}
}
