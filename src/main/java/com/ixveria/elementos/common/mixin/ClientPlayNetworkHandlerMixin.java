/*
 * Forwards entity damage packets aimed at the local player (field_1724) to
 * MartialActionQueue.onPlayerDamaged, after the vanilla handler has processed them;
 * LivingEntityMixin.handleStatus calls the same hook.
 */
package com.ixveria.elementos.common.mixin;

import com.ixveria.elementos.client.combat.MartialActionQueue;

import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    @Inject(method = "onEntityDamage", at = @At("RETURN"))
    private void onReceiveEntityDamage(class_8143 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // The match is by entity id (comp_1267 against method_5628); packets for other entities,
        // or packets that arrive while there is no local player, are ignored.
        if (client.field_1724 != null && packet.comp_1267() == client.field_1724.method_5628()) {
            MartialActionQueue.onPlayerDamaged(client.field_1724);
        }
    }
}
