// Stand-in for Minecraft's ArrowEntity.
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Unlike Minecraft, sets no pickup permission for players.
     */
    public class_1667(class_1937 world, class_1309 owner) {
        this(class_1299.field_6122, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        method_7432(owner);
    }
}
