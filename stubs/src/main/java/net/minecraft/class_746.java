// Stand-in for Minecraft's ClientPlayerEntity: the local player, moved by its keyboard input,
// sneaking as that input says, and playing its sounds straight into its world.
package net.minecraft;

public class class_746 extends class_742 {
    public class_744 field_3913;

    public class_746(class_310 client, class_638 world, String name) {
        super(world, name);
        this.field_3913 = new class_743(client.field_1690);
    }

    /** Movement reads this tick's keyboard input first. */
    @Override
    public void method_6007() {
        field_3913.method_3129(method_5715(), 0.3f);
        field_6212 = field_3913.field_3907;
        super.method_6007();
    }

    @Override
    public boolean method_5715() {
        return field_3913 != null && field_3913.field_3903;
    }

    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        method_37908().method_8486(method_23317(), method_23318(), method_23321(), sound, class_3419.field_15248, volume, pitch, false);
    }
}
