/*
 * Turns server packets into client-side combustion effects: a packet either starts a projectile
 * that is then simulated locally, or plays a one-shot detonation burst through spawnDetonationVFX.
 * The packet handler decodes every field first and then does its work inside client.execute, so
 * activeProjectiles is only changed there and in the end-of-tick callback. On each client tick,
 * every live projectile emits trail particles and is then stepped by CombustionVisual.tick, which
 * moves it, tests for block and entity hits, and reports when it should be dropped from the list.
 * The whole tick pass is skipped while client.method_1493() returns true or no world is loaded.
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

public class CustomCombustionRenderer {

    /**
     * Projectiles currently being simulated. The packet task adds to it and the tick loop's
     * iterator removes from it; it has no synchronization, so additions must stay inside
     * client.execute.
     */
    private static final List<CombustionVisual> activeProjectiles = new ArrayList<>();

    public static void initialize() {
        // Field order must match the sender: a type byte, the caster's id (-1 for a detonation),
        // position (3 doubles), direction (3 doubles), then one double. That double is the speed
        // for type 0 and the radius for type 1.
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.COMBUSTION_VISUAL_ID, (client, handler, buf, responseSender) -> {
            // Decoding happens before scheduling, so the deferred lambda captures only plain
            // values and not the buffer.
            byte type = buf.readByte();
            int ownerId = buf.readInt();
            class_243 pos = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            class_243 dir = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            double speedOrRadius = buf.readDouble();

            client.execute(() -> {
                // If no world is loaded when the task runs, the effect is discarded.
                if (client.field_1687 == null) return;
                if (type == 0) { // Projétil!
                    // Per-tick velocity is the direction scaled by speed. For example, a direction
                    // of length 1 and a speed of 1.5 moves the projectile 1.5 blocks per tick, or
                    // about 18 blocks over its 12-tick limit.
                    class_243 velocity = dir.method_1021(speedOrRadius);
                    activeProjectiles.add(new CombustionVisual(ownerId, pos, dir, velocity));
                    // The launch sound plays once, at spawn, not on every tick.
                    client.field_1687.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15013, class_3419.field_15248, 1.4f, 0.90f, false);
                } else if (type == 1) { // Explosão!
                    // Any type other than 0 or 1 is ignored.
                    spawnDetonationVFX(client.field_1687, pos, (float) speedOrRadius);
                }
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.method_1493() || client.field_1687 == null) return;

            // An explicit iterator lets finished projectiles be removed during the loop.
            Iterator<CombustionVisual> it = activeProjectiles.iterator();
            while (it.hasNext()) {
                CombustionVisual proj = it.next();
                
                // This is the same check CustomFlameStreamRenderer passes as isFirstPerson. When
                // it holds, particles are held back until the projectile is 0.4 from its start
                // instead of 0.05.
                double minDistance = client.field_1690.method_31044().method_31034() ? 0.4 : 0.05;
                // This is straight-line distance from the spawn point. On a projectile's first
                // pass it has not moved yet, so the distance is 0 and nothing is drawn.
                double distanceFromOrigin = proj.currentPos.method_1022(proj.startPos);
                
                if (distanceFromOrigin >= minDistance) {
                    // Renderiza o trail branco do projétil em tamanho 3.2F
                    client.field_1687.method_8406(
                            new class_2390(new Vector3f(1.0f, 1.0f, 1.0f), 3.2f),
                            proj.currentPos.field_1352, proj.currentPos.field_1351, proj.currentPos.field_1350,
                            0.0, 0.0, 0.0
                    );

                    // Brasas laranja espalhadas em volta do projétil
                    for (int i = 0; i < 3; i++) {
                        // Taking method_43058() as a value in [0, 1), each offset falls in
                        // [-0.175, 0.175), so the three embers scatter inside a small cube around
                        // the projectile.
                        double offX = (client.field_1687.field_9229.method_43058() - 0.5) * 0.35;
                        double offY = (client.field_1687.field_9229.method_43058() - 0.5) * 0.35;
                        double offZ = (client.field_1687.field_9229.method_43058() - 0.5) * 0.35;

                        client.field_1687.method_8406(
                                new class_2390(new Vector3f(1.0f, 0.6f, 0.1f), 2.2f), // Brasas
                                proj.currentPos.field_1352 + offX, proj.currentPos.field_1351 + offY, proj.currentPos.field_1350 + offZ,
                                0.0, 0.0, 0.0
                        );
                    }

                    // Partículas lançadas para trás, contra a direção do projétil
                    client.field_1687.method_8406(
                            class_2398.field_11240,
                            proj.currentPos.field_1352, proj.currentPos.field_1351, proj.currentPos.field_1350,
                            -proj.direction.field_1352 * 0.15 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.05,
                            -proj.direction.field_1351 * 0.15 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.05,
                            -proj.direction.field_1350 * 0.15 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.05
                    );

                    // About 60% of ticks add a particle that rises at 0.04 per tick.
                    if (client.field_1687.field_9229.method_43057() < 0.6f) {
                        client.field_1687.method_8406(
                                class_2398.field_17430,
                                proj.currentPos.field_1352, proj.currentPos.field_1351, proj.currentPos.field_1350,
                                0.0, 0.04, 0.0
                        );
                    }
                }

                // Drawing happens before tick moves the projectile, so particles mark the previous
                // position. On the final call, currentPos is snapped to the hit point, and the
                // entry is removed before anything is drawn there.
                if (proj.tick(client.field_1687)) {
                    it.remove();
                }
            }
        });
    }

    /**
     * Two sounds and three particle groups at the impact point. Only the ring scales with radius;
     * the other two bursts have fixed spreads.
     */
    private static void spawnDetonationVFX(class_638 world, class_243 pos, float radius) {
        // Som da explosão (volume 1.6f, pitch 0.85f)
        world.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 1.6f, 0.85f, false);
        // Segundo som de impacto
        world.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14803, class_3419.field_15248, 1.2f, 1.1f, false);

        // Onda de choque em anel com partículas de tamanho 3.0F
        int points = 32;
        // The ring has 32 evenly spaced points in the horizontal plane at 0.8 × radius. With
        // radius 5 the ring sits 4 blocks out, and each point moves outward at 0.2 × 4 = 0.8.
        for (int i = 0; i < points; i++) {
            double theta = ((double) i / points) * Math.PI * 2.0;
            double x = Math.cos(theta) * radius * 0.8;
            double z = Math.sin(theta) * radius * 0.8;

            world.method_8406(
                    new class_2390(new Vector3f(1.0f, 0.9f, 0.6f), 3.0f), // Choque branco incandescente a 3.0F
                    pos.field_1352 + x, pos.field_1351 + 0.2, pos.field_1350 + z,
                    x * 0.2, 0.05, z * 0.2
            );

            // A second ring sits at 0.6 of the first ring's offset (2.4 blocks for radius 5) and
            // moves outward at 0.15 × offset while rising 0.1.
            world.method_8406(
                    class_2398.field_11240,
                    pos.field_1352 + x * 0.6, pos.field_1351 + 0.3, pos.field_1350 + z * 0.6,
                    x * 0.15, 0.1, z * 0.15
            );
        }

        // Explosão de partículas em todas as direções
        for (int p = 0; p < 45; p++) {
            // Each component falls in [-0.3, 0.3), so the 45 particles spread in every direction
            // from half a block above the impact point.
            double vx = (world.field_9229.method_43058() - 0.5) * 0.6;
            double vy = (world.field_9229.method_43058() - 0.5) * 0.6;
            double vz = (world.field_9229.method_43058() - 0.5) * 0.6;
            world.method_8406(
                    class_2398.field_11240,
                    pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                    vx, vy, vz
            );
        }

        // Partículas subindo a partir do ponto de impacto
        for (int s = 0; s < 25; s++) {
            double vx = (world.field_9229.method_43058() - 0.5) * 0.3;
            // Vertical speed is always between 0.1 and 0.35, so these 25 particles always rise
            // while drifting sideways by at most 0.15.
            double vy = 0.1 + world.field_9229.method_43058() * 0.25;
            double vz = (world.field_9229.method_43058() - 0.5) * 0.3;
            world.method_8406(
                    class_2398.field_17430,
                    pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                    vx, vy, vz
            );
        }
    }

    /**
     * State for one locally simulated projectile. startPos stays fixed for the distance check
     * while currentPos advances each tick.
     */
    private static class CombustionVisual {
        final int ownerId;
        class_243 startPos;
        class_243 currentPos;
        class_243 direction;
        class_243 velocity;
        int age = 0;

        public CombustionVisual(int ownerId, class_243 start, class_243 direction, class_243 velocity) {
            this.ownerId = ownerId;
            this.startPos = start;
            this.currentPos = start;
            this.direction = direction;
            this.velocity = velocity;
        }

        /**
         * Moves the projectile one step and returns true when it should be removed: on a block
         * hit, on reaching a qualifying living entity, or once age reaches 12. On a hit,
         * currentPos is set to the hit location before returning.
         */
        public boolean tick(class_638 world) {
            age++;

            class_243 nextPos = currentPos.method_1019(velocity);

            class_310 mc = class_310.method_1551();
            // Raycasting along the whole step segment catches blocks between the two positions,
            // not just at the endpoint. The local player, mc.field_1724, is passed as the context
            // entity.
            class_3965 blockHit = world.method_17742(new class_3959(
                    currentPos, nextPos,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    mc.field_1724
            ));

            // Any result type other than class_239.class_240.field_1333 ends the projectile.
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                currentPos = blockHit.method_17784();
                return true;
            }

            // The box spans this step and is grown by 0.8 on every side, so entities near the path
            // count without exact contact.
            class_238 stepBox = new class_238(currentPos, nextPos).method_1014(0.8);
            // The filter skips the caster (by id), entities failing method_5805 and entities
            // passing method_7325. The first list entry is used, which is not necessarily the
            // nearest.
            var entities = world.method_8390(class_1309.class, stepBox, e -> e.method_5628() != ownerId && e.method_5805() && !e.method_7325());

            if (!entities.isEmpty()) {
                currentPos = entities.get(0).method_19538();
                return true;
            }

            currentPos = nextPos;
            // age is incremented before this check, so the 12th call returns true, giving at most
            // 12 steps.
            return age >= 12; // Alcance máximo de 12 ticks
        }
    }
}
