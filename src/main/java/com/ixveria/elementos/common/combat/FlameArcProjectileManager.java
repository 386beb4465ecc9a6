package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.network.s2c.FlameArcVisualS2CPacket;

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
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Sistema de proyectiles de arco de fuego.
 * Los proyectiles aparecen frente al jugador en forma de arco ancho,
 * con partículas de llamas y humo visuales, duran poco tiempo, queman a las entidades que alcanzan
 * y se rompen instantáneamente al impactar con bloques.
 */
public class FlameArcProjectileManager {

    /**
     * Shared by all worlds and players, with no synchronization. Spawning must run on the same
     * thread as tick() and never during its loop.
     */
    private static final List<FlameArcProjectile> activeArcs = new ArrayList<>();

    /**
     * Crea y lanza un nuevo arco de fuego con movimiento lineal hacia adelante
     */
    public static void spawnFlameArc(class_3218 world, class_1657 owner, class_243 startPos, class_243 direction, double speed, float damageMultiplier) {
        // Aplanar la dirección a solo el plano horizontal (XZ) y normalizar
        class_243 horizontalDir = new class_243(direction.field_1352, 0, direction.field_1350).method_1029();
        
        // En caso de mirar recto arriba/abajo, usar la dirección del jugador
        if (horizontalDir.method_1027() < 0.001) {
            // Fallback for when the given direction has no horizontal part. The owner's look
            // vector is flattened the same way.
            horizontalDir = owner.method_5720();
            horizontalDir = new class_243(horizontalDir.field_1352, 0, horizontalDir.field_1350).method_1029();
        }
        
        // No movimiento parabólico (gravedad 0), va recto en la línea del jugador
        class_243 velocity = horizontalDir.method_1021(speed);
        
        // Velocity never changes after spawn, so the arc travels in a straight line at a constant
        // speed.
        FlameArcProjectile arc = new FlameArcProjectile(world, owner, startPos, horizontalDir, velocity, damageMultiplier);
        activeArcs.add(arc);

        // Enviar el packet de renderizado visual arqueado a todos los jugadores cercanos
        FlameArcVisualS2CPacket.sendToTracking(
            world, owner, startPos, horizontalDir, speed
        );
    }

    /**
     * Llamado cada tick del servidor para actualizar todos los proyectiles activos
     */
    public static void tick() {
        Iterator<FlameArcProjectile> iterator = activeArcs.iterator();
        
        while (iterator.hasNext()) {
            FlameArcProjectile arc = iterator.next();
            
            // Removal goes through the iterator because the list is being iterated.
            boolean isDead = arc.tick();
            if (isDead) {
                iterator.remove();
            }
        }
    }

    /**
     * Proyectil de fuego largo y ancho que quema a las entidades que alcance
     */
    private static class FlameArcProjectile {
        private final class_3218 world;
        private final class_1657 owner;
        private class_243 currentPos;
        private final class_243 direction;
        private final class_243 velocity;
        private final float damageMultiplier;
        private int age = 0;
        /**
         * The arc expires when age exceeds 18, so it moves on at most 18 ticks, a range of 18 ×
         * speed.
         */
        private static final int MAX_AGE = 18; // Muy corto, apenas se ve ("saliendo de la mano")
        private class_2338 lastLightPos = null;
        private class_2680 lastLightState = null;

        public FlameArcProjectile(class_3218 world, class_1657 owner, class_243 startPos, 
                                 class_243 direction, class_243 velocity, float damageMultiplier) {
            this.world = world;
            this.owner = owner;
            this.currentPos = startPos;
            this.direction = direction;
            this.velocity = velocity;
            this.damageMultiplier = damageMultiplier;
        }

        /**
         * Each arc owns at most one light block at a time. The previous one is restored only if it
         * is still a light block; anything placed over it since is left alone. A null saved state
         * restores air. Passing null just removes the current light.
         */
        private void updateDynamicLight(class_2338 newPos) {
            // Restaurar bloque anterior
            if (this.lastLightPos != null) {
                if (world.method_8320(this.lastLightPos).method_27852(class_2246.field_31037)) {
                    world.method_8501(this.lastLightPos, 
                                   this.lastLightState != null ? this.lastLightState : class_2246.field_10124.method_9564());
                }
                this.lastLightPos = null;
                this.lastLightState = null;
            }

            // Aplicar nueva luz de nivel 15 en newPos si es viable
            if (newPos != null) {
                class_2680 currentState = world.method_8320(newPos);
                // Light is placed only in air or replaceable blocks. The replaced state is saved
                // so it can be put back.
                if (currentState.method_26215() || currentState.method_45474()) {
                    this.lastLightPos = newPos;
                    this.lastLightState = currentState;
                    // Position and state are recorded before placement. If placement throws, the
                    // later restore finds no light block there and changes nothing.
                    try {
                        class_2680 lightState = class_2246.field_31037.method_9564()
                            .method_11657(class_2741.field_12538, 15);
                        world.method_8501(newPos, lightState);
                    } catch (Exception e) {
                        // Ignorar
                    }
                }
            }
        }

        /**
         * Actualiza el movimiento del proyectil. Retorna true si ya debe ser eliminado.
         */
        public boolean tick() {
            age++;

            // Expiración automática por edad
            if (age > MAX_AGE) {
                // Every exit path clears the light, so no light block is left behind.
                updateDynamicLight(null);
                return true;
            }

            // Calcular nueva posición
            class_243 nextPos = currentPos.method_1019(velocity);

            // Ancho dinámico muy pequeño y corto al aparecer (ensanchándose un poco conforme avanza)
            double currentWidth = 2.0 + (age / (double) MAX_AGE) * 2.5;

            // 1. Comprobar colisiones con BLOQUES
            class_3965 blockHit = world.method_17742(new class_3959(
                currentPos, nextPos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                owner
            ));

            class_243 endPos = nextPos;
            // The effect position and the entity sweep below are clipped to the block hit point.
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                endPos = blockHit.method_17784();
            }

            // 2. Comprobar entidades en la trayectoria barriendo el AABB del tramo
            class_238 sweepBox = new class_238(
                currentPos.field_1352, currentPos.field_1351 - 0.5, currentPos.field_1350,
                endPos.field_1352, endPos.field_1351 + 1.2, endPos.field_1350
            ).method_1009(currentWidth * 0.5, 0.5, currentWidth * 0.5);

            // The box spans the segment, widened by half the current width on each side and by 0.5
            // vertically. Width grows from about 2.14 at age 1 to 4.5 at age 18.
            List<class_1297> targets = world.method_8333(owner, sweepBox, e -> 
                e instanceof class_1309 && 
                e.method_5805() &&
                !e.method_7325()
            );

            boolean hitAny = false;
            for (class_1297 e : targets) {
                class_1309 mob = (class_1309) e;
                class_243 toTarget = mob.method_19538().method_1020(currentPos);
                
                // Verificar si está dentro del ángulo frontal del arco (coseno mayor que 0.15)
                if (direction.method_1026(toTarget.method_1029()) > 0.15) {
                    // Every entity in the box and cone is hit in the same tick, not just the
                    // first.
                    hitAny = true;
                    
                    float dmg = 8.0f * damageMultiplier;
                    mob.method_5639(5); // Queman por 5 segundos
                    mob.method_5643(world.method_48963().method_48802(owner), dmg); // Hace daño

                    // Empuje horizontal alejándolo de la explosión en X y Z (eje horizontal)
                    class_243 push = mob.method_19538().method_1020(currentPos).method_1029();
                    // The push direction comes from the arc's current position. Horizontal speed
                    // is scaled by 1.6 and vertical is fixed at 0.45. This sets the velocity
                    // rather than adding to it.
                    mob.method_18800(push.field_1352 * 1.6, 0.45, push.field_1350 * 1.6); // Empuje de gravedad tipo explosión
                    mob.field_6037 = true;

                    // Si la entidad está en agua o bajo la lluvia: explosión de vapor
                    if (mob.method_5721()) {
                        // 1. Pequeña explosión
                        world.method_8437(owner, mob.method_23317(), mob.method_23318() + 0.5, mob.method_23321(), 2.0f, class_1937.class_7867.field_40888);
                        
                        // 2. Eventos de Nether (vapor/humo de lava apagándose sobre el agua)
                        world.method_14199(
                            class_2398.field_11204,
                            mob.method_23317(), mob.method_23318() + 0.5, mob.method_23321(),
                            25, 0.4, 0.4, 0.4, 0.15
                        );
                        world.method_8396(null, mob.method_24515(), class_3417.field_15102, class_3419.field_15248, 1.5f, 0.8f);
                    }
                }
            }

            // An entity hit wins over a block hit in the same tick, so no fire is placed then.
            if (hitAny) {
                // Lanzar partículas de llamas
                world.method_14199(
                    class_2398.field_11240,
                    endPos.field_1352, endPos.field_1351 + 0.3, endPos.field_1350,
                    35, currentWidth * 0.4, 0.2, currentWidth * 0.4, 0.15
                );

                // Nubes de humo
                world.method_14199(
                    class_2398.field_17430,
                    endPos.field_1352, endPos.field_1351 + 0.3, endPos.field_1350,
                    15, 0.3, 0.2, 0.3, 0.05
                );

                // Sonido final al impactar criaturas
                world.method_43128(null, endPos.field_1352, endPos.field_1351, endPos.field_1350, class_3417.field_14803, class_3419.field_15248, 1.0f, 1.2f);
                
                updateDynamicLight(null);
                return true; // Termina de inmediato al impactar carne
            }

            // Rompe al chocar con bloques o terreno
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                // Colocar fuego en el bloque impactado
                class_2338 burnPos = blockHit.method_17777().method_10093(blockHit.method_17780());
                // Fire goes on the face-adjacent block only if that block is air or replaceable.
                if (world.method_8320(burnPos).method_26215() || world.method_8320(burnPos).method_45474()) {
                    world.method_8501(burnPos, class_2246.field_10036.method_9564());
                }
                
                world.method_14199(
                    class_2398.field_11240,
                    endPos.field_1352, endPos.field_1351 + 0.2, endPos.field_1350,
                    25, 0.4, 0.2, 0.4, 0.1
                );
                world.method_43128(null, endPos.field_1352, endPos.field_1351, endPos.field_1350, class_3417.field_14803, class_3419.field_15248, 0.8f, 1.1f);
                
                updateDynamicLight(null);
                return true; // Fuego se rompe al chocar con tierra
            } else {
                // The arc advances only when nothing was hit, so the position never passes a
                // block.
                currentPos = nextPos; // Avanza recto y en línea
                
                // Actualizar luz dinámica (iluminar bloques de aire mientras se mueve)
                class_2338 newLightPos = new class_2338(
                    (int) Math.floor(currentPos.field_1352),
                    (int) Math.floor(currentPos.field_1351),
                    (int) Math.floor(currentPos.field_1350)
                );
                // The light block follows the floored position. For example, (10.7, 64.2, -3.4)
                // becomes block (10, 64, -4).
                updateDynamicLight(newLightPos);
            }

            return false;
        }
    }
}
