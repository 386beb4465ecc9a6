/*
 * Simulates flame arcs on the client from server packets and draws each arc as a widening, curved
 * band of particles. The packet handler decodes the caster id, start, direction and speed, and
 * through client.execute adds a FlameArcVisual to activeArcs. The end-of-tick callback draws every
 * arc and then calls FlameArcVisual.tick to move it and detect block or entity hits. An arc that
 * finishes away from its start gets a closing sound and burst before removal. A ring buffer inside
 * FlameArcVisual supplies a delayed trail position.
 */
package com.ixveria.elementos.client.render;

import com.ixveria.elementos.common.network.ModPackets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_638;

import org.joml.Vector3f;

public class CustomFlameArcRenderer {

    /**
     * Written by the packet task and the tick loop, both on the client thread. Entries leave only
     * through the tick loop's iterator.
     */
    private static final List<FlameArcVisual> activeArcs = new ArrayList<>();

    public static void initialize() {
        // Field order must match the sender: the caster's id, start (3 doubles), direction (3
        // doubles), then speed.
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.FLAME_ARC_VISUAL_ID, (client, handler, buf, responseSender) -> {
            int ownerId = buf.readInt();
            class_243 start = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            class_243 direction = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            double speed = buf.readDouble();

            // The arc is queued even when no world is loaded; the tick loop does nothing until a
            // world exists.
            client.execute(() -> {
                class_243 velocity = direction.method_1021(speed);
                activeArcs.add(new FlameArcVisual(ownerId, start, direction, velocity));
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.method_1493() || client.field_1687 == null) return;

            Iterator<FlameArcVisual> it = activeArcs.iterator();
            while (it.hasNext()) {
                FlameArcVisual arc = it.next();
                
                // This is 0.35 when the check CustomFlameStreamRenderer passes as isFirstPerson
                // holds, otherwise 0.05.
                double minDistance = client.field_1690.method_31044().method_31034() ? 0.35 : 0.05;
                // While still this close to its start, the arc advances and can even end and be
                // removed, but it draws nothing and gets no closing sound or burst.
                if (arc.currentPos.method_1022(arc.startPos) < minDistance) {
                    if (arc.tick(client.field_1687)) it.remove();
                    continue;
                }

                // Renderiza o arco contínuo no plano horizontal, abrindo conforme envelhece
                double progress = arc.age / 18.0;
                // progress runs from 0 at age 0 to 1 at age 18, so the half-width grows from 1.1
                // to 2.35. For example, at age 9 it is (2.2 + 1.25) × 0.5 = 1.725.
                double halfWidth = (2.2 + progress * 2.5) * 0.5;
                double curveDepth = 0.9; 
                
                // Normalizing means speed has no effect on the arc's shape.
                class_243 forward = arc.direction.method_1029();
                // A horizontal vector perpendicular to forward, made by swapping x and z, negating
                // one, and dropping y.
                class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352).method_1029();

                // The loop runs i from 0 to 11 inclusive, giving 12 sample points across the
                // width.
                int steps = 11;
                for (int i = 0; i <= steps; i++) {
                    // u runs from -1 to 1: i = 0 gives -1, i = 11 gives 1, and i = 5 gives about
                    // -0.09.
                    double u = -1.0 + (i / (double) steps) * 2.0;
                    
                    // Curva parabólica
                    double curveOffset = curveDepth * (1.0 - u * u);
                    // Each point sits u × halfWidth to the side and curveDepth × (1 − u²) ahead.
                    // The centre reaches 0.9 forward while the ends (u = ±1) stay level with
                    // currentPos, so the band bows toward the direction of travel.
                    class_243 pt = arc.currentPos.method_1019(right.method_1021(u * halfWidth)).method_1019(forward.method_1021(curveOffset));

                    client.field_1687.method_8406(
                            new class_2390(new Vector3f(1.0f, 1.0f, 1.0f), 2.8f),
                            pt.field_1352, pt.field_1351 + 0.15, pt.field_1350,
                            0.0, 0.0, 0.0
                    );

                    // Embers go on every even index (0, 2, … 10), six per tick.
                    if (i % 2 == 0) {
                        client.field_1687.method_8406(
                                new class_2390(new Vector3f(1.0f, 0.75f, 0.15f), 1.8f),
                                pt.field_1352, pt.field_1351 + 0.12, pt.field_1350,
                                0.0, 0.0, 0.0
                        );
                    }

                    // About 65% of points emit a particle that drifts back against forward and
                    // rises slightly.
                    if (client.field_1687.field_9229.method_43057() < 0.65f) {
                        client.field_1687.method_8406(
                                class_2398.field_11240,
                                pt.field_1352, pt.field_1351 + 0.1, pt.field_1350,
                                -forward.field_1352 * 0.1 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.04,
                                0.02,
                                -forward.field_1350 * 0.1 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.04
                        );
                    }
                }

                // Rastro atrasado seguindo o caminho do arco
                class_243 trailPos = arc.getTrailTailPosition();
                // The trail position is null until age reaches TRAIL_DELAY_TICKS; after that,
                // about half of ticks add a particle scattered around it.
                if (trailPos != null && client.field_1687.field_9229.method_43057() < 0.5f) {
                    client.field_1687.method_8406(
                            class_2398.field_17430,
                            trailPos.field_1352 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.30,
                            trailPos.field_1351 + 0.1,
                            trailPos.field_1350 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.30,
                            0.0, 0.05, 0.0
                    );
                }

                // Som periódico com pitch levemente variado
                if (arc.age % 5 == 0) {
                    // On the first pass the arc has not moved, so it returns early and age 0 never
                    // reaches this point. The sound fires at ages 5, 10 and 15, with pitch between
                    // 1.2 and 1.4.
                    client.field_1687.method_8486(
                            arc.currentPos.field_1352, arc.currentPos.field_1351, arc.currentPos.field_1350,
                            class_3417.field_14706, class_3419.field_15248,
                            0.7f, 1.2f + (float)(client.field_1687.field_9229.method_43058() * 0.2), false
                    );
                }

                // The closing sound and burst play at the final position, which is the hit point
                // when tick ended on a block or entity.
                if (arc.tick(client.field_1687)) {
                    client.field_1687.method_8486(
                            arc.currentPos.field_1352, arc.currentPos.field_1351, arc.currentPos.field_1350,
                            class_3417.field_14803, class_3419.field_15248,
                            0.9f, 1.2f, false
                    );
                    
                    // Each of the 25 burst particles rises at 0.1 to 0.3 and spreads sideways by
                    // at most 0.2.
                    for (int p = 0; p < 25; p++) {
                        client.field_1687.method_8406(
                                class_2398.field_11240,
                                arc.currentPos.field_1352, arc.currentPos.field_1351 + 0.2, arc.currentPos.field_1350,
                                (client.field_1687.field_9229.method_43058() - 0.5) * 0.4,
                                0.1 + client.field_1687.field_9229.method_43058() * 0.2,
                                (client.field_1687.field_9229.method_43058() - 0.5) * 0.4
                        );
                    }
                    it.remove();
                }
            }
        });
    }

    /**
     * Per-arc state. trailHistory is a ring buffer written after each unblocked move; trailIndex
     * counts those writes, and its modulo picks the slot.
     */
    private static class FlameArcVisual {
        final int ownerId;
        class_243 startPos;
        class_243 currentPos;
        class_243 direction;
        class_243 velocity;
        int age = 0;
        private static final int TRAIL_DELAY_TICKS = 8; // atraso do rastro em ticks
        /**
         * There is one slot more than the delay. After k writes, slot k % 9 holds the oldest
         * stored position, eight moves behind the newest, or the pre-filled start while fewer than
         * nine writes have happened.
         */
        private final class_243[] trailHistory = new class_243[TRAIL_DELAY_TICKS + 1];
        private int trailIndex = 0;

        public FlameArcVisual(int ownerId, class_243 start, class_243 direction, class_243 velocity) {
            this.ownerId = ownerId;
            this.startPos = start;
            this.currentPos = start;
            this.direction = direction;
            this.velocity = velocity;
            // Pre-filling with start means early tail lookups return the start point instead of
            // null.
            for (int i = 0; i < trailHistory.length; i++) {
                trailHistory[i] = start;
            }
        }

        /**
         * Returns true on a block hit, on reaching a qualifying entity, or once age exceeds 18.
         * Hits set currentPos and return before the history write, so the history never holds a
         * hit point.
         */
        public boolean tick(class_638 world) {
            age++;
            class_243 nextPos = currentPos.method_1019(velocity);

            class_310 mc = class_310.method_1551();
            class_3965 blockHit = world.method_17742(new class_3959(
                    currentPos, nextPos,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    mc.field_1724
            ));

            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                currentPos = blockHit.method_17784();
                return true;
            }

            // The box runs from this position to the next, extended 0.5 down and 1.2 up, then
            // grown by 1.5 on every side.
            class_238 sweepBox = new class_238(
                    currentPos.field_1352, currentPos.field_1351 - 0.5, currentPos.field_1350,
                    nextPos.field_1352, nextPos.field_1351 + 1.2, nextPos.field_1350
            ).method_1014(1.5);

            // The caster is excluded by id, along with entities failing method_5805 or passing
            // method_7325. The first list entry is taken.
            var entities = world.method_8390(class_1309.class, sweepBox, e -> e.method_5628() != ownerId && e.method_5805() && !e.method_7325());
            
            if (!entities.isEmpty()) {
                currentPos = entities.get(0).method_19538();
                return true;
            }

            currentPos = nextPos;
            trailHistory[trailIndex % trailHistory.length] = currentPos;
            trailIndex++;
            // The test is > 18 rather than >= 18, so drawing happens at ages up to 18 and the last
            // drawn progress is exactly 1.0.
            return age > 18;
        }

        public class_243 getTrailTailPosition() {
            // At age 8 the lookup returns slot 8, which still holds the pre-filled start. From age
            // 9 it returns the position eight moves behind the newest.
            if (age < TRAIL_DELAY_TICKS) return null;
            // Posição mais antiga do histórico circular
            return trailHistory[trailIndex % trailHistory.length];
        }
    }
}
