/*
 * Moves server-side spark projectiles one step per tick and resolves what they hit. spawnSpark
 * turns the direction into a per-tick velocity, adds the spark to a static list and tells tracking
 * clients to draw it. tick(), which needs to run every server tick, advances each spark and drops
 * those that report they are done. Each step raycasts blocks, then tests living entities along the
 * clipped segment; an entity hit wins over the block, damaging and igniting it, while a block hit
 * sets fire on the struck face. One light block follows each spark and is put back when the spark
 * moves on, hits or expires.
 */
package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.network.s2c.SparkVisualS2CPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class SparkProjectileManager {
    /**
     * Shared by all worlds and owners, changed only through spawnSpark and tick, with no locking.
     */
    private static final List<SparkProjectile> activeSparks = new ArrayList<>();

    public static void spawnSpark(class_3218 world, class_1657 owner, class_243 startPos, class_243 direction, double speed, boolean isRightArm) {
        // Overload with potency 1.0, i.e. 6 damage per hit.
        spawnSpark(world, owner, startPos, direction, speed, isRightArm, 1.0F);
    }

    /**
     * @param potency Multiplicador de daño de la chispa.
     */
    public static void spawnSpark(class_3218 world, class_1657 owner, class_243 startPos, class_243 direction, double speed, boolean isRightArm, float potency) {
        // speed is in blocks per tick; e.g. speed 1.5 over the 30-tick life covers up to 45
        // blocks.
        class_243 velocity = direction.method_1029().method_1021(speed);
        SparkProjectile spark = new SparkProjectile(world, owner, startPos, velocity, potency);
        activeSparks.add(spark);

        // Clients get only the start point and velocity; isRightArm is used only by this packet.
        SparkVisualS2CPacket.sendToTracking(
                world,
                owner,
                startPos,
                velocity,
                isRightArm
        );
    }

    public static void tick() {
        Iterator<SparkProjectile> iterator = activeSparks.iterator();
        while (iterator.hasNext()) {
            SparkProjectile spark = iterator.next();
            // true means the spark is finished; removing through the iterator keeps the loop valid
            // while the list shrinks.
            if (spark.tick()) {
                iterator.remove();
            }
        }
    }

    private static class SparkProjectile {
        private final class_3218 world;
        private final class_1657 owner;
        private class_243 currentPos;
        private final class_243 velocity;
        /**
         * Age is checked after the increment, so a spark makes at most 30 moves.
         */
        private final int maxAge = 30; // 1.5 seconds
        private int age;
        private final float potency;

        // Luz dinámica de la chispa
        private class_2338 lastLightPos = null;
        /**
         * State that was at lastLightPos before the light replaced it; it is put back only if the
         * block is still a light block.
         */
        private class_2680 lastLightState = null;

        public SparkProjectile(class_3218 world, class_1657 owner, class_243 startPos, class_243 velocity, float potency) {
            this.world = world;
            this.owner = owner;
            this.currentPos = startPos;
            this.velocity = velocity;
            this.potency = potency;
            this.age = 0;
        }

        /**
         * Always clears the previous light first, then places a new one when newPos is given; null
         * only clears. If newPos is the old position, the original is restored before being
         * captured again, so the stored state never becomes a light block.
         */
        private void updateDynamicLight(class_2338 newPos) {
            // Restaurar el bloque de luz previo
            if (lastLightPos != null) {
                if (world.method_8320(lastLightPos).method_27852(class_2246.field_31037)) {
                    world.method_8501(lastLightPos, lastLightState != null ? lastLightState : class_2246.field_10124.method_9564());
                }
                lastLightPos = null;
                lastLightState = null;
            }
            // Colocar un nuevo bloque invisible de luz de máxima intensidad
            if (newPos != null) {
                class_2680 currentState = world.method_8320(newPos);
                // Blocks that are neither air nor replaceable are left alone, so the spark simply
                // has no light that tick.
                if (currentState.method_26215() || currentState.method_45474()) {
                    lastLightPos = newPos;
                    lastLightState = currentState;
                    class_2680 lightState = class_2246.field_31037.method_9564();
                    try {
                        // If the level 15 property cannot be set, the default light state is
                        // placed instead.
                        lightState = lightState.method_11657(class_2741.field_12538, 15);
                    } catch (Exception ignored) {}
                    world.method_8501(newPos, lightState);
                }
            }
        }

        public boolean tick() {
            age++;
            // The 31st call ends the spark and removes its light.
            if (age > maxAge) {
                updateDynamicLight(null);
                return true; // Remove after age limit
            }

            // Straight-line motion with no gravity or drag, because velocity never changes.
            class_243 nextPos = currentPos.method_1019(velocity);
            
            // 1. Validar colisiones sólidas con terreno (RayTrace)
            class_3965 hitResult = world.method_17742(new class_3959(
                    currentPos,
                    nextPos,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    owner
            ));

            // A block hit shortens the segment, so entities behind the block are not tested.
            class_243 actualEnd = nextPos;
            if (hitResult.method_17783() != class_239.class_240.field_1333) {
                actualEnd = hitResult.method_17784();
            }

            // 2. Validar colisiones de entidades a lo largo del recorrido
            class_238 travelBox = new class_238(currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, nextPos.field_1352, nextPos.field_1351, nextPos.field_1350)
                    .method_18804(velocity)
                    .method_1014(1.5D);

            // The box spans the segment, is stretched again by velocity and grown 1.5 on every
            // side, so it over-covers; the ray test below decides the real hit.
            List<class_1297> potentialHits = world.method_8333(owner, travelBox, e ->
                    e instanceof class_1309 &&
                    e.method_5805() &&
                    !e.method_7325());

            class_1297 hitEntity = null;
            class_243 impactPoint = actualEnd;
            double closestDistSq = Double.MAX_VALUE;

            for (class_1297 entity : potentialHits) {
                // Each candidate's box is grown by 0.4, so the spark acts wider than a point.
                class_238 bbox = entity.method_5829().method_1014(0.4D);
                Optional<class_243> rayHit = bbox.method_992(currentPos, actualEnd);
                if (rayHit.isPresent()) {
                    // The crossing nearest the start of the segment wins when several entities are
                    // crossed.
                    double distSq = currentPos.method_1025(rayHit.get());
                    if (distSq < closestDistSq) {
                        closestDistSq = distSq;
                        hitEntity = entity;
                        impactPoint = rayHit.get();
                    }
                } else {
                    // When the segment crosses no face but one end lies inside the box, the hit
                    // counts at distance 0 with impact at the entity's centre, so it beats any ray
                    // hit found later.
                    if (bbox.method_1006(currentPos) || bbox.method_1006(actualEnd)) {
                        closestDistSq = 0;
                        hitEntity = entity;
                        impactPoint = entity.method_5829().method_1005();
                    }
                }
            }

            if (hitEntity != null) {
                // Damage is 6·potency, then 4 seconds of fire.
                hitEntity.method_5643(world.method_48963().method_48794(), 6.0F * potency);
                hitEntity.method_5639(4);

                // Detonación de chispa enflamada en la entidad
                world.method_14199(class_2398.field_11240, impactPoint.field_1352, impactPoint.field_1351, impactPoint.field_1350,
                        22, 0.25, 0.25, 0.25, 0.12);
                world.method_14199(class_2398.field_17430, impactPoint.field_1352, impactPoint.field_1351, impactPoint.field_1350,
                        10, 0.2, 0.2, 0.2, 0.04);
                world.method_43128(null, impactPoint.field_1352, impactPoint.field_1351, impactPoint.field_1350, class_3417.field_14803, class_3419.field_15248, 1.0f, 1.1f);
                
                // The light must go now, since the manager drops the spark right after this
                // returns true.
                updateDynamicLight(null);
                return true;
            }

            // 3. Validar colisiones con bloques de terreno
            if (hitResult.method_17783() != class_239.class_240.field_1333) {
                // Fire goes in the neighbour on the struck face's side, only when it is air or
                // replaceable.
                class_2338 burnPos = hitResult.method_17777().method_10093(hitResult.method_17780());
                // Dejar fuego junto al bloque impactado
                if (world.method_8320(burnPos).method_26215() || world.method_8320(burnPos).method_45474()) {
                    world.method_8501(burnPos, class_2246.field_10036.method_9564());
                }
                world.method_14199(class_2398.field_11240, actualEnd.field_1352, actualEnd.field_1351, actualEnd.field_1350, 18, 0.2, 0.2, 0.2, 0.1);
                world.method_14199(class_2398.field_17430, actualEnd.field_1352, actualEnd.field_1351, actualEnd.field_1350, 8, 0.15, 0.15, 0.15, 0.03);
                world.method_43128(null, actualEnd.field_1352, actualEnd.field_1351, actualEnd.field_1350, class_3417.field_14803, class_3419.field_15248, 0.9f, 1.0f);
                
                updateDynamicLight(null);
                return true;
            }

            // Avanzar chispeando en el aire
            currentPos = nextPos;
            // Flooring finds the containing block for negative coordinates too, where a plain cast
            // would turn -0.5 into 0.
            class_2338 newLightPos = new class_2338((int)Math.floor(currentPos.field_1352), (int)Math.floor(currentPos.field_1351), (int)Math.floor(currentPos.field_1350));
            updateDynamicLight(newLightPos);
            // false keeps the spark in the list for the next tick.
            return false;
        }
    }
}
