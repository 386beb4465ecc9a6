// Stand-in for Minecraft's PersistentProjectileEntity: an arrow-like projectile whose hit deals
// its damage scaled by its speed and which stops in the block it strikes.
package net.minecraft;

public abstract class class_1665 extends class_1676 {
    private double damage = 2.0;
    protected boolean field_7588;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    public void method_7438(double damage) { this.damage = damage; }
    public double method_7448() { return damage; }

    @Override
    public void method_5773() {
        if (field_7588) {
            method_5670();
            return;
        }
        super.method_5773();
    }

    @Override
    protected void method_7454(class_3966 hit) {
        int amount = (int) Math.ceil(Math.max(0.0, method_18798().method_1033() * damage));
        class_1297 owner = method_24921();
        hit.method_17782().method_5643(method_37908().method_48963().method_48803(this, owner == null ? this : owner), amount);
        method_31472();
    }

    @Override
    protected void method_24920(class_3965 hit) {
        field_7588 = true;
        method_18799(class_243.field_1353);
    }
}
