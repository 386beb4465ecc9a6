package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.network.s2c.CombustionVisualS2CPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Gestiona los orbes de combustión lanzados por el jugador.
 * Al impactar, provoca una detonación en el punto de impacto que daña,
 * incendia y empuja a las criaturas cercanas.
 */
public class CombustionProjectileManager {

    /**
     * Live orbs. spawnCombustionOrb adds and tick removes. This is a plain ArrayList, so adding to
     * it while tick is iterating would throw ConcurrentModificationException.
     */
    private static final List<CombustionProjectile> activeProjectiles = new ArrayList<>();

    // =================== Entidad de Proyectil ===================
    private static class CombustionProjectile {
        private final class_3218 world;
        private final class_1657 owner;
        private class_243 currentPos;
        private final class_243 direction;
        private final class_243 velocity;
        private final float damageMultiplier;
        private int age = 0;
        /**
         * If nothing is hit, the orb detonates on the 13th tick, after 12 steps. That puts it 12 *
         * speed blocks from the start.
         */
        private static final int MAX_AGE = 12; // Vida máxima en ticks

        /**
         * Holds the one block swapped for the light and its prior state, so it can be put back on
         * the next move or at detonation.
         */
        private class_2338 lastLightPos = null;
        private class_2680 lastLightState = null;

        public CombustionProjectile(class_3218 world, class_1657 owner, class_243 startPos, class_243 direction, class_243 velocity, float damageMultiplier) {
            this.world = world;
            this.owner = owner;
            this.currentPos = startPos;
            this.direction = direction;
            this.velocity = velocity;
            this.damageMultiplier = damageMultiplier;
        }

        private void updateDynamicLight(class_2338 newPos) {
            // Restaurar bloque original en la posición anterior del proyectil
            if (lastLightPos != null) {
                // Restores only if the light block is still there. Anything placed over it in the
                // meantime is kept.
                if (world.method_8320(lastLightPos).method_27852(class_2246.field_31037)) {
                    world.method_8501(lastLightPos, lastLightState != null ? lastLightState : class_2246.field_10124.method_9564());
                }
                lastLightPos = null;
                lastLightState = null;
            }

            // Establecer bloque de luz en la nueva posición del proyectil si es aire o reemplazable
            if (newPos != null) {
                class_2680 currentState = world.method_8320(newPos);
                if (currentState.method_26215() || currentState.method_45474()) {
                    lastLightPos = newPos;
                    lastLightState = currentState;
                    // lastLightPos is already recorded, so even if this fails the next call still
                    // tries to restore that position.
                    try {
                        class_2680 lightState = class_2246.field_31037.method_9564()
                                .method_11657(class_2741.field_12538, 15);
                        world.method_8501(newPos, lightState);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        private void triggerExplosion(class_243 impactPos) {
            float blastRadius = 3.2f;
            // With multiplier 1: 16 damage at the centre and 8 at distance 1.6. The 4.0 floor
            // takes over beyond 2.4 blocks, where falloff drops below 0.25.
            float damage = 16.0f * damageMultiplier; // 16 puntos base (8 corazones)

            // Aplicar daño de área y empuje a las criaturas dentro del radio
            class_238 blastBox = new class_238(
                    impactPos.field_1352 - blastRadius, impactPos.field_1351 - blastRadius, impactPos.field_1350 - blastRadius,
                    impactPos.field_1352 + blastRadius, impactPos.field_1351 + blastRadius, impactPos.field_1350 + blastRadius
            );

            List<class_1297> targets = world.method_8333(owner, blastBox, e ->
                    e instanceof class_1309 && e.method_5805() && !e.method_7325());

            for (class_1297 entity : targets) {
                class_1309 living = (class_1309) entity;
                double dist = living.method_19538().method_1022(impactPos);
                // The box is a cube, but only entities whose position lies within the 3.2 sphere
                // are hit.
                if (dist <= blastRadius) {
                    // Calcular amortiguación por distancia
                    float falloff = (float) (1.0 - (dist / blastRadius));
                    float finalDmg = Math.max(4.0f, damage * falloff);
                    
                    living.method_5639(6); // 6 segundos de incineración energética
                    living.method_5643(world.method_48963().method_48802(owner), finalDmg);
                    
                    // Empuje físico hacia afuera (KnockBack intenso)
                    class_243 push = living.method_19538().method_1020(impactPos).method_1029();
                    // Horizontal push scales with falloff. Vertical push goes from 0.4 at the edge
                    // to 0.7 at the centre.
                    living.method_18799(living.method_18798().method_1031(push.field_1352 * 1.8 * falloff, 0.4 + 0.3 * falloff, push.field_1350 * 1.8 * falloff));
                    living.field_6037 = true;
                }
            }

            // Explosión en el punto de impacto
            world.method_8437(owner, impactPos.field_1352, impactPos.field_1351, impactPos.field_1350, 2.2f, class_1937.class_7867.field_40888);

            // Enviar paquete S2C de visual de detonación a los clientes
            CombustionVisualS2CPacket.sendDetonation(world, impactPos, blastRadius);

            // Restaurar bloque de luz original al destruirse
            updateDynamicLight(null);
        }

        public boolean tick() {
            age++;
            if (age > MAX_AGE) {
                triggerExplosion(currentPos);
                return true;
            }

            // One step per tick equals normDir * speed.
            class_243 nextPos = currentPos.method_1019(velocity);

            // Raycast de colisión con bloques de terreno duro (Vanilla Raycast)
            class_3965 blockHit = world.method_17742(new class_3959(
                    currentPos, nextPos,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    owner
            ));

            // Blocks are checked before entities, so terrain in the same step wins. A block hit
            // detonates at the hit point; an entity hit detonates at the full step end.
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                triggerExplosion(blockHit.method_17784());
                return true;
            }

            // Colisión con criaturas (intersección de cajas)
            class_238 stepBox = new class_238(currentPos, nextPos).method_1014(0.8);
            List<class_1297> targets = world.method_8333(owner, stepBox, e ->
                    e instanceof class_1309 && e.method_5805() && !e.method_7325());

            if (!targets.isEmpty()) {
                // Impacto en entidades: explota al tocar al primer objetivo instantáneamente
                triggerExplosion(nextPos);
                return true;
            }

            currentPos = nextPos;

            // Actualizar posición dinámica de fuente de luz (nivel 15)
            class_2338 newLightPos = new class_2338(
                    (int) Math.floor(currentPos.field_1352),
                    (int) Math.floor(currentPos.field_1351),
                    (int) Math.floor(currentPos.field_1350)
            );
            updateDynamicLight(newLightPos);

            return false;
        }
    }

    /**
     * Lanza un orbe de combustión desde startPos en la dirección indicada.
     */
    public static void spawnCombustionOrb(class_3218 world, class_1657 owner, class_243 startPos, class_243 direction, double speed, float damageMultiplier) {
        class_243 normDir = direction.method_1029();
        // A near-zero direction (squared length under 0.001) falls back to the owner's look
        // vector.
        if (normDir.method_1027() < 0.001) {
            normDir = owner.method_5720().method_1029();
        }
        class_243 velocity = normDir.method_1021(speed);
        CombustionProjectile proj = new CombustionProjectile(world, owner, startPos, normDir, velocity, damageMultiplier);
        activeProjectiles.add(proj);

        // Transmitir la trayectoria a los clientes
        CombustionVisualS2CPacket.sendTrajectory(world, owner, startPos, normDir, speed);
    }

    /**
     * Avanza todos los proyectiles activos y retira los que han detonado.
     */
    public static void tick() {
        Iterator<CombustionProjectile> iterator = activeProjectiles.iterator();
        while (iterator.hasNext()) {
            CombustionProjectile proj = iterator.next();
            if (proj.tick()) {
                // Removing through the iterator is what allows detonated orbs to be dropped
                // mid-loop.
                iterator.remove();
            }
        }
    }
}
