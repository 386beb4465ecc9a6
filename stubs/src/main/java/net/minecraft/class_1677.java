// Stand-in for Minecraft's SmallFireballEntity: sets what it hits on fire for 5 damage.
package net.minecraft;

public class class_1677 extends class_1676 {
    public class_1677(class_1299<? extends class_1677> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected double gravityForRun() {
        return 0.0;
    }

    @Override
    protected void method_7454(class_3966 hit) {
        hit.method_17782().method_5639(5);
        hit.method_17782().method_5643(method_37908().method_48963().method_48794(), 5.0f);
        method_31472();
    }

    @Override
    protected void method_24920(class_3965 hit) {
        // Sets no fire at the block, unlike the game.
        method_31472();
    }
}
