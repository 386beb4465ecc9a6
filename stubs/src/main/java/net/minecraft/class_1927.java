// Stand-in for Minecraft's Explosion: damages and pushes living entities within twice its power.
package net.minecraft;

public class class_1927 {
    private final class_1937 world;
    private final class_1297 entity;
    private final double x;
    private final double y;
    private final double z;
    private final float power;

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power) {
        this.world = world;
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
    }

    public void method_8348() {
        double reach = power * 2.0;
        class_243 center = new class_243(x, y, z);
        class_238 box = new class_238(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        // Unlike the game, no blocks are broken, and damage and push leave out the game's exposure
        // (line-of-sight) factor.
        for (class_1297 target : world.method_8335(entity, box)) {
            double dist = target.method_19538().method_1022(center) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            target.method_5643(world.method_48963().method_48807(this), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            class_243 push = target.method_19538().method_1020(center).method_1029().method_1021(impact);
            target.method_18799(target.method_18798().method_1019(push));
            target.field_6037 = true;
        }
    }

    public class_243 getPositionForRun() { return new class_243(x, y, z); }
    public float getPowerForRun() { return power; }
    public class_1297 method_8347() { return entity; }
}
