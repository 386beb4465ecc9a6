/*
 * Turns one ground strike into a forward wedge of six rows that erupt one tick apart. scheduleWave
 * works out horizontal forward and sideways axes, finds for each row the surface earth blocks
 * inside a widening triangle ahead of the epicenter, and queues one step per non-empty row with
 * its trigger tick. tick(), which must be called every server tick, advances a static counter and
 * runs each due step. A step turns its blocks into launched falling blocks and then damages and
 * pushes living entities standing over them. The step list and counter are static and shared by
 * all worlds and players.
 */
package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.combat.interceptor.ElementalStrikeResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class SeismicWaveScheduler {
    /**
     * Pending rows in insertion order; each step is removed right after it runs.
     */
    private static final List<ScheduledWaveStep> activeSteps = new ArrayList<>();
    /**
     * Advances on every tick call even when nothing is queued, so trigger ticks stored by
     * scheduleWave stay relative to the same counter.
     */
    private static int currentTick = 0;

    private SeismicWaveScheduler() {}

    public static void tick(MinecraftServer server) {
        // The counter moves before the check, so a step queued with triggerTick equal to the
        // counter at scheduling time runs on the very next call.
        currentTick++;
        if (activeSteps.isEmpty()) return;

        Iterator<ScheduledWaveStep> it = activeSteps.iterator();
        while (it.hasNext()) {
            ScheduledWaveStep step = it.next();
            // Due and overdue steps both run; several rows with the same tick run in insertion
            // order.
            if (currentTick >= step.triggerTick()) {
                executeStep(step);
                it.remove();
            }
        }
    }

    public static void scheduleWave(class_3218 world, class_3222 player, class_2338 epicenter, class_243 look, float forceMultiplier) {
        // The vertical part is dropped so the wave travels along the ground even when the caster
        // looks up or down.
        class_243 uForward = new class_243(look.field_1352, 0, look.field_1350);
        // Looking almost straight up or down leaves a near-zero horizontal vector, and +Z is then
        // used as forward.
        if (uForward.method_1027() < 0.001) {
            uForward = new class_243(0, 0, 1);
        }
        uForward = uForward.method_1029();
        // Forward rotated 90 degrees about the vertical axis; e.g. forward (1,0,0) gives (0,0,1).
        class_243 vLat = new class_243(-uForward.field_1350, 0, uForward.field_1352);

        int maxDistance = 6;
        for (int d = 1; d <= maxDistance; d++) {
            List<class_2338> ringBlocks = new ArrayList<>();
            // floor(0.48·d) gives 0,0,1,1,2,2 for d = 1..6, so the rows are 1,1,3,3,5,5 columns
            // wide.
            int maxHalfWidth = (int) Math.floor(d * 0.48);

            for (int w = -maxHalfWidth; w <= maxHalfWidth; w++) {
                // Offsets start at the epicenter block's centre; with epicenter x = 10 and forward
                // (1,0,0), row 3 lands at x 13.5, column 13, with z shifted by -1, 0 and +1.
                double targetX = epicenter.method_10263() + 0.5 + (uForward.field_1352 * d) + (vLat.field_1352 * w);
                double targetZ = epicenter.method_10260() + 0.5 + (uForward.field_1350 * d) + (vLat.field_1350 * w);

                int bx = (int) Math.floor(targetX);
                int bz = (int) Math.floor(targetZ);

                // Terrain scanner: Look from epicenter.y+2 down to epicenter.y-3 for an Earth block with air above
                for (int dy = 2; dy >= -3; dy--) {
                    // Scanning from top to bottom, the first match is the highest qualifying earth
                    // block in the column, and that block is the one lifted.
                    class_2338 checkPos = new class_2338(bx, epicenter.method_10264() + dy, bz);
                    class_2680 state = world.method_8320(checkPos);
                    class_2680 above = world.method_8320(checkPos.method_10084());

                    // If it's an earth block and the block above is air (or not a solid block)
                    if (ElementalStrikeResolver.isHomologous("TIERRA", state) && (above.method_26215() || !above.method_26212(world, checkPos.method_10084()))) {
                        // On diagonal directions, flooring can map neighbouring offsets to the
                        // same column; the check keeps each block once per row.
                        if (!ringBlocks.contains(checkPos)) {
                            ringBlocks.add(checkPos);
                        }
                        break; // We have the terrain column for this lateral offset
                    }
                }
            }
            // Row d fires d−1 ticks after scheduling, row 1 on the next tick. Rows with no earth
            // surface are skipped, which leaves a gap in the timing rather than shifting later
            // rows.
            if (!ringBlocks.isEmpty()) {
                // Schedule each distance cone ring with a 1-tick delay
                activeSteps.add(new ScheduledWaveStep(world, player, ringBlocks, uForward, vLat, forceMultiplier, currentTick + (d - 1)));
            }
        }
    }

    private static void executeStep(ScheduledWaveStep step) {
        class_3218 world = step.world();
        class_3222 player = step.player();
        float force = step.forceMultiplier();

        if (step.ringBlocks().isEmpty()) return;

        // 1. Sonidos del impacto
        class_2338 soundPos = step.ringBlocks().get(0);
        // Both sounds play at the first block of the row only.
        world.method_8396(null, soundPos, class_3417.field_15026, class_3419.field_15248, 1.2F, 0.85F);
        world.method_8396(null, soundPos, class_3417.field_15152, class_3419.field_15248, 0.45F, 1.6F);

        // 2. Levantar los bloques como proyectiles balísticos
        for (class_2338 pos : step.ringBlocks()) {
            // The state is read before the block becomes air, because both the falling block and
            // the dust need it.
            class_2680 state = world.method_8320(pos);
            world.method_8652(pos, class_2246.field_10124.method_9564(), 3); // FLAG 3 (Neighbor Update + Client Update)

            // Create falling block entity
            class_1540 fallingBlock = class_1540.method_40005(world, pos, state);
            if (fallingBlock != null) {
                // Projection vector forward + slight dynamic scale spread depending on offset from center player
                double latOffset = ((pos.method_10263() - player.method_23317()) * step.latDir().field_1352) + ((pos.method_10260() - player.method_23321()) * step.latDir().field_1350);
                class_243 impulse = step.forwardDir().method_1021(0.45)
                        .method_1019(step.latDir().method_1021(latOffset * 0.15))
                        .method_1031(0, 0.48, 0); // Lift the block into a parabolic launch

                fallingBlock.method_18800(impulse.field_1352, impulse.field_1351, impulse.field_1350);
                fallingBlock.field_6037 = true;
                fallingBlock.field_7192 = 1; // Falling time counter starts at 1
            }

            // Spawn localized dust particle burst
            world.method_14199(new class_2388(class_2398.field_11217, state),
                    pos.method_10263() + 0.5D, pos.method_10264() + 0.8D, pos.method_10260() + 0.5D,
                    12, 0.25D, 0.25D, 0.25D, 0.1D);
        }

        // 3. Daño de impacto progresivo y empuje cinemático directo
        for (class_2338 pos : step.ringBlocks()) {
            // The block's unit box grown by 0.6 sideways and 1.2 up and down, giving 2.2 by 3.4 by
            // 2.2, so it catches entities standing on top.
            class_238 hitBox = new class_238(pos).method_1009(0.6, 1.2, 0.6);
            List<class_1309> targets = world.method_8390(class_1309.class, hitBox,
                    e -> e != player && e.method_5805());
            for (class_1309 target : targets) {
                // A force below 1 is raised to 1: 0.5 gives 7.5 and 2.0 gives 15.
                float damage = 7.5F * Math.max(1.0F, force);
                target.method_5643(world.method_48963().method_48802(player), damage);
                // Added to the current velocity; an entity overlapping the boxes of several blocks
                // in the row gets this push once per box.
                target.method_5762(
                        step.forwardDir().field_1352 * 0.5,
                        0.52D,
                        step.forwardDir().field_1350 * 0.5
                );
                target.field_6037 = true;
            }
        }
    }

    /**
     * One queued row; triggerTick is compared against the shared counter in tick.
     */
    private record ScheduledWaveStep(
            class_3218 world,
            class_3222 player,
            List<class_2338> ringBlocks,
            class_243 forwardDir,
            class_243 latDir,
            float forceMultiplier,
            int triggerTick
    ) {}
}
