/*
 * Keeps a static list of in-flight water whips and advances them each time tick() is called.
 * spawnWhip draws an arced particle stream from a source point to a start point near the owner,
 * plays two sounds and queues a whip whose damage is 7 times the given multiplier. tick() ages
 * each whip and removes it at age 25. Otherwise it moves the whip in three sub-steps, checking
 * blocks and then entities at each step, and the first hit ends the whip. The list is shared by
 * both methods, and tick() removes entries through its iterator while walking it.
 */
package com.ixveria.elementos.common.combat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public final class WaterWhipProjectileManager {

    /**
     * Per-whip state. world, owner and damage are fixed at spawn, pos moves forward by one
     * sub-step at a time, and age counts tick() calls.
     */
    private static class ActiveWhip {
        final class_3218 world;
        final class_3222 owner;
        class_243 pos;
        class_243 velocity;
        final float damage;
        int age = 0;
        /**
         * Counted in tick() calls. age is incremented before this check, so a whip that never hits
         * moves on 24 calls and is removed on the 25th.
         */
        final int maxLifetime = 25;

        ActiveWhip(class_3218 world, class_3222 owner, class_243 pos, class_243 velocity, float damage) {
            this.world = world;
            this.owner = owner;
            this.pos = pos;
            this.velocity = velocity;
            this.damage = damage;
        }
    }

    /**
     * Whips stay here from spawnWhip until tick() removes them on expiry or collision.
     */
    private static final List<ActiveWhip> ACTIVE_WHIPS = new ArrayList<>();

    private WaterWhipProjectileManager() {}

    public static void spawnWhip(class_3218 world, class_3222 owner, class_243 sourceOrigin, class_243 direction, float damageMultiplier) {
        // The start point is offset from the owner's method_33571 point by 0.6 times direction and
        // by -0.2 on y. direction is not normalized at this point, so its length scales the 0.6
        // offset.
        class_243 handPos = owner.method_33571().method_1019(direction.method_1021(0.6)).method_1031(0.0, -0.2, 0.0);
        drawExtractionStream(world, sourceOrigin, handPos);

        // direction goes through method_1029 and is scaled by 1.38 per tick. tick() splits this
        // velocity into three sub-steps of one third each, about 0.46 for a unit direction.
        class_243 initialVel = direction.method_1029().method_1021(1.38);

        // Example: a multiplier of 1.5 gives 10.5 damage per hit. The value is fixed when the whip
        // is created.
        float baseDmg = 7.0f * damageMultiplier;

        world.method_8396(null, owner.method_24515(), class_3417.field_14834, class_3419.field_15248, 1.2f, 1.3f);
        world.method_8396(null, owner.method_24515(), class_3417.field_14810, class_3419.field_15248, 1.0f, 1.5f);

        ACTIVE_WHIPS.add(new ActiveWhip(world, owner, handPos, initialVel, baseDmg));
    }

    // Arcing particle stream from the water source to the caster's hand
    private static void drawExtractionStream(class_3218 world, class_243 start, class_243 end) {
        // Thirteen points (i = 0..12) put t in 0..1 inclusive, so both ends get particles. arcY =
        // sin(t*pi)*0.4 is 0 at both ends and peaks at 0.4 at i = 6, which bends the straight line
        // upward.
        int streamSteps = 12;
        class_243 delta = end.method_1020(start);
        for (int i = 0; i <= streamSteps; i++) {
            double t = (double) i / streamSteps;
            double arcY = Math.sin(t * Math.PI) * 0.4;
            class_243 pt = start.method_1019(delta.method_1021(t)).method_1031(0.0, arcY, 0.0);
            // Each point emits 2 + 2 + 1 particles, so 65 in total over the stream.
            world.method_14199(class_2398.field_18306, pt.field_1352, pt.field_1351, pt.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
            world.method_14199(class_2398.field_11202, pt.field_1352, pt.field_1351, pt.field_1350, 2, 0.08, 0.08, 0.08, 0.02);
            world.method_14199(class_2398.field_11232, pt.field_1352, pt.field_1351, pt.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    public static void tick() {
        Iterator<ActiveWhip> it = ACTIVE_WHIPS.iterator();
        while (it.hasNext()) {
            ActiveWhip whip = it.next();
            whip.age++;

            // An expired whip bursts 8 particles at its last position and is removed before it
            // moves again.
            if (whip.age >= whip.maxLifetime) {
                whip.world.method_14199(class_2398.field_11202, whip.pos.field_1352, whip.pos.field_1351, whip.pos.field_1350, 8, 0.2, 0.2, 0.2, 0.05);
                it.remove();
                continue;
            }

            // Move in sub-steps so fast whips don't pass through blocks or entities
            int steps = 3;
            // stepVel is one third of velocity. velocity is never reassigned after construction,
            // so the whip flies straight with no slowdown or drop.
            class_243 stepVel = whip.velocity.method_1021(1.0 / steps);
            boolean collided = false;

            for (int s = 0; s < steps; s++) {
                class_243 nextPos = whip.pos.method_1019(stepVel);

                // Coordinates are floored rather than cast, so -0.3 maps to -1 and not to 0.
                class_2338 nextBlockPos = new class_2338((int) Math.floor(nextPos.field_1352), (int) Math.floor(nextPos.field_1351), (int) Math.floor(nextPos.field_1350));
                // If the next cell holds either of the two checked blocks, it is replaced and a
                // sound plays. This runs before the ray test and does not stop the whip.
                if (whip.world.method_8320(nextBlockPos).method_27852(class_2246.field_10036) || 
                    whip.world.method_8320(nextBlockPos).method_27852(class_2246.field_22089)) {
                    whip.world.method_8501(nextBlockPos, class_2246.field_10124.method_9564());
                    whip.world.method_8396(null, nextBlockPos, class_3417.field_15102, class_3419.field_15248, 0.8f, 1.6f);
                }

                // The segment traced is only this sub-step, from pos to nextPos, with the owner
                // passed as the context entity.
                class_3965 blockHit = whip.world.method_17742(new class_3959(
                        whip.pos, nextPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, whip.owner));

                // A block hit ends the whip at this sub-step: pos stays at the last free point,
                // and 18 particles plus a sound mark the hit.
                if (blockHit.method_17783() == class_239.class_240.field_1332) {
                    whip.world.method_14199(class_2398.field_11202, blockHit.method_17784().field_1352, blockHit.method_17784().field_1351, blockHit.method_17784().field_1350, 18, 0.3, 0.3, 0.3, 0.1);
                    whip.world.method_8396(null, blockHit.method_17777(), class_3417.field_14737, class_3419.field_15248, 0.9f, 1.4f);
                    collided = true;
                    break;
                }

                // The search box is the sub-step segment grown by 0.55, so entities beside the
                // path can be found as well as those on it. The filter skips the owner and
                // anything not alive.
                class_238 stepBox = new class_238(whip.pos, nextPos).method_1014(0.55);
                class_3966 entityHit = class_1675.method_18077(
                        whip.world,
                        whip.owner,
                        whip.pos,
                        nextPos,
                        stepBox,
                        e -> e instanceof class_1309 && e.method_5805() && e != whip.owner);

                // An entity hit applies the fixed damage credited to the owner, a push, an effect
                // and a burst of particles and sounds, and then ends the whip.
                if (entityHit != null && entityHit.method_17782() instanceof class_1309 target) {
                    target.method_5643(whip.world.method_48963().method_48802(whip.owner), whip.damage);
                    
                    // The push uses 0.6 of the full per-tick velocity on x and z plus a fixed 0.2
                    // on y. For a velocity of (1.38, 0, 0) that gives (0.828, 0.2, 0).
                    target.method_5762(whip.velocity.field_1352 * 0.6, 0.2, whip.velocity.field_1350 * 0.6);
                    target.field_6037 = true;
                    
                    if (target.method_5809()) {
                        target.method_5646();
                        whip.world.method_8396(null, target.method_24515(), class_3417.field_15102, class_3419.field_15248, 1.0f, 1.2f);
                    }
                    
                    target.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, false));

                    whip.world.method_14199(class_2398.field_11202, target.method_23317(), target.method_23320() - 0.2, target.method_23321(), 24, 0.4, 0.4, 0.4, 0.15);
                    whip.world.method_14199(class_2398.field_11232, target.method_23317(), target.method_23320(), target.method_23321(), 10, 0.2, 0.2, 0.2, 0.0);
                    whip.world.method_8396(null, target.method_24515(), class_3417.field_14810, class_3419.field_15248, 1.2f, 1.2f);
                    whip.world.method_8396(null, target.method_24515(), class_3417.field_15213, class_3419.field_15248, 0.9f, 1.5f);

                    collided = true;
                    break;
                }

                // pos advances only when neither test hit, so after a collision pos stays before
                // the obstacle.
                whip.pos = nextPos;

                // Trail particles are emitted at every sub-step, which is three positions per
                // tick.
                whip.world.method_14199(class_2398.field_11202, whip.pos.field_1352, whip.pos.field_1351, whip.pos.field_1350, 4, 0.08, 0.08, 0.08, 0.02);
                whip.world.method_14199(class_2398.field_18306, whip.pos.field_1352, whip.pos.field_1351, whip.pos.field_1350, 2, 0.05, 0.05, 0.05, 0.0);
                whip.world.method_14199(class_2398.field_11232, whip.pos.field_1352, whip.pos.field_1351, whip.pos.field_1350, 1, 0.03, 0.03, 0.03, 0.0);
            }

            // Removal happens through the iterator after the sub-step loop, which keeps the outer
            // iteration valid. Removing directly from the list here would fail the next it.next().
            if (collided) {
                it.remove();
            }
        }
    }
}
