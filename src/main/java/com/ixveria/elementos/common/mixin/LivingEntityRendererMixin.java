package com.ixveria.elementos.common.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Bloquea la rotación del cuerpo (bodyYaw) para el modelo del jugador cuando está en combate.
 */
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309, M extends class_583<T>> {

    /**
     * Runs at HEAD so the aligned fields are in place before this frame's render reads them.
     */
    @Inject(
        method = "render(Lnet/minecraft/entity/LivingEntity;FFLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V",
        at = @At("HEAD")
    )
    private void onRenderAlignCombatPlayer(
            T livingEntity,
            float yaw,
            float tickDelta,
            class_4587 matrixStack,
            class_4597 vertexConsumerProvider,
            int light,
            CallbackInfo ci) {
        
        if (livingEntity instanceof class_742 player) {
            // Also counts the client stance flags for the local player, while
            // LivingEntityMixin.turnHead checks only isCombatActive.
            boolean inCombat = com.ixveria.elementos.common.passive.BendingPlayerState.isCombatActive(player) ||
                               (player instanceof class_746 &&
                               (com.ixveria.elementos.client.MaestroElementosClient.combatStanceActive ||
                               com.ixveria.elementos.client.MaestroElementosClient.defenseStanceActive));
            
            if (inCombat) {
                // Permitir rotación del personaje si está corriendo y NO está en estado de ataque activo
                boolean isSprinting = player.method_5624() && player.method_18798().method_37268() > 0.005;
                boolean isAttacking = com.ixveria.elementos.client.combat.MartialActionQueue.isExecuting();

                // Unlike turnHead, an executing queue action keeps the lock even while sprinting.
                // Sprint uses the same 0.005 threshold.
                if (!isSprinting || isAttacking) {
                    // Fijar cuerpo y cabeza alineados con el yaw del jugador
                    player.field_6283 = player.method_36454();
                    player.field_6220 = player.field_5982;
                    player.field_6241 = player.method_36454();
                    player.field_6259 = player.field_5982;
                }
            }
        }
    }
}
