/*
 * Places a flame wall in front of its owner, facing across the owner's look direction. The wall
 * burns living entities inside its box and destroys other shooters' projectiles that enter it. In
 * its static state it burns every fifth tick and expires after STATIC_LIFETIME_TICKS. A kinetic
 * strike through onKineticStrike switches it to a moving state: it slides in a straight line for
 * MAX_MOVING_TICKS, hits harder and knocks entities along its path, then bursts and is removed.
 * All per-tick work in method_5773 runs on the server only and follows a fixed order: move or age,
 * then intercept projectiles, then damage, then the water check. widthAxisX/widthAxisZ drive both
 * the collision box and the particle lines, and onKineticStrike rotates them when the wall starts
 * moving.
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
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Muro de fuego 2D.
 *
 * Comportamiento:
 *  - Desaparece al cabo de su tiempo de vida si no es transmutado, o al tocar agua.
 *  - Quema a las entidades dentro del muro y destruye los proyectiles ajenos que lo atraviesan.
 *  - Al recibir un golpe cinético → avanza como ráfaga de llamas en línea recta y luego estalla.
 */
public class FireWallEntity extends class_1297 implements KineticTransmutable {

    /** Larga duración antes de auto-despawn (aprox. 8 segundos de tick). */
    private static final int   STATIC_LIFETIME_TICKS = 160;
    /**
     * At 0.95 × max(1, force) blocks per tick, 12 moving ticks carry the wall 11.4 blocks at force
     * 1, or 22.8 blocks at force 2.
     */
    private static final int   MAX_MOVING_TICKS      = 12;   // ~0.6 s en movimiento
    private static final float STATIC_DAMAGE         = 3.5f;
    /**
     * Applied on every moving tick to each non-exempt living entity in the box. Entities that stay
     * inside the box while it travels can be hit more than once.
     */
    private static final float KINETIC_DAMAGE        = 9.0f;

    /**
     * Full span along the width axis. Particles and the box both use half of it, 1.6, on each side
     * of the centre.
     */
    private static final double WALL_WIDTH  = 3.2;  // bloques
    private static final double WALL_HEIGHT = 3.6;
    private static final double WALL_THICKNESS = 0.5;

    private int    age = 0;
    private int    movingAge = 0;
    private UUID   ownerUUID = null;
    /**
     * The direction the wall extends across its width, not its facing. getWallBox and both particle
     * loops spread along this axis.
     */
    private double widthAxisX = 0;
    /**
     * Starts as (0, 1), a wall stretching along z. Both spawn and onKineticStrike replace it.
     */
    private double widthAxisZ = 1;
    private boolean isMoving = false;
    /**
     * Its y part is always 0: onKineticStrike builds it from a horizontal vector, and method_5749
     * rebuilds it with y = 0. The wall therefore never changes height while it moves.
     */
    private class_243 moveVelocity = class_243.field_1353;

    public FireWallEntity(class_1299<? extends FireWallEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    public static FireWallEntity spawn(class_3218 world, class_1309 owner,
                                       double lookX, double lookZ, double dist) {
        FireWallEntity wall = new FireWallEntity(ModEntities.FIRE_WALL, world);
        wall.ownerUUID = owner.method_5667();

        // lookX and lookZ are multiplied by dist as given, so the wall lands dist blocks ahead
        // only when (lookX, lookZ) has length 1.
        double spawnX = owner.method_23317() + lookX * dist;
        double spawnY = owner.method_23318();
        double spawnZ = owner.method_23321() + lookZ * dist;

        wall.method_5814(spawnX, spawnY, spawnZ);
        
        // El muro siempre queda perpendicular al vector de mirada, de frente al portador.
        // Vector perpendicular horizontal a (lookX, lookZ): (-lookZ, lookX).
        wall.widthAxisX = -lookZ;
        // Example: looking due +x, with look (1, 0), gives axis (0, 1), a wall spanning z in front
        // of the owner. The particle loops use these raw values while getWallBox normalises them,
        // so the two match only for a unit-length look vector.
        wall.widthAxisZ = lookX;

        world.method_8649(wall);
        world.method_8396(null, wall.method_24515(), class_3417.field_15145,
                class_3419.field_15248, 1.5f, 0.9f);
        world.method_8396(null, wall.method_24515(), class_3417.field_14970,
                class_3419.field_15248, 1.2f, 0.8f);
        return wall;
    }

    // ── Comportamiento físico ─────────────────────────────────────────────────

    public boolean method_5810() { return false; }

    public boolean method_5675() { return false; }

    /**
     * Left empty so this path never displaces the wall; only the tick code changes its position.
     */
    public void method_5697(class_1297 entity) { /* inmóvil */ }

    public boolean method_30949(class_1297 other) { return false; }

    @Override
    public boolean method_5863() { return true; }

    // ── KineticTransmutable ───────────────────────────────────────────────────

    @Override
    public String getTransmutableElement() { return "FUEGO"; }

    @Override
    public boolean canBeTransmutedBy(class_1657 player, String element) {
        // Accepts "FUEGO" in any letter case; the player is not checked.
        return "FUEGO".equalsIgnoreCase(element);
    }

    @Override
    public void onKineticStrike(class_1657 player, class_243 direction, float forceMultiplier) {
        // Restarting movingAge means a second strike on a wall that is already moving gives it a
        // fresh 12 ticks and a new direction.
        isMoving = true;
        movingAge = 0;

        // Usar solo la componente horizontal del golpe; si es casi nula, la mirada del jugador.
        class_243 horizontal = new class_243(direction.field_1352, 0.0, direction.field_1350);
        // If the strike direction has almost no horizontal part, for example a strike straight
        // down, the wall uses the player's horizontal look instead. This keeps it from moving
        // along a near-zero or vertical vector.
        if (horizontal.method_1027() > 0.001) {
            horizontal = horizontal.method_1029();
        } else {
            class_243 pLook = player.method_5828(1.0F);
            horizontal = new class_243(pLook.field_1352, 0, pLook.field_1350).method_1029();
        }
        // Forces below 1 are raised to 1, so the wall never moves slower than 0.95 blocks per
        // tick.
        moveVelocity = horizontal.method_1021(0.95 * Math.max(1.0f, forceMultiplier));

        // Reorientar el muro perpendicular a la dirección de avance.
        // Vector perpendicular: (-z, x)
        widthAxisX = -horizontal.field_1350;
        widthAxisZ = horizontal.field_1352;

        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_8396(null, this.method_24515(),
                    class_3417.field_14706, class_3419.field_15248, 1.4f, 1.0f);
            sw.method_8396(null, this.method_24515(),
                    class_3417.field_14970, class_3419.field_15248, 1.3f, 1.1f);
            sw.method_8396(null, this.method_24515(),
                    class_3417.field_15013, class_3419.field_15248, 1.5f, 0.8f);
        }
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void method_5773() {
        super.method_5773();
        age++;

        // Only age advances on the client. Movement, particles, damage and removal all happen on
        // the server.
        if (this.method_37908().method_8608()) return;
        class_3218 sw = (class_3218) this.method_37908();

        if (isMoving) {
            movingAge++;
            this.method_5814(
                    this.method_23317() + moveVelocity.field_1352,
                    this.method_23318() + moveVelocity.field_1351,
                    this.method_23321() + moveVelocity.field_1350);

            spawnMovingWallParticles(sw);

            // On the last moving tick the wall bursts and returns right away. Projectile
            // interception, damage and the water check are skipped for that tick.
            if (movingAge >= MAX_MOVING_TICKS) {
                // Explotar al finalizar su trayectoria
                sw.method_14199(class_2398.field_11239,
                        this.method_23317(), this.method_23318() + 1.2, this.method_23321(),
                        10, 0.5, 0.5, 0.5, 0.1);
                sw.method_8396(null, this.method_24515(),
                        class_3417.field_15222, class_3419.field_15248, 1.0f, 1.4f);
                this.method_31472();
                return;
            }
        } else {
            spawnStaticWallParticles(sw);
            // STATIC_LIFETIME_TICKS is tested against age, which also counted any moving ticks. In
            // practice only a static wall reaches this branch, because a moving wall is always
            // removed after its 12 moving ticks.
            if (age >= STATIC_LIFETIME_TICKS) {
                this.method_31472();
                return;
            }
        }

        // Projectiles are cleared before damage is applied, so a projectile inside the wall is
        // gone before any entity is burned on the same tick.
        interceptIncomingProjectiles(sw);
        damageEntitiesInWall();
        checkWaterExtinguish();
    }

    /** Calcula la caja de colisión del muro. */
    private class_238 getWallBox() {
        // The box is axis-aligned, so a wall on a diagonal is covered by a square. Example: for
        // axis (-0.707, 0.707), both x and z extend about 1.38 from the centre. For axis (0, 1), x
        // extends 0.25 and z extends 1.85. Height always runs from the feet up by 3.6.
        class_243 perp = new class_243(widthAxisX, 0, widthAxisZ).method_1029();
        double halfWidth = WALL_WIDTH / 2.0;
        double halfThick = WALL_THICKNESS / 2.0;
        return new class_238(
                method_23317() - Math.abs(perp.field_1352 * halfWidth) - halfThick, method_23318(),
                method_23321() - Math.abs(perp.field_1350 * halfWidth) - halfThick,
                method_23317() + Math.abs(perp.field_1352 * halfWidth) + halfThick, method_23318() + WALL_HEIGHT,
                method_23321() + Math.abs(perp.field_1350 * halfWidth) + halfThick
        );
    }

    private void interceptIncomingProjectiles(class_3218 sw) {
        // Grown by 0.25 on every side so that fast projectiles are caught a little before they
        // reach the wall.
        class_238 interceptBox = getWallBox().method_1014(0.25);
        List<class_1676> projectiles = sw.method_8390(class_1676.class, interceptBox, e -> e.method_5805());
        for (class_1676 projectile : projectiles) {
            class_1297 shooter = projectile.method_24921();
            // Only projectiles whose shooter matches the owner pass through. Projectiles with no
            // shooter are destroyed like any other.
            if (ownerUUID != null && shooter != null && shooter.method_5667().equals(ownerUUID)) continue;

            class_243 hitPos = projectile.method_19538();
            sw.method_14199(class_2398.field_11239, hitPos.field_1352, hitPos.field_1351, hitPos.field_1350, 6, 0.1, 0.1, 0.1, 0.05);
            sw.method_14199(class_2398.field_11251, hitPos.field_1352, hitPos.field_1351, hitPos.field_1350, 8, 0.15, 0.15, 0.15, 0.02);
            sw.method_8396(null, projectile.method_24515(), class_3417.field_15102,
                    class_3419.field_15248, 0.9f, 1.6f);
            projectile.method_31472();
        }
    }

    private void spawnStaticWallParticles(class_3218 sw) {
        double cx = method_23317(), cy = method_23318(), cz = method_23321();
        // Width points run from -5 to 5, giving 11 columns at t = -1, -0.8, …, 1, with four rows
        // each. Flame and smoke spawn on even ages, and extra particles at the top row only every
        // fourth age.
        int steps = 5;
        for (int w = -steps; w <= steps; w++) {
            for (int h = 0; h <= 3; h++) {
                double t = (double) w / steps;
                double px = cx + widthAxisX * (WALL_WIDTH / 2.0) * t;
                double py = cy + h * 0.9 + 0.2;
                double pz = cz + widthAxisZ * (WALL_WIDTH / 2.0) * t;

                if (age % 2 == 0) {
                    sw.method_14199(class_2398.field_11240, px, py, pz, 1, 0.04, 0.08, 0.04, 0.015);
                    sw.method_14199(class_2398.field_27783, px, py + 0.4, pz, 1, 0.06, 0.12, 0.06, 0.01);
                }
                if (age % 4 == 0 && h == 3) {
                    sw.method_14199(class_2398.field_17430, px, py + 0.8, pz, 1, 0.05, 0.05, 0.05, 0.008);
                }
            }
        }
        // The pitch varies between 0.9 and 1.1 using the world's random source, so the repeated
        // crackle does not sound identical each time.
        if (age % 15 == 0) {
            sw.method_8396(null, this.method_24515(), class_3417.field_14993,
                    class_3419.field_15248, 0.7f, 0.9f + this.method_37908().field_9229.method_43057() * 0.2f);
        }
    }

    private void spawnMovingWallParticles(class_3218 sw) {
        double cx = method_23317(), cy = method_23318(), cz = method_23321();
        // Uses fewer columns than the static wall, 9 instead of 11. Each particle is given
        // velocity along moveVelocity so the flames trail in the travel direction.
        int steps = 4;
        for (int w = -steps; w <= steps; w++) {
            for (int h = 0; h <= 3; h++) {
                double t = (double) w / steps;
                double px = cx + widthAxisX * (WALL_WIDTH / 2.0) * t;
                double py = cy + h * 0.85 + 0.2;
                double pz = cz + widthAxisZ * (WALL_WIDTH / 2.0) * t;

                sw.method_14199(class_2398.field_11240, px, py, pz, 1,
                        moveVelocity.field_1352 * 0.35, 0.04, moveVelocity.field_1350 * 0.35, 0.04);
                sw.method_14199(class_2398.field_27783, px, py + 0.3, pz, 1,
                        moveVelocity.field_1352 * 0.25, 0.02, moveVelocity.field_1350 * 0.25, 0.02);
            }
        }
        if (movingAge % 4 == 0) {
            sw.method_14199(class_2398.field_11239, cx, cy + 0.5, cz, 2,
                    moveVelocity.field_1352 * 0.2, 0.05, moveVelocity.field_1350 * 0.2, 0.05);
            sw.method_8396(null, this.method_24515(), class_3417.field_15013,
                    class_3419.field_15248, 0.6f, 1.4f);
        }
    }

    private void damageEntitiesInWall() {
        class_238 wallBox = getWallBox();
        List<class_1297> entities = this.method_37908().method_8335(this, wallBox);
        for (class_1297 e : entities) {
            if (!(e instanceof class_1309 living)) continue;
            // The owner is spared only while the wall is static. A moving wall burns and knocks
            // back its own owner as well.
            if (ownerUUID != null && e.method_5667().equals(ownerUUID) && !isMoving) continue;

            float dmg = isMoving ? KINETIC_DAMAGE : STATIC_DAMAGE;
            // A static wall hits every fifth age; a moving wall hits on every tick.
            if (age % 5 == 0 || isMoving) {
                living.method_5643(this.method_37908().method_48963().method_48794(), dmg);
                living.method_5639(5);
                if (isMoving) {
                    // The entity is thrown along the travel direction at 1.3 times the wall's
                    // speed, plus 0.22 upward. At force 1 that gives a horizontal speed of about
                    // 1.235.
                    living.method_18799(moveVelocity.method_1021(1.3).method_1031(0, 0.22, 0));
                    living.field_6037 = true;
                }
            }
        }
    }

    private void checkWaterExtinguish() {
        // The first check looks only at the wall's own block position, and a match ends the wall
        // at once.
        if (this.method_37908().method_8520(this.method_24515())) {
            this.method_31472();
            return;
        }
        // Scans the 3×3 blocks at foot level, centre included. Any one of them being field_10382
        // removes the wall, whether static or moving.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (this.method_37908().method_8320(
                        this.method_24515().method_10069(dx, 0, dz)).method_27852(class_2246.field_10382)) {
                    this.method_31472();
                    return;
                }
            }
        }
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    protected void method_5693() { }

    protected void method_5749(class_2487 nbt) {
        age        = nbt.method_10550("Age");
        movingAge  = nbt.method_10550("MovingAge");
        // The width axis is stored under the keys NormalX and NormalZ, and method_5652 writes the
        // same keys. Renaming them on one side alone would lose the wall's orientation on reload.
        widthAxisX = nbt.method_10574("NormalX");
        widthAxisZ = nbt.method_10574("NormalZ");
        isMoving   = nbt.method_10577("IsMoving");
        // Only MoveX and MoveZ are saved, and the y part is restored as 0, matching how
        // onKineticStrike builds the velocity.
        moveVelocity = new class_243(nbt.method_10574("MoveX"), 0.0, nbt.method_10574("MoveZ"));
        if (nbt.method_25928("OwnerUUID")) ownerUUID = nbt.method_25926("OwnerUUID");
    }

    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Age", age);
        nbt.method_10569("MovingAge", movingAge);
        nbt.method_10549("NormalX", widthAxisX);
        nbt.method_10549("NormalZ", widthAxisZ);
        nbt.method_10556("IsMoving", isMoving);
        nbt.method_10549("MoveX", moveVelocity.field_1352);
        nbt.method_10549("MoveZ", moveVelocity.field_1350);
        if (ownerUUID != null) {
            nbt.method_25927("OwnerUUID", ownerUUID);
        }
    }
}
