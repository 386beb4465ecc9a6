package com.ixveria.elementos.common.network.c2s;

import com.ixveria.elementos.common.MaestroElementos;
import com.ixveria.elementos.common.network.ModPackets;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public class GuardStateC2SPacket {
    // UUIDs fijos para poder retirar los modificadores al cambiar de estado
    private static final UUID COMBAT_SPEED_MODIFIER_UUID = UUID.fromString("d7b271a0-09e6-4c62-b9f0-8395461ee7cb");
    private static final UUID COMBAT_DAMAGE_MODIFIER_UUID = UUID.fromString("b69ffd56-f877-4195-a5ab-59b66c691504");

    public static void receive(MinecraftServer server, class_3222 player, class_3244 handler,
                               class_2540 buf, PacketSender responseSender) {
        boolean combatActive = buf.readBoolean();
        boolean defenseActive = buf.readBoolean();

        server.execute(() -> {
            if (player == null || player.method_29504()) return;

            // 1. Persistir el estado de la Guardia en los registros de afinidad de Bending
            BendingPlayerState.setCombatActive(player, combatActive);
            BendingPlayerState.setDefenseActive(player, defenseActive);

            // 2. Difundir el cambio de estado hacia todos los jugadores que estén rastreando a este jugador
            class_2540 s2cBuf = PacketByteBufs.create();
            s2cBuf.writeInt(player.method_5628());
            s2cBuf.writeBoolean(combatActive);
            s2cBuf.writeBoolean(defenseActive);

            for (class_3222 tracker : PlayerLookup.tracking(player)) {
                ServerPlayNetworking.send(tracker, ModPackets.GUARD_STATE_ID, s2cBuf);
            }

            // 3. Aplicar mejoras/penalizaciones en las estadísticas del jugador basadas en el Modo Guardia
            class_1324 speedAttr = player.method_5996(class_5134.field_23719);
            class_1324 damageAttr = player.method_5996(class_5134.field_23721);

            if (speedAttr != null) {
                // Remover modificador de velocidad previo para evitar apilamientos
                speedAttr.method_6200(COMBAT_SPEED_MODIFIER_UUID);

                // Si la guardia de combate está activa, otorgar una mejora de velocidad de +30% (como el Sprint)
                if (combatActive) {
                    class_1322 speedModifier = new class_1322(
                            COMBAT_SPEED_MODIFIER_UUID,
                            "Maestro Combat Speed Boost",
                            0.3, // +30% de velocidad
                            class_1322.class_1323.field_6331
                    );
                    speedAttr.method_26835(speedModifier);
                }
            }

            if (damageAttr != null) {
                // Remover modificador de daño previo
                damageAttr.method_6200(COMBAT_DAMAGE_MODIFIER_UUID);

                // Si se está en guardia ofensiva, duplicar el daño de ataque
                if (combatActive && !defenseActive) {
                    class_1322 damageModifier = new class_1322(
                            COMBAT_DAMAGE_MODIFIER_UUID,
                            "Maestro Combat Damage Boost",
                            1.0, // +100% sobre el daño total
                            class_1322.class_1323.field_6331
                    );
                    damageAttr.method_26835(damageModifier);
                }
            }

            MaestroElementos.LOGGER.info("Servidor: Estado de Guardia de {} actualizado - Ofensiva: {}, Defensiva: {}",
                    player.method_5477().getString(), combatActive, defenseActive);
        });
    }
}
