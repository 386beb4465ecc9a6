// Stand-in for Minecraft's Entity: position, rotation, velocity, box, fire, removal, data tracker
// and NBT, kept as plain values. Velocity moves the entity through move().
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID();
    protected final class_2945 field_6011;

    private class_243 pos = class_243.field_1353;
    private class_2338 blockPos = class_2338.field_10980;
    private class_243 velocity = class_243.field_1353;
    private class_238 boundingBox;
    private float yaw;
    private float pitch;
    public float field_5982;
    public float field_6004;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    private boolean onGround;
    public boolean field_5976;
    public boolean field_5992;
    public boolean field_6037;
    public boolean field_5960;
    public float field_6017;
    public int field_6012;
    private int fireTicks = -1;
    private int frozenTicks;
    private boolean sneaking;
    private boolean sprinting;
    private boolean removed;
    private String customName;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        this.method_5693();
        this.method_5814(0.0, 0.0, 0.0);
    }

    protected abstract void method_5693();

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public void method_51502(class_1937 world) { this.world = world; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return field_6021; }
    public void method_5826(UUID uuid) { this.field_6021 = uuid; }
    public class_2945 method_5841() { return field_6011; }

    public class_2561 method_5477() {
        return class_2561.method_43470(customName != null ? customName : type.method_5882());
    }

    public void setCustomNameForRun(String name) { this.customName = name; }

    // ---- position and rotation ----
    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public class_2338 method_24515() { return blockPos; }

    public void method_5814(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
        this.blockPos = class_2338.method_49637(x, y, z);
        this.boundingBox = method_18377(method_18376()).method_18383(pos);
    }

    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        method_36456(yaw);
        method_36457(pitch);
        this.field_5982 = yaw;
        this.field_6004 = pitch;
    }

    public void method_5725(class_2338 pos, float yaw, float pitch) {
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, pitch);
    }

    public float method_36454() { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public float method_36455() { return pitch; }
    public void method_36457(float pitch) { this.pitch = Math.max(-90.0f, Math.min(90.0f, pitch)); }
    public float method_5791() { return yaw; }
    public float method_43078() { return yaw; }

    public float method_5751() { return method_18381(method_18376()); }

    public float method_18381(class_4050 pose) {
        return method_18377(pose).field_18068 * 0.85f;
    }

    public double method_23320() { return pos.field_1351 + method_5751(); }
    public class_243 method_33571() { return new class_243(pos.field_1352, method_23320(), pos.field_1350); }

    /**
     * This stub ignores tickDelta and gives the eye position as it is now, while Minecraft
     * interpolates from the previous tick's position by tickDelta.
     */
    public class_243 method_5836(float tickDelta) {
        return method_33571();
    }

    /** The unit vector of the rotation, from pitch and yaw in degrees. */
    protected final class_243 method_5631(float pitch, float yaw) {
        float p = pitch * ((float) Math.PI / 180f);
        float y = -yaw * ((float) Math.PI / 180f);
        float cy = class_3532.method_15362(y), sy = class_3532.method_15374(y);
        float cp = class_3532.method_15362(p), sp = class_3532.method_15374(p);
        return new class_243(sy * cp, -sp, cy * cp);
    }

    public class_243 method_5828(float tickDelta) { return method_5631(method_5695(tickDelta), method_5705(tickDelta)); }
    public class_243 method_5663() { return method_5720(); }

    public class_243 method_30950(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, field_6014, pos.field_1352), class_3532.method_16436(tickDelta, field_6036, pos.field_1351),
                class_3532.method_16436(tickDelta, field_5969, pos.field_1350));
    }
    public class_243 method_5720() { return method_5631(pitch, yaw); }
    /**
     * Both ignore tickDelta in this stub, while Minecraft interpolates from the previous tick's
     * pitch and yaw unless tickDelta is 1.
     */
    public float method_5695(float tickDelta) { return pitch; }
    public float method_5705(float tickDelta) { return yaw; }

    // ---- size ----
    public class_4050 method_18376() { return class_4050.field_18076; }

    public class_4048 method_18377(class_4050 pose) {
        return type.method_18386();
    }

    public class_238 method_5829() { return boundingBox; }
    public void method_5857(class_238 box) { this.boundingBox = box; }
    public float method_17681() { return method_18377(method_18376()).field_18067; }
    public float method_17682() { return method_18377(method_18376()).field_18068; }

    // ---- velocity and movement ----
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }
    public void method_5762(double x, double y, double z) { method_18799(velocity.method_1031(x, y, z)); }
    public void method_5785() { this.field_6037 = true; }

    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }

    /**
     * Moves by the offset. Without no-clip, a downward move stops on top of the first solid block
     * it meets; landing ends the fall through method_5623.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        double oldY = pos.field_1351;
        double newX = pos.field_1352 + movement.field_1352;
        double newY = oldY + movement.field_1351;
        double newZ = pos.field_1350 + movement.field_1350;
        boolean landed = false;
        // Only downward moves are checked here, so horizontal and upward moves pass through
        // blocks, unlike Minecraft's move, which collides the bounding box on every axis.
        if (!field_5960 && movement.field_1351 <= 0) {
            for (int by = class_3532.method_15357(oldY - 1.0E-7); by >= class_3532.method_15357(newY - 1.0E-7); by--) {
                class_2338 below = class_2338.method_49637(newX, by, newZ);
                if (world.method_8320(below).method_26212(world, below)) {
                    if (newY <= by + 1.0) {
                        newY = by + 1.0;
                        landed = true;
                    }
                    break;
                }
            }
        }
        method_5814(newX, newY, newZ);
        if (field_5960) return;
        this.field_5992 = landed && movement.field_1351 < 0;
        this.onGround = landed;
        if (landed && velocity.field_1351 < 0) {
            this.velocity = new class_243(velocity.field_1352, 0.0, velocity.field_1350);
        }
        method_5623(newY - oldY, landed, world.method_8320(blockPos.method_10074()), blockPos.method_10074());
    }

    /** Adds up the fall distance and, on landing, hands it to the fall damage handling. */
    protected void method_5623(double heightDifference, boolean onGround, class_2680 landedState, class_2338 landedPosition) {
        if (onGround) {
            if (field_6017 > 0.0f) {
                // This stub calls method_5747 directly with multiplier 1 and leaves landedState
                // and landedPosition unused, while Minecraft lets the block landed upon handle the
                // fall, so hay bales or slime blocks lessen or cancel the damage.
                method_5747(field_6017, 1.0f, world.method_48963().method_48827());
            }
            field_6017 = 0.0f;
        } else if (heightDifference < 0.0) {
            field_6017 -= (float) heightDifference;
        }
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    // ---- ticking ----
    public void method_5773() {
        method_5670();
    }

    public void method_5670() {
        this.field_6014 = pos.field_1352;
        this.field_6036 = pos.field_1351;
        this.field_5969 = pos.field_1350;
        this.field_5982 = yaw;
        this.field_6004 = pitch;
        // Burning deals no damage in this stub, while Minecraft's base tick hurts a burning entity
        // every 20 ticks and also hurts it in lava.
        if (fireTicks > 0) {
            fireTicks--;
        }
        if (method_5771()) {
            method_5639(15);
        }
    }

    // ---- state ----
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_5650(class_5529 reason) { this.removed = true; }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public void method_5768() { method_5650(class_5529.field_26998); }

    public boolean method_7325() { return false; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, sound, class_3419.field_15254, volume, pitch);
    }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    /**
     * Always false in this stub, while Minecraft reads the entity's swimming flag.
     */
    public boolean method_5681() { return false; }

    public boolean method_5799() {
        // Here and in method_5771 this stub tests only the block at blockPos against the water or
        // lava block, while Minecraft tests the fluid over the whole bounding box, so waterlogged
        // blocks count too.
        return world.method_8320(blockPos).method_27852(class_2246.field_10382);
    }

    public boolean method_5869() {
        return world.method_8320(class_2338.method_49637(pos.field_1352, method_23320(), pos.field_1350)).method_27852(class_2246.field_10382);
    }

    public boolean method_5721() { return method_5799(); }

    public boolean method_5771() {
        return world.method_8320(blockPos).method_27852(class_2246.field_10164);
    }

    // ---- fire and freezing ----
    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { this.fireTicks = ticks; }
    public boolean method_5809() { return fireTicks > 0; }
    public void method_5639(int seconds) { if (fireTicks < seconds * 20) fireTicks = seconds * 20; }
    public void method_5646() { this.fireTicks = 0; }
    public int method_32312() { return frozenTicks; }
    public void method_32317(int ticks) { this.frozenTicks = ticks; }
    /**
     * Always true in this stub, while Minecraft gives false for entity types in the freeze-immune
     * tag.
     */
    public boolean method_32316() { return true; }

    // ---- combat ----
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5810() { return false; }
    public boolean method_5675() { return true; }
    public boolean method_5863() { return false; }
    /**
     * Does nothing in this stub, while Minecraft adds velocity that pushes the two entities apart.
     */
    public void method_5697(class_1297 entity) {}
    public boolean method_30949(class_1297 other) { return false; }

    public double method_5649(double x, double y, double z) {
        return pos.method_1028(x, y, z);
    }

    public double method_5707(class_243 p) { return pos.method_1025(p); }
    public double method_5858(class_1297 other) { return pos.method_1025(other.pos); }
    public float method_5739(class_1297 other) { return (float) pos.method_1022(other.pos); }

    // ---- NBT ----
    public class_2487 method_5647(class_2487 nbt) {
        // This stub writes separate PosX to MotionZ, Yaw and Pitch keys, an id and Fire as an int,
        // while Minecraft writes Pos, Motion and Rotation lists and Fire as a short, and adds id
        // only when it saves the whole entity, so NBT written by one does not read back in the
        // other.
        nbt.method_10582("id", String.valueOf(class_7923.field_41177.method_10221(type)));
        nbt.method_10549("PosX", pos.field_1352);
        nbt.method_10549("PosY", pos.field_1351);
        nbt.method_10549("PosZ", pos.field_1350);
        nbt.method_10549("MotionX", velocity.field_1352);
        nbt.method_10549("MotionY", velocity.field_1351);
        nbt.method_10549("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10548("FallDistance", field_6017);
        nbt.method_10569("Fire", fireTicks);
        nbt.method_10556("OnGround", onGround);
        nbt.method_25927("UUID", field_6021);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        method_5814(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"));
        method_18800(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
        method_36456(nbt.method_10583("Yaw"));
        method_36457(nbt.method_10583("Pitch"));
        this.field_6017 = nbt.method_10583("FallDistance");
        this.fireTicks = nbt.method_10550("Fire");
        this.onGround = nbt.method_10577("OnGround");
        if (nbt.method_25928("UUID")) this.field_6021 = nbt.method_25926("UUID");
        method_5749(nbt);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", " + pos + "]";
    }

    public enum class_5529 {
        field_26998,
        field_26999,
        field_27000,
        field_27001,
        field_27002
    }
}
