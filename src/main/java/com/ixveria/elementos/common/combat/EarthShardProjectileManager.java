/*
 * Simulates thrown earth blocks on the server without spawning entities. spawnEarthBlock plays the
 * launch effects and queues an ActiveEarthBlock in a static list shared by all worlds. Each tick
 * call then moves every queued block under gravity in three sub-steps, testing terrain and then
 * living entities on each sub-step. A block leaves the list when its lifetime runs out, when it
 * hits terrain, or when it hits an entity, which takes damage and knockback. Blocks are drawn only
 * as particles, so they move only while tick keeps being called.
 */
package com.ixveria.elementos.common.combat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Gestor exclusivo para los bloques de tierra lanzados (Proyectil de masa sólida de roca).
 */
public final class EarthShardProjectileManager {

    private static final List<ActiveEarthBlock> ACTIVE_BLOCKS = new ArrayList<>();

    private EarthShardProjectileManager() {}

    /**
     * Mutable flight state of one thrown block: tick rewrites pos and velocity, sourceState only
     * gives its particles their texture, and damage is fixed at launch.
     */
    private static class ActiveEarthBlock {
        final class_3218 world;
        final class_3222 owner;
        final class_2680 sourceState;
        class_243 pos;
        class_243 velocity;
        final float damage;
        int age = 0;
        /**
         * Counted in tick calls; age is incremented before the check, so a block moves on calls 1
         * to 49 and dissipates on the 50th.
         */
        final int maxLifetime = 50; // 2.5 seconds max travel

        ActiveEarthBlock(class_3218 world, class_3222 owner, class_2680 sourceState, class_243 pos, class_243 velocity, float damage) {
            this.world = world;
            this.owner = owner;
            this.sourceState = sourceState;
            this.pos = pos;
            this.velocity = velocity;
            this.damage = damage;
        }
    }

    /**
     * Same behaviour as spawnEarthBlock under a second name, with every argument passed through
     * unchanged.
     */
    public static void spawnShard(class_3218 world, class_3222 owner, class_2680 sourceState, class_243 origin, class_243 direction, float damageMultiplier) {
        spawnEarthBlock(world, owner, sourceState, origin, direction, damageMultiplier);
    }

    public static void spawnEarthBlock(class_3218 world, class_3222 owner, class_2680 sourceState, class_243 origin, class_243 direction, float damageMultiplier) {
        // The aim is normalized, scaled to 1.25 per tick and lifted 0.15, so a flat (1,0,0)
        // becomes (1.25, 0.15, 0) whatever the length of direction.
        class_243 initialVel = direction.method_1029().method_1021(1.25).method_1031(0.0, 0.15, 0.0);
        // Damage is fixed at launch, e.g. a multiplier of 2.0 gives 17.0 per hit.
        float baseDmg = 8.5f * damageMultiplier; // Devastating kinetic impact damage

        // Block break crack particles at release location
        world.method_14199(
                new class_2388(class_2398.field_11217, sourceState),
                origin.field_1352, origin.field_1351 + 0.5, origin.field_1350,
                28, 0.4, 0.5, 0.4, 0.15
        );
        // Add a small smoke puff
        world.method_14199(class_2398.field_17430,
                origin.field_1352, origin.field_1351 + 0.2, origin.field_1350,
                6, 0.3, 0.2, 0.3, 0.02
        );

        // Thick stone throw sound
        world.method_8396(null, owner.method_24515(), class_3417.field_15026, class_3419.field_15248, 1.4f, 0.8f);
        world.method_8396(null, owner.method_24515(), class_3417.field_28976, class_3419.field_15248, 1.3f, 0.7f);
        world.method_8396(null, owner.method_24515(), class_3417.field_14649, class_3419.field_15248, 1.0f, 0.8f);

        ACTIVE_BLOCKS.add(new ActiveEarthBlock(world, owner, sourceState, origin, initialVel, baseDmg));
    }

    public static void tick() {
        Iterator<ActiveEarthBlock> it = ACTIVE_BLOCKS.iterator();
        while (it.hasNext()) {
            ActiveEarthBlock block = it.next();
            block.age++;

            // Expiry is checked before gravity and movement, so an expiring block neither moves
            // nor collides on that call, and its dust appears at its last drawn position.
            if (block.age >= block.maxLifetime) {
                // Dissipate into ground dust
                block.world.method_14199(
                        new class_2388(class_2398.field_11217, block.sourceState),
                        block.pos.field_1352, block.pos.field_1351, block.pos.field_1350,
                        16, 0.3, 0.3, 0.3, 0.08
                );
                it.remove();
                continue;
            }

            // Apply downward gravity
            block.velocity = block.velocity.method_1031(0.0, -0.035, 0.0);

            // Sub-sweep loop
            int steps = 3;
            // The velocity is split into three equal segments, so a fast block cannot skip thin
            // targets; e.g. a fresh (1.25, 0.15, 0) becomes (1.25, 0.115, 0) after gravity, and
            // each segment is about (0.417, 0.038, 0).
            class_243 stepVel = block.velocity.method_1021(1.0 / steps);

            boolean collided = false;
            for (int s = 0; s < steps; s++) {
                class_243 nextPos = block.pos.method_1019(stepVel);

                // Check block collisions
                class_3965 blockHit = block.world.method_17742(new class_3959(
                        block.pos, nextPos,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348,
                        block.owner
                ));

                // Terrain is tested before entities on the same segment, so when one segment
                // crosses both a wall and a mob, the wall wins and the mob is not hit.
                if (blockHit.method_17783() == class_239.class_240.field_1332) {
                    block.world.method_14199(
                            new class_2388(class_2398.field_11217, block.sourceState),
                            blockHit.method_17784().field_1352, blockHit.method_17784().field_1351, blockHit.method_17784().field_1350,
                            35, 0.5, 0.5, 0.5, 0.2
                    );
                    block.world.method_14199(class_2398.field_11236,
                            blockHit.method_17784().field_1352, blockHit.method_17784().field_1351, blockHit.method_17784().field_1350,
                            1, 0.0, 0.0, 0.0, 0.0
                    );
                    block.world.method_8396(null, blockHit.method_17777(),
                            class_3417.field_15026, class_3419.field_15248, 1.4f, 0.8f);
                    block.world.method_8396(null, blockHit.method_17777(),
                            class_3417.field_15152, class_3419.field_15248, 0.9f, 1.6f);
                    // pos is not moved to the hit point, because the impact effects use the
                    // raycast's hit position; the remaining segments are skipped.
                    collided = true;
                    break;
                }

                // Check entity collisions
                class_238 stepBox = new class_238(block.pos, nextPos).method_1014(0.65); // Large bounding radius
                // The segment's box is grown by 0.65 on every side, giving the rock a wide hit
                // area; the filter keeps only living entities that are alive and are not the
                // thrower.
                class_3966 entityHit = class_1675.method_18077(
                        block.world, block.owner, block.pos, nextPos, stepBox,
                        e -> e instanceof class_1309 && e.method_5805() && e != block.owner
                );

                // Only this one target is struck before the block is removed, so it never passes
                // through to a second. The knockback is the post-gravity horizontal velocity times
                // 0.9 plus a fixed 0.35 upward, e.g. x velocity 1.25 pushes by 1.125.
                if (entityHit != null && entityHit.method_17782() instanceof class_1309 target) {
                    // Apply devastating kinetic impact damage
                    target.method_5643(block.world.method_48963().method_48802(block.owner), block.damage);
                    
                    // Shoot target forwards/upwards
                    target.method_5762(block.velocity.field_1352 * 0.9, 0.35, block.velocity.field_1350 * 0.9);
                    target.field_6037 = true;

                    // Smash particles on target
                    block.world.method_14199(
                            new class_2388(class_2398.field_11217, block.sourceState),
                            target.method_23317(), target.method_23320() - 0.2, target.method_23321(),
                            40, 0.6, 0.6, 0.6, 0.25
                    );
                    block.world.method_14199(class_2398.field_11205,
                            target.method_23317(), target.method_23320(), target.method_23321(),
                            12, 0.3, 0.3, 0.3, 0.15
                    );

                    block.world.method_8396(null, target.method_24515(), class_3417.field_15152,
                            class_3419.field_15248, 1.0f, 1.4f);
                    block.world.method_8396(null, target.method_24515(), class_3417.field_15026,
                            class_3419.field_15248, 1.5f, 0.7f);
                    
                    collided = true;
                    break;
                }

                // pos advances only after both tests pass on this segment.
                block.pos = nextPos;
                
                // Particle trail during flight to make it look like a simulated falling block
                // Draw a small core block
                renderBlockInFlight(block.world, block.sourceState, block.pos);
            }

            if (collided) {
                it.remove();
            }
        }
    }

    /**
     * Draws one loose cluster of six particles plus four pairs offset 0.2 along x and y, fourteen
     * per call; because tick calls this after each segment, a freely flying block emits up to 42
     * per tick.
     */
    private static void renderBlockInFlight(class_3218 world, class_2680 state, class_243 pos) {
        class_2388 effect = new class_2388(class_2398.field_11217, state);
        // Draw a tiny cube via simple offsets
        world.method_14199(effect, pos.field_1352, pos.field_1351, pos.field_1350, 6, 0.25, 0.25, 0.25, 0.02);
        world.method_14199(effect, pos.field_1352 + 0.2, pos.field_1351, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
        world.method_14199(effect, pos.field_1352 - 0.2, pos.field_1351, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
        world.method_14199(effect, pos.field_1352, pos.field_1351 + 0.2, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
        world.method_14199(effect, pos.field_1352, pos.field_1351 - 0.2, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
    }
}
