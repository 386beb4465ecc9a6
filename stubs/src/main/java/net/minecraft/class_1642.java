// Stand-in for Minecraft's ZombieEntity: a plain living mob for a run to strike. No AI.
package net.minecraft;

public class class_1642 extends class_1309 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return class_1799.field_8037;
    }
}
