// Stand-in for Minecraft's FallingBlockEntity: a block that flies by its velocity with gravity
// and sets itself down where it lands.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 block = class_2246.field_10340.method_9564();
    public int field_7192;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    /** Lifts the block out of the world into a new falling block entity. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(class_1299.field_6089, world);
        entity.block = state;
        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        // Always leaves air here, where the game leaves the fluid of a waterlogged block.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(entity);
        return entity;
    }

    public class_2680 method_6962() { return block; }

    @Override
    public void method_5773() {
        super.method_5773();
        field_7192++;
        class_243 v = method_18798();
        method_18800(v.field_1352, v.field_1351 - 0.04, v.field_1350);
        method_5784(class_1313.field_6308, method_18798());
        method_18799(method_18798().method_1021(0.98));
        if (method_24828()) {
            class_2338 at = method_24515();
            // If the block cannot be placed, the entity just goes, while the game may drop it as
            // an item.
            if (method_37908().method_8320(at).method_45474()) method_37908().method_8501(at, block);
            method_31472();
        } else if (field_7192 > 600) {
            method_31472();
        }
    }

    @Override
    protected void method_5693() {}

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("BlockState", class_2512.method_10686(block));
        nbt.method_10569("Time", field_7192);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        block = class_2512.method_10681(class_7923.field_41175.method_46771(), nbt.method_10562("BlockState"));
        field_7192 = nbt.method_10550("Time");
    }
}
