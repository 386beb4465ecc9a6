/*
 * Draws a spinning flame ring around its owner and burns living things near it. spawn places the
 * ring on the owner and stores the owner's UUID and a lifetime. Each server tick, method_5773
 * moves the ring back onto that owner, emits particles, burns nearby entities every tenth tick and
 * removes the ring once age reaches lifetimeTicks. A kinetic strike from KineticTransmutable ends
 * it early: onKineticStrike throws and burns everything nearby, plays a fire burst and removes the
 * ring. age and ownerUUID are kept across saves through method_5749 and method_5652.
 */
package com.ixveria.elementos.common.entity.fire;

import com.ixveria.elementos.common.entity.KineticTransmutable;
import com.ixveria.elementos.common.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Anillo de fuego 2D horizontal que rodea y sigue al portador.
 *
 * Al recibir un golpe cinético:
 *  — empuja a todos los enemigos cercanos hacia afuera y los quema
 *  — desaparece tras una explosión visual de fuego
 */
public class FireRingEntity extends class_1297 implements KineticTransmutable {

    /**
     * Used only when the ring is built through the constructor alone; spawn always overwrites
     * lifetimeTicks with the caller's value.
     */
    private static final int    DEFAULT_LIFETIME_TICKS = 60;
    /**
     * Radius of the outer particle ring. damageEntitiesInRing adds 0.8 to it, so burning reaches
     * 2.4 blocks horizontally from the centre.
     */
    private static final double RING_RADIUS   = 1.6;
    private static final int    PARTICLE_COUNT = 16;
    private static final float  RING_DAMAGE    = 3.0f;

    /**
     * Compared against age at the end of every tick; for example, a value of 60 removes the ring
     * on the tick where age reaches 60.
     */
    private int lifetimeTicks = DEFAULT_LIFETIME_TICKS;
    private int age = 0;
    /**
     * Stays null only when the ring was not made by spawn and no OwnerUUID tag was read. While it
     * is null, the ring does not follow anyone and spares no one from its burning.
     */
    private UUID ownerUUID = null;

    public FireRingEntity(class_1299<? extends FireRingEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    /** Crea y registra el anillo en el mundo del servidor. */
    public static FireRingEntity spawn(class_3218 world, class_1309 owner, int lifetimeTicks) {
        // The position is copied before the entity is added to the world, so the first tick
        // already starts centred on the owner.
        FireRingEntity ring = new FireRingEntity(ModEntities.FIRE_RING, world);
        ring.method_5814(owner.method_23317(), owner.method_23318(), owner.method_23321());
        ring.lifetimeTicks = lifetimeTicks;
        ring.ownerUUID = owner.method_5667();
        world.method_8649(ring);
        return ring;
    }

    // ── KineticTransmutable ───────────────────────────────────────────────────

    @Override
    public String getTransmutableElement() { return "FUEGO"; }

    @Override
    public boolean canBeTransmutedBy(class_1657 player, String element) {
        // Any letter case of "FUEGO" passes, for example "fuego"; the player argument is ignored.
        return "FUEGO".equalsIgnoreCase(element);
    }

    @Override
    public void onKineticStrike(class_1657 player, class_243 direction, float forceMultiplier) {
        // The whole strike runs only on a server world; on the client it returns at once, so the
        // ring is not removed there by this call.
        if (!(this.method_37908() instanceof class_3218 sw)) return;

        class_243 center = this.method_19538();

        // Empujar enemigos alejándolos del anillo
        class_238 pushBox = this.method_5829().method_1014(5.0);
        // Only the striking player is excluded, so the ring's own owner is hit too unless the
        // owner is the one who struck.
        List<class_1309> nearby = sw.method_8390(
                class_1309.class, pushBox, e -> e != player && e.method_5805());

        for (class_1309 e : nearby) {
            // The direction is normalised in 3D but only its x and z parts are used. An entity
            // partly above or below the centre therefore gets less horizontal push than one level
            // with it.
            class_243 pushDir = e.method_19538().method_1020(center).method_1029();
            // Horizontal speed scales with forceMultiplier while lift stays fixed at 0.35. With
            // force 1.5, an entity due east gets x = 2.7 and y = 0.35.
            e.method_18800(
                    pushDir.field_1352 * 1.8 * forceMultiplier,
                    0.35,
                    pushDir.field_1350 * 1.8 * forceMultiplier);
            e.field_6037 = true;
            // Damage also scales with the multiplier, for example 7 × 1.5 = 10.5. The entity is
            // then set alight for 5.
            e.method_5643(sw.method_48963().method_48813(), 7.0f * forceMultiplier);
            e.method_5639(5);
        }

        // Explosión visual de fuego a nivel del portador
        for (int i = 0; i < 40; i++) {
            // There are 40 evenly spaced points, one every 9 degrees, on a circle of radius 3.5.
            // That circle is wider than the ring itself. Each point's particle speed points
            // outward because it is proportional to dx and dz.
            double angle = i * Math.PI * 2.0 / 40.0;
            double dx = Math.cos(angle) * 3.5;
            double dz = Math.sin(angle) * 3.5;
            sw.method_14199(class_2398.field_11240,
                    center.field_1352 + dx, center.field_1351 + 0.5, center.field_1350 + dz,
                    2, dx * 0.15, 0.05, dz * 0.15, 0.02);
            sw.method_14199(class_2398.field_17430,
                    center.field_1352 + dx, center.field_1351 + 0.5, center.field_1350 + dz,
                    1, dx * 0.05, 0.1, dz * 0.05, 0.01);
        }

        sw.method_8396(null, this.method_24515(),
                class_3417.field_14803, class_3419.field_15248, 1.5f, 1.2f);

        // Runs after the push, the particles and the sound, so the ring's position is still valid
        // while they use it.
        this.method_31472();
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void method_5773() {
        super.method_5773();
        age++;

        // Seguir al portador
        if (!this.method_37908().method_8608() && ownerUUID != null) {
            // Owner lookup is by UUID on each tick. If the owner is gone or removed, the ring
            // simply stays where it was last placed and keeps burning until its lifetime ends.
            class_1297 owner = ((class_3218) this.method_37908())
                    .method_14190(ownerUUID);
            if (owner != null && !owner.method_31481()) {
                this.method_5814(
                        owner.method_23317(), owner.method_23318(), owner.method_23321());
            }
        }

        // Called on both sides, but it returns at once on the client.
        spawnRingParticles();

        if (!this.method_37908().method_8608()) {
            damageEntitiesInRing();
        }

        // Sonido periódico
        if (age % 10 == 0) {
            // This line is not guarded by a side check, so the call runs every tenth tick on both
            // client and server.
            this.method_37908().method_8396(null, this.method_24515(),
                    class_3417.field_14993, class_3419.field_15248, 0.6f, 1.0f);
        }

        if (age >= lifetimeTicks) {
            this.method_31472();
        }
    }

    private void spawnRingParticles() {
        if (this.method_37908().method_8608()) return;
        class_3218 sw = (class_3218) this.method_37908();
        double cx = this.method_23317(), cy = this.method_23318() + 0.5, cz = this.method_23321();

        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Adding age × 0.15 rotates the 16 outer points by 0.15 radians each tick, which is
            // about a full turn every 42 ticks.
            double angle = 2 * Math.PI * i / PARTICLE_COUNT + age * 0.15;
            double px = cx + RING_RADIUS * Math.cos(angle);
            double pz = cz + RING_RADIUS * Math.sin(angle);
            sw.method_14199(class_2398.field_27783, px, cy, pz, 1, 0.05, 0.15, 0.05, 0.02);
        }
        // Anillo interior, girando en sentido contrario
        for (int i = 0; i < PARTICLE_COUNT / 2; i++) {
            // The inner eight points sit at radius 0.96. They rotate the other way at 0.1 radians
            // per tick because of the minus sign, and they are spawned 0.3 higher than the outer
            // ring.
            double angle = 2 * Math.PI * i / (PARTICLE_COUNT / 2.0) - age * 0.1;
            double px = cx + 0.96 * Math.cos(angle);
            double pz = cz + 0.96 * Math.sin(angle);
            sw.method_14199(class_2398.field_11239, px, cy + 0.3, pz, 1, 0.02, 0.1, 0.02, 0.0);
        }
    }

    private void damageEntitiesInRing() {
        class_238 box = this.method_5829().method_1009(2.1, 0.5, 2.1);
        List<class_1297> nearby = this.method_37908().method_8335(this, box);
        for (class_1297 e : nearby) {
            if (!(e instanceof class_1309 living)) continue;
            // Only the owner is spared. Other players and mobs inside the radius are all treated
            // alike.
            if (ownerUUID != null && e.method_5667().equals(ownerUUID)) continue;
            double dx = e.method_23317() - this.method_23317();
            double dz = e.method_23321() - this.method_23321();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Because of the age % 10 test, burning happens only on ticks 10, 20, 30 and so on,
            // even though the list is collected every tick.
            if (dist <= RING_RADIUS + 0.8 && age % 10 == 0) {
                living.method_5643(this.method_37908().method_48963().method_48794(), RING_DAMAGE);
                living.method_5639(3);
                // The push points away from the centre with a small upward part, scaled to length
                // 0.6. Example: dx = 2, dz = 0 gives about (0.60, 0.06, 0). An entity exactly at
                // the centre gets (0, 0.6, 0), which is straight up.
                class_243 push = new class_243(dx, 0.2, dz).method_1029().method_1021(0.6);
                living.method_18799(push);
                living.field_6037 = true;
            }
        }
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    protected void method_5693() { }

    protected void method_5749(class_2487 nbt) {
        // LifetimeTicks and Age are read back together, so a reloaded ring resumes its countdown
        // instead of starting over.
        this.lifetimeTicks = nbt.method_10550("LifetimeTicks");
        this.age           = nbt.method_10550("Age");
        if (nbt.method_25928("OwnerUUID")) this.ownerUUID = nbt.method_25926("OwnerUUID");
    }

    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("LifetimeTicks", lifetimeTicks);
        nbt.method_10569("Age", age);
        if (ownerUUID != null) {
            nbt.method_25927("OwnerUUID", ownerUUID);
        }
    }
}
