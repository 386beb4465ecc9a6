// Stand-in for Minecraft's ProjectileEntity: an owner, and a tick that moves by the velocity and
// hands the first entity or block crossed to the hit handlers.
package net.minecraft;

import java.util.UUID;

public abstract class class_1676 extends class_1297 {
    private UUID ownerUuid;
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.method_5667();
    }

    /**
     * Only the stored reference, so after reading NBT it stays null, while the game finds the
     * owner by its UUID on the server.
     */
    public class_1297 method_24921() {
        return owner;
    }

    /** Aims along the vector at the speed; the divergence is left out in the stand-in. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        method_18799(new class_243(x, y, z).method_1029().method_1021(speed));
    }

    protected double gravityForRun() {
        return 0.05;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 start = method_19538();
        class_243 end = start.method_1019(method_18798());
        class_3965 blockHit = method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        class_243 stop = blockHit.method_17783() == class_239.class_240.field_1333 ? end : blockHit.method_17784();
        class_3966 entityHit = class_1675.method_18077(method_37908(), this, start, stop,
                method_5829().method_18804(method_18798()).method_1014(1.0), e -> e.method_5805() && !e.method_7325() && e != owner);
        if (entityHit != null) {
            method_7454(entityHit);
        } else if (blockHit.method_17783() == class_239.class_240.field_1332) {
            method_33574(stop);
            method_24920(blockHit);
        } else {
            method_33574(end);
            class_243 v = method_18798();
            // Air drag applies even in water, where the game slows arrows more.
            method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - gravityForRun(), v.field_1350 * 0.99);
        }
    }

    protected void method_7454(class_3966 hit) {}

    protected void method_24920(class_3965 hit) {}

    @Override
    protected void method_5652(class_2487 nbt) {
        if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_25928("Owner")) ownerUuid = nbt.method_25926("Owner");
    }

    @Override
    protected void method_5693() {}
}
