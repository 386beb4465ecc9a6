/*
 * Runs at the end of each class_743 tick and overwrites the input values that tick just computed.
 * While MartialActionQueue, MartialBufferController or MaestroElementosClient report a locking
 * state, it zeroes both float fields and clears all six boolean flags. While only the combat
 * stance flag is set, it clears just field_3903. All three sources are static state read on every
 * tick, so the lock lasts exactly as long as they keep reporting it.
 */
package com.ixveria.elementos.common.mixin;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lock player movement input while charging, channeling, during earth attacks
 * or while unbalanced.
 */
@Mixin(class_743.class)
public class KeyboardInputMixin extends class_744 {

    @Inject(method = "tick", at = @At("RETURN"))
    private void onTickKeyboardInput(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        // isExecuting gates the state and attack checks in this block; the unbalanced lock is also
        // applied further down when no action is executing.
        if (com.ixveria.elementos.client.combat.MartialActionQueue.isExecuting()) {
            boolean isChargingOrChanneling =
                    com.ixveria.elementos.client.combat.MartialActionQueue.getCurrentState() == com.ixveria.elementos.client.combat.MartialAttackState.CHARGING ||
                    com.ixveria.elementos.client.combat.MartialActionQueue.getCurrentState() == com.ixveria.elementos.client.combat.MartialAttackState.CHANNELING;

            // The null check guards the element lookup, and because the comparison ignores case,
            // any spelling of TIERRA locks input for the whole attack, not only its charging
            // phase.
            boolean isEarthAttack =
                    com.ixveria.elementos.client.combat.MartialActionQueue.getCurrentAttack() != null &&
                    "TIERRA".equalsIgnoreCase(com.ixveria.elementos.client.combat.MartialActionQueue.getCurrentAttack().element());

            // The unbalanced state counts here either as the queue's current state or as
            // MartialBufferController's own flag.
            boolean isDesbalanced =
                    com.ixveria.elementos.client.combat.MartialActionQueue.getCurrentState() == com.ixveria.elementos.client.combat.MartialAttackState.DESBALANCE ||
                    com.ixveria.elementos.client.combat.MartialBufferController.isDesbalanced();

            if (isChargingOrChanneling || isEarthAttack || isDesbalanced) {
                // Kill all movement input
                this.field_3905 = 0f;
                this.field_3907 = 0f;
                this.field_3904 = false;
                this.field_3903 = false;
                this.field_3910 = false;
                this.field_3909 = false;
                this.field_3908 = false;
                this.field_3906 = false;
            }
        }
        
        // Applies the full lock whenever the buffer controller reports unbalance, even with no
        // action executing; when an action is executing, this repeats the zeroing above with the
        // same result.
        if (com.ixveria.elementos.client.combat.MartialBufferController.isDesbalanced()) {
            this.field_3905 = 0f;
            this.field_3907 = 0f;
            this.field_3904 = false;
            this.field_3903 = false;
            this.field_3910 = false;
            this.field_3909 = false;
            this.field_3908 = false;
            this.field_3906 = false;
        }
        
        // Runs after the locks and clears only field_3903, leaving the floats and the other flags
        // as they were computed.
        if (com.ixveria.elementos.client.MaestroElementosClient.combatStanceActive) {
            this.field_3903 = false;
        }
    }
}
