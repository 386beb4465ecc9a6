package com.ixveria.elementos.client.locomotion;

import com.ixveria.elementos.client.BendingAnimationManager;
import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackState;
import com.ixveria.elementos.client.combat.MartialBufferController;
import com.ixveria.elementos.client.input.DodgeHandler;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * Controlador de Animaciones de Locomoción en Cliente.
 * Decide qué animación de movimiento (guardia, caminar, correr aerodinámico)
 * se reproduce en el jugador propio mientras está en postura de combate.
 */
public final class BendingLocomotionController {
    private BendingLocomotionController() {}

    public enum LocomotionState {
        NONE,
        IDLE_GUARD,
        WALK_GUARD,
        SPRINT_AERODYNAMIC,
        HEAVY_CHARGE_WALK
    }

    /**
     * The last state whose animation was applied. Comparing against it lets animations restart
     * only on a change.
     */
    private static LocomotionState currentState = LocomotionState.NONE;
    private static int idleTransitionTicks = 0; 
    private static boolean lastDefenseActive = false;

    public static void tick(class_310 client) {
        // With no player or world the state is reset without playing anything, since there is no
        // one to apply it to.
        if (client.field_1724 == null || client.field_1687 == null) {
            currentState = LocomotionState.NONE;
            idleTransitionTicks = 0;
            lastDefenseActive = false;
            return;
        }

        class_746 player = client.field_1724;

        // 1. Validar si el jugador está en postura de combate/bending
        boolean combatActive = MaestroElementosClient.combatStanceActive || MaestroElementosClient.defenseStanceActive;
        
        if (!combatActive) {
            // Reset standard locomotion (NONE clears the locomotion animation)
            if (currentState != LocomotionState.NONE) {
                currentState = LocomotionState.NONE;
                idleTransitionTicks = 0;
                lastDefenseActive = false;
                applyStateAnimation(player, LocomotionState.NONE, false);
            }
            return;
        }

        // 2. Mecánicas de Prioridad Absoluta que bloquean el controlador
        
        // Prioridad 0: Si el jugador está ejecutando un Dash/Dodge, ceder el control al DodgeHandler.
        if (DodgeHandler.isDodging()) {
            // Returning here skips anchoring, body alignment and state changes for the whole dodge
            // window, and currentState stays as it was.
            return;
        }

        // Prioridad 1: Si está cargando, canalizando o en desbalance, forzamos completo bloqueo y anclaje
        boolean isChargingOrChanneling = MartialActionQueue.getCurrentState() == MartialAttackState.CHARGING ||
                                         MartialActionQueue.getCurrentState() == MartialAttackState.CHANNELING;
        
        // The element is matched case-insensitively, and a null current attack never counts.
        boolean isEarthAttack = MartialActionQueue.isExecuting() && 
                                MartialActionQueue.getCurrentAttack() != null &&
                                "TIERRA".equalsIgnoreCase(MartialActionQueue.getCurrentAttack().element());
                                
        boolean isDesbalanced = MartialActionQueue.getCurrentState() == MartialAttackState.DESBALANCE ||
                                MartialBufferController.isDesbalanced();

        boolean shouldAnchorLocomotion = isChargingOrChanneling || isEarthAttack || isDesbalanced;

        if (shouldAnchorLocomotion) {
            // Bloquear input de movimiento en el jugador
            if (player.field_3913 != null) {
                // Input is zeroed only on ticks this runs, so anchoring lasts only while this
                // method keeps being called.
                player.field_3913.field_3905 = 0.0f;
                player.field_3913.field_3907 = 0.0f;
                player.field_3913.field_3904 = false;
            }
            
            // Anclar velocidad
            player.method_5728(false);
            class_243 currentVel = player.method_18798();
            // Horizontal speed drops to zero. Upward speed is clamped to 0 but falling is kept, so
            // 0.42 becomes 0 while -0.3 stays.
            player.method_18800(0, currentVel.field_1351 > 0 ? 0 : currentVel.field_1351, 0);
        }

        // Prioridad 2: Si está controlando un bloque de tierra flotando, detener el sprint activo
        boolean isControllingEarth = MaestroElementosClient.isControllingFloatingEarthBlock(player);
        if (isControllingEarth) {
            player.method_5728(false);
        }

        // 3. Cálculo de movimiento nativo
        class_243 vel = player.method_18798();
        double horizontalSpeedSq = vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350;
        
        // Si hay anclaje activo, ignorar la velocidad calculada
        boolean hasMovementInput = !shouldAnchorLocomotion && player.field_3913 != null && 
                (Math.abs(player.field_3913.field_3905) > 0.05f || Math.abs(player.field_3913.field_3907) > 0.05f);
                
        // Residual speed counts as moving, so sliding after releasing the keys still shows the
        // walk or sprint.
        boolean isMoving = !shouldAnchorLocomotion && (hasMovementInput || horizontalSpeedSq > 0.004); // ~0.06 blocks/tick
        
        // EXTREMA PROTECCIÓN: Solo permitir correr si no está controlando piedra y no está anclado
        boolean isSprinting = !shouldAnchorLocomotion && 
                              !isControllingEarth && 
                              player.method_5624() && 
                              (hasMovementInput || horizontalSpeedSq > 0.015); // ~0.12 blocks/tick

        // 4. Alineación de cuerpo: mantener el cuerpo rotado al frente de la vista
        boolean isAttacking = MartialActionQueue.isExecuting();
        // While sprinting and not attacking, the body is left free to turn. In every other case it
        // is snapped to the view yaw.
        if (isAttacking || !isSprinting) {
            player.field_6283 = player.method_36454();
            player.field_6220 = player.field_5982;
            player.field_6241 = player.method_36454();
            player.field_6259 = player.field_5982;
        }

        // 5. Máquina de Estados Neta (Hysteresis: evitar parpadeos de frame)
        LocomotionState targetState;
        
        if (shouldAnchorLocomotion) {
            // Postura anclada estática rígida
            targetState = LocomotionState.IDLE_GUARD;
            idleTransitionTicks = 0;
        } else if (isSprinting && isMoving) {
            targetState = LocomotionState.SPRINT_AERODYNAMIC;
            idleTransitionTicks = 0;
        } else if (isMoving) {
            targetState = LocomotionState.WALK_GUARD;
            idleTransitionTicks = 0;
        } else {
            // Retención de estado anterior para suavizar detenciones bruscas
            if (currentState == LocomotionState.WALK_GUARD && idleTransitionTicks < 2) {
                idleTransitionTicks++;
                targetState = LocomotionState.WALK_GUARD;
            } else {
                targetState = LocomotionState.IDLE_GUARD;
            }
        }

        // 6. Aplicar animación local solo si cambió el estado
        boolean currentDefense = MaestroElementosClient.defenseStanceActive;
        // Only the idle animation depends on the defence flag, so a flag change re-plays the
        // animation only in IDLE_GUARD.
        if (targetState != currentState || (targetState == LocomotionState.IDLE_GUARD && currentDefense != lastDefenseActive)) {
            currentState = targetState;
            lastDefenseActive = currentDefense;
            applyStateAnimation(player, currentState, currentDefense);
        }
    }

    private static void applyStateAnimation(class_742 player, LocomotionState state, boolean isDefense) {
        switch (state) {
            case IDLE_GUARD -> BendingAnimationManager.playLocomotionAnimation(player, isDefense ? "guard_defensive_mode" : "guard_offensive_mode");
            case WALK_GUARD -> BendingAnimationManager.playLocomotionAnimation(player, "guard_walk_upper");
            case SPRINT_AERODYNAMIC -> BendingAnimationManager.playLocomotionAnimation(player, "sprint_aerodynamic");
            case HEAVY_CHARGE_WALK -> BendingAnimationManager.playLocomotionAnimation(player, "fire_charge_walk");
            // A null name clears the locomotion animation.
            case NONE -> BendingAnimationManager.playLocomotionAnimation(player, null);
        }
    }

    public static LocomotionState getCurrentState() {
        return currentState;
    }
}
