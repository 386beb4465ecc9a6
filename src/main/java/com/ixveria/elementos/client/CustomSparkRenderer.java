/*
 * Simulates and draws spark projectiles on the client only. A global packet receiver reads each
 * spark's owner id, start point and per-tick velocity, then queues a SparkVisual on the client
 * thread. An end-of-tick handler emits core, jitter, orbit-ring, spark and delayed-smoke particles
 * plus a periodic buzz for every queued spark, then advances it one step with its own block and
 * entity raycast. On impact or timeout it plays a sound and a final burst and drops the spark.
 * Nothing here sends packets or changes entities; impacts only end the effect.
 */
package com.ixveria.elementos.client;

import com.ixveria.elementos.common.network.ModPackets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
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

public class CustomSparkRenderer {

    /**
     * A plain ArrayList is fine here only because it is touched solely on the client thread,
     * through client.execute and the tick callback.
     */
    private static final List<SparkVisual> activeSparks = new ArrayList<>();

    public static void initialize() {
        // 1. Escuchar paquetes de sincronización del Spark
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.SPARK_VISUAL_ID, (client, handler, buf, responseSender) -> {
            // The leading int is the caster's id; the trailing boolean is unused but still read, so
            // the doubles are consumed in the order they were written.
            int ownerId = buf.readInt();
            // Fields must be read in the order they were written: int, three start doubles, three
            // velocity doubles, then a boolean.
            class_243 start = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            class_243 velocity = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            buf.readBoolean();

            // The add is deferred to the client thread so it cannot run while the tick handler is
            // iterating the list.
            client.execute(() -> {
                activeSparks.add(new SparkVisual(ownerId, start, velocity));
            });
        });

        // 2. Bucle de actualización -> Interpolación de físicas y partículas visuales
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Returns early when the first client check is true or there is no world, so sparks
            // neither move nor age during those ticks.
            if (client.method_1493() || client.field_1687 == null) return;

            Iterator<SparkVisual> it = activeSparks.iterator();
            while (it.hasNext()) {
                SparkVisual spark = it.next();

                // The distance a spark must travel before it becomes visible depends on a client
                // option flag: 0.35 when the flag is true, otherwise 0.05.
                double minDistance = client.field_1690.method_31044().method_31034() ? 0.35 : 0.05;

                // Mientras no se haya alejado lo suficiente del lanzador,
                // solo se avanza la física, sin partículas ni sonidos.
                if (spark.currentPos.method_1022(spark.startPos) < minDistance) {
                    // Physics still runs during this hidden phase, so a spark that hits something
                    // right at launch is removed silently, with no sound or burst.
                    boolean impactedImmediately = spark.tick(client.field_1687);
                    if (impactedImmediately) {
                        it.remove();
                    }
                    continue;
                }

                // 1. CHISPA DE ORIGEN Y NÚCLEO ELÉCTRICO
                client.field_1687.method_8406(new class_2390(new Vector3f(1.0f, 1.0f, 1.0f), 3.5f),
                        spark.currentPos.field_1352, spark.currentPos.field_1351, spark.currentPos.field_1350, 0, 0, 0);

                // 2. RELÁMPAGOS SERPENTEANTES INTERNOS
                for (int c = 0; c < 2; c++) {
                    // Centered random offsets scaled by 0.12 scatter the two inner particles
                    // around the core; the radial pass below uses a wider 0.2.
                    double jX = (client.field_1687.field_9229.method_43058() - 0.5) * 0.12;
                    double jY = (client.field_1687.field_9229.method_43058() - 0.5) * 0.12;
                    double jZ = (client.field_1687.field_9229.method_43058() - 0.5) * 0.12;
                    client.field_1687.method_8406(new class_2390(new Vector3f(1.0f, 0.85f, 0.2f), 2.2f), 
                            spark.currentPos.field_1352 + jX, spark.currentPos.field_1351 + jY, spark.currentPos.field_1350 + jZ, 0, 0, 0);
                }

                // 3. CHISPAS BRILLANTES RADIALES
                for (int c = 0; c < 2; c++) {
                    double jX = (client.field_1687.field_9229.method_43058() - 0.5) * 0.2;
                    double jY = (client.field_1687.field_9229.method_43058() - 0.5) * 0.2;
                    double jZ = (client.field_1687.field_9229.method_43058() - 0.5) * 0.2;
                    client.field_1687.method_8406(new class_2390(new Vector3f(0.95f, 0.4f, 0.05f), 1.5f), 
                            spark.currentPos.field_1352 + jX, spark.currentPos.field_1351 + jY, spark.currentPos.field_1350 + jZ, 0, 0, 0);
                }

                // Calcular base dinámica para los anillos del Spark siguiendo la orientación de la bola
                class_243 forward = spark.velocity.method_1029(); // Hacia adelante
                class_243 up = new class_243(0, 1, 0);
                if (Math.abs(forward.method_1026(up)) > 0.99) {
                    up = new class_243(1, 0, 0); // Evitar singularidad si viaja verticalmente
                }
                // Two cross products give right and realUp, unit vectors perpendicular to forward
                // and to each other, which span the ring plane.
                class_243 right = forward.method_1036(up).method_1029();
                class_243 realUp = right.method_1036(forward).method_1029();

                // Interpolar entre prevPos y currentPos para tener una cola uniforme, continua y fluida de los anillos
                int steps = 3;
                // With steps = 3, i runs from 0 to 3, giving four samples at lerp 0, 1/3, 2/3 and
                // 1 between last tick's position and this one.
                for (int i = 0; i <= steps; i++) {
                    double lerp = (double) i / steps;
                    class_243 pos = spark.prevPos.method_35590(spark.currentPos, lerp);
                    // The angle advances 1.5 radians per tick, and adding the lerp fraction keeps
                    // the spiral continuous across samples within the same tick.
                    double angle = (spark.age + lerp) * 1.5;
                    double radius = 0.4;

                    // 3 partículas orbitando alrededor de la trayectoria
                    for (int j = 0; j < 3; j++) {
                        // Offsets of 2π/3 place the three orbiting particles 120 degrees apart on
                        // a circle of radius 0.4.
                        double currentAngle = angle + j * ((2 * Math.PI) / 3);
                        class_243 offset = right.method_1021(Math.cos(currentAngle) * radius)
                                .method_1019(realUp.method_1021(Math.sin(currentAngle) * radius));
                        class_243 particlePos = pos.method_1019(offset);
                        client.field_1687.method_8406(class_2398.field_27783,
                                particlePos.field_1352, particlePos.field_1351, particlePos.field_1350,
                                forward.field_1352 * 0.05, forward.field_1351 * 0.05, forward.field_1350 * 0.05);
                    }

                    // CHISPAS COLATERALES
                    if (client.field_1687.field_9229.method_43057() < 0.8f) {
                        client.field_1687.method_8406(class_2398.field_11240,
                                pos.field_1352, pos.field_1351, pos.field_1350,
                                -forward.field_1352 * 0.15 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.05,
                                -forward.field_1351 * 0.15 + 0.02,
                                -forward.field_1350 * 0.15 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.05);
                    }
                }

                // ESTELA DE HUMO RETRASADA
                class_243 smokePos = spark.getTrailTailPosition();
                // Smoke starts only once the trail tail is more than 2.0 from the start point, and
                // then appears on about 70 percent of ticks.
                if (smokePos != null && smokePos.method_1022(spark.startPos) > 2.0) {
                    if (client.field_1687.field_9229.method_43057() < 0.7f) {
                        client.field_1687.method_8406(class_2398.field_17430,
                                smokePos.field_1352 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.2,
                                smokePos.field_1351,
                                smokePos.field_1350 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.2,
                                0, 0.06, 0);
                    }
                }

                // Sonido de zumbido eléctrico mientras viaja (cada 4 ticks)
                if (spark.age % 4 == 0) {
                    // Pitch rises with speed: a velocity of length 2 gives a base pitch of 1.3,
                    // plus or minus 0.05 of randomness.
                    client.field_1687.method_8486(spark.currentPos.field_1352, spark.currentPos.field_1351, spark.currentPos.field_1350,
                            class_3417.field_15013, class_3419.field_15248, 0.45f, 1.0f + (float) (spark.velocity.method_1033() * 0.15f) + (float) (client.field_1687.field_9229.method_43058() - 0.5) * 0.1f, false);
                }

                boolean impacted = spark.tick(client.field_1687);
                if (impacted) {
                    // tick() also returns true on timeout, so age is used to tell the two cases
                    // apart. A hit found on the 31st step therefore plays the timeout sound.
                    if (spark.age <= 30) {
                        // Impacto antes de agotar el tiempo de vuelo
                        client.field_1687.method_8486(spark.currentPos.field_1352, spark.currentPos.field_1351, spark.currentPos.field_1350,
                                class_3417.field_14803, class_3419.field_15248, 1.0F, 0.8f + client.field_1687.field_9229.method_43057() * 0.4f, false);
                    } else {
                        // Fin por tiempo de vuelo agotado
                        client.field_1687.method_8486(spark.currentPos.field_1352, spark.currentPos.field_1351, spark.currentPos.field_1350,
                                class_3417.field_15102, class_3419.field_15248, 0.8f, 1.5f + client.field_1687.field_9229.method_43057() * 0.3f, false);
                    }

                    // LLUVIA DE CHISPAS Y HUMO FINAL
                    for(int i = 0; i < 20; i++) {
                        client.field_1687.method_8406(class_2398.field_11240, spark.currentPos.field_1352, spark.currentPos.field_1351, spark.currentPos.field_1350,
                                (client.field_1687.field_9229.method_43058() - 0.5) * 0.5,
                                0.1 + client.field_1687.field_9229.method_43058() * 0.3,
                                (client.field_1687.field_9229.method_43058() - 0.5) * 0.5);
                    }
                    for(int i = 0; i < 15; i++) {
                        client.field_1687.method_8406(class_2398.field_17430, spark.currentPos.field_1352, spark.currentPos.field_1351, spark.currentPos.field_1350,
                                (client.field_1687.field_9229.method_43058() - 0.5) * 0.3,
                                0.1 + client.field_1687.field_9229.method_43058() * 0.2,
                                (client.field_1687.field_9229.method_43058() - 0.5) * 0.3);
                    }
                    it.remove();
                }
            }
        });
    }

    /**
     * Per-spark motion state: the current and previous positions drive the ring interpolation, and
     * startPos drives the visibility and smoke thresholds.
     */
    private static class SparkVisual {
        final int ownerId;
        class_243 startPos;
        class_243 prevPos;
        class_243 currentPos;
        class_243 velocity;
        int age = 0;
        
        // Longitud de la estela (retraso en ticks)
        private static final int TRAIL_DELAY_TICKS = 12;
        /**
         * Ring buffer of 13 slots, seeded with the start point, from which getTrailTailPosition
         * reads a position 12 steps old.
         */
        private final class_243[] trailHistory = new class_243[TRAIL_DELAY_TICKS + 1];
        private int trailIndex = 0;

        public SparkVisual(int ownerId, class_243 start, class_243 velocity) {
            this.ownerId = ownerId;
            this.startPos = start;
            this.currentPos = start;
            this.prevPos = start;
            this.velocity = velocity;
            
            // Inicializar el buffer de posiciones de la estela
            for (int i = 0; i < trailHistory.length; i++) {
                trailHistory[i] = start;
            }
        }

        /**
         * Advances one step and returns true on a block or entity hit, or once more than 30 steps
         * have passed. On a hit, currentPos snaps to the hit point and the trail buffer is not
         * updated.
         */
        public boolean tick(class_638 world) {
            age++;
            prevPos = currentPos;
            class_243 nextPos = currentPos.method_1019(velocity);

            // 1. Raycast de bloques para colisión visual de la chispa
            class_310 mc = class_310.method_1551();
            // Block raycast along this step's full segment, from currentPos to nextPos.
            class_3965 blockHit = world.method_17742(new class_3959(
                    currentPos, nextPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, mc.field_1724
            ));

            class_243 endPos = nextPos;
            // A block hit shortens the segment. Entities behind the block are then not tested.
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                endPos = blockHit.method_17784();
            }

            // 2. Intersección de entidades con la caja de colisión ampliada 0.4
            class_238 travelBox = new class_238(
                    currentPos.field_1352, currentPos.field_1351, currentPos.field_1350,
                    nextPos.field_1352, nextPos.field_1351, nextPos.field_1350
            ).method_18804(velocity).method_1014(1.5);

            List<class_1309> potentialHits = world.method_8390(
                    class_1309.class, travelBox, e -> e.method_5628() != ownerId && e.method_5805() && !e.method_7325()
            );

            class_1297 hitEntity = null;
            class_243 hitPoint = endPos;
            double minDistSq = Double.MAX_VALUE;
            // Each candidate's box is inflated by 0.4 and clipped against the segment currentPos
            // to endPos. The nearest entry point by squared distance wins.
            for (class_1297 entity : potentialHits) {
                class_238 bbox = entity.method_5829().method_1014(0.4);
                Optional<class_243> rayHit = bbox.method_992(currentPos, endPos);
                if (rayHit.isPresent()) {
                    double distSq = currentPos.method_1025(rayHit.get());
                    if (distSq < minDistSq) {
                        minDistSq = distSq;
                        hitEntity = entity;
                        hitPoint = rayHit.get();
                    }
                } else if (bbox.method_1006(currentPos) || bbox.method_1006(endPos)) {
                    minDistSq = 0;
                    hitEntity = entity;
                    hitPoint = entity.method_5829().method_1005();
                }
            }

            // Entity hits take precedence because endPos was already shortened to any block hit,
            // so only entities in front of the block can be hit.
            if (hitEntity != null) {
                currentPos = hitPoint;
                return true;
            }

            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                currentPos = blockHit.method_17784();
                return true;
            }

            currentPos = nextPos;
            
            // Guardar posición actual en el historial de la estela
            trailHistory[trailIndex % trailHistory.length] = currentPos;
            trailIndex++;

            // Destruir si lleva más de 30 ticks volando
            return age > 30;
        }

        /**
         * Retorna la posición más antigua de la estela para renderizar el humo retrasado
         */
        public class_243 getTrailTailPosition() {
            // Returns null for the first 12 ticks. After k successful steps, slot k mod 13 holds
            // the position from 12 steps earlier, which lags behind currentPos as the smoke tail.
            if (age < TRAIL_DELAY_TICKS) return null;
            return trailHistory[trailIndex % trailHistory.length];
        }
    }
}
