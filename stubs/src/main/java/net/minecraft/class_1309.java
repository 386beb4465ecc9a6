// Stand-in for Minecraft's LivingEntity: health, damage with invulnerability ticks, status effects
// kept as values, attributes, knockback, and a tick that moves by velocity with plain gravity and
// drag and hands landings to handleFallDamage.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Damage is taken straight off health, with no armour, resistance or absorption, and death only
 * sets a flag and counts ticks to removal, unlike the game, which also reduces damage and runs its
 * death handling and drops.
 */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1291, class_1293> activeEffects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    public int field_6008;
    public int field_6235;
    public int field_6213;
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public float field_6212;
    protected class_1282 lastDamageSource;
    protected float lastDamageTaken;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        // Only these three attributes exist here, so method_5996 gives null for any other, while
        // the game fills more from the entity type's default attributes.
        attributes.put(class_5134.field_23716, new class_1324(class_5134.field_23716, 20.0));
        attributes.put(class_5134.field_23719, new class_1324(class_5134.field_23719, 0.1));
        attributes.put(class_5134.field_23721, new class_1324(class_5134.field_23721, 1.0));
        this.health = method_6063();
    }

    // ---- health ----
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6194(); }
    public void method_6025(float amount) { if (health > 0.0f) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0.0f; }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0f;
    }

    /** The last damage source and amount applied, for a run to read. */
    public class_1282 method_6081() { return lastDamageSource; }
    public float lastDamageTakenForRun() { return lastDamageTaken; }

    /**
     * Lowers health. While the invulnerability ticks of an earlier hit last, only the part above
     * that hit counts, as in the game.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || method_29504()) return false;
        if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) return false;
        if (source.method_48789(class_8103.field_42246)) method_5639(0);
        boolean fullHit = true;
        float applied = amount;
        if (field_6008 > 10) {
            if (amount <= lastDamageTaken) return false;
            applied = amount - lastDamageTaken;
            fullHit = false;
        }
        this.lastDamageTaken = amount;
        if (fullHit) {
            this.field_6008 = 20;
            this.field_6235 = 10;
        }
        this.lastDamageSource = source;
        method_6033(health - applied);
        if (method_37908() instanceof class_3218 world && world.entityDamageSinkForRun != null) {
            world.entityDamageSinkForRun.accept(new class_8143(method_5628()));
        }
        if (health <= 0.0f) {
            this.dead = true;
        }
        return true;
    }

    /**
     * Knockback resistance is not read in this stub, unlike the game, which scales the strength
     * down by it.
     */
    public void method_6005(double strength, double x, double z) {
        if (strength <= 0.0) return;
        this.field_6037 = true;
        class_243 velocity = method_18798();
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(velocity.field_1352 / 2.0 - push.field_1352, method_24828() ? Math.min(0.4, velocity.field_1351 / 2.0 + strength) : velocity.field_1351,
                velocity.field_1350 / 2.0 - push.field_1350);
    }

    // ---- status effects ----
    public boolean method_6092(class_1293 effect) {
        class_1293 current = activeEffects.get(effect.method_5579());
        if (current == null || effect.method_5578() > current.method_5578()
                || (effect.method_5578() == current.method_5578() && effect.method_5584() > current.method_5584())) {
            activeEffects.put(effect.method_5579(), effect);
            return true;
        }
        return false;
    }

    public boolean method_6059(class_1291 effect) { return activeEffects.containsKey(effect); }
    public class_1293 method_6112(class_1291 effect) { return activeEffects.get(effect); }
    public boolean method_6016(class_1291 effect) { return activeEffects.remove(effect) != null; }
    public java.util.Collection<class_1293> method_6026() { return activeEffects.values(); }

    // ---- attributes ----
    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    // ---- hands ----
    public abstract class_1799 method_5998(class_1268 hand);

    // ---- rotation ----
    @Override
    public float method_43078() { return field_6283; }
    public void method_5847(float headYaw) { this.field_6241 = headYaw; }
    public float method_5791() { return field_6241; }

    /** Turns the body toward the movement; the returned value feeds the walk animation. */
    protected float method_6031(float bodyRotation, float headRotation) {
        float diff = class_3532.method_15393(bodyRotation - field_6283);
        field_6283 += diff * 0.3f;
        float headDiff = class_3532.method_15393(method_36454() - field_6283);
        if (Math.abs(headDiff) > 50.0f) {
            field_6283 += headDiff - Math.signum(headDiff) * 50.0f;
        }
        return headRotation;
    }

    /**
     * Always false in this stub, while the game reports whether the entity is gliding.
     */
    public boolean method_6128() { return false; }

    /** A living entity stops crosshair and projectile traces. */
    @Override
    public boolean method_5863() { return !method_31481(); }

    /** The stand-in has no climbable blocks. */
    public boolean method_6101() { return false; }

    public class_5819 method_6051() { return method_37908().method_8409(); }

    /**
     * Only the spectator check is made here, while the game also exempts freeze-immune entity
     * types and entities wearing leather armour.
     */
    @Override
    public boolean method_32316() {
        return !method_7325();
    }

    // ---- ticking ----
    @Override
    public void method_5773() {
        super.method_5773();
        this.field_6220 = field_6283;
        this.field_6259 = field_6241;
        if (field_6008 > 0) field_6008--;
        if (field_6235 > 0) field_6235--;
        activeEffects.values().removeIf(effect -> !effect.method_5585());
        method_6007();
        method_6031(method_36454(), 0.0f);
        if (dead) {
            field_6213++;
            if (field_6213 >= 20 && !(this instanceof class_1657)) method_31472();
        }
    }

    /** Moves, and on the server freezes the entity while its box touches powder snow and it can freeze. */
    public void method_6007() {
        method_6091(class_243.field_1353);
        if (!method_37908().method_8608() && !method_29504()) {
            class_238 box = method_5829();
            boolean inPowderSnow = false;
            for (class_2338 pos : class_2338.method_10094(class_3532.method_15357(box.field_1323 + 1.0E-7), class_3532.method_15357(box.field_1322 + 1.0E-7),
                    class_3532.method_15357(box.field_1321 + 1.0E-7), class_3532.method_15357(box.field_1320 - 1.0E-7),
                    class_3532.method_15357(box.field_1325 - 1.0E-7), class_3532.method_15357(box.field_1324 - 1.0E-7))) {
                inPowderSnow |= method_37908().method_8320(pos).method_27852(class_2246.field_27879);
            }
            int frozen = method_32312();
            // Freezing is only counted in this stub, while the game also deals freeze damage once
            // the count is full.
            method_32317(inPowderSnow && method_32316() ? Math.min(140, frozen + 1) : Math.max(0, frozen - 2));
        }
    }

    /** Moves by the velocity, then applies gravity and drag as the game does for walking mobs. */
    public void method_6091(class_243 movementInput) {
        // The movement input and speed attribute are ignored, and ground drag is fixed at 0.546
        // whatever the block, unlike the game, which scales it by the block's slipperiness.
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798();
        double drag = method_24828() ? 0.546 : 0.91;
        method_18800(v.field_1352 * drag, (v.field_1351 - 0.08) * 0.98, v.field_1350 * drag);
        if (method_24828() && method_18798().field_1351 < 0) {
            method_18800(method_18798().field_1352, 0.0, method_18798().field_1350);
        }
    }

    /** Fall damage: one point a block beyond three. */
    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        int damage = (int) Math.ceil((fallDistance - 3.0f) * damageMultiplier);
        if (damage > 0) {
            method_5643(damageSource, damage);
            return true;
        }
        return false;
    }

    public void method_5711(byte status) {
        if (status == 2 || status == 33) {
            this.field_6235 = 10;
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", health);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) this.health = nbt.method_10583("Health");
    }

    @Override
    protected void method_5693() {}
}
