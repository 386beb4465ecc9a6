package com.ixveria.elementos.common.network.c2s;

import com.ixveria.elementos.common.MaestroElementos;
import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.ability.AbilityRegistry;
import com.ixveria.elementos.common.combat.BendingActionInterceptor;
import com.ixveria.elementos.common.combat.spatial.CombatSpatialScanner;
import com.ixveria.elementos.common.combat.spatial.MeleeCombatHandler;
import com.ixveria.elementos.common.combat.spatial.ProximityContext;
import com.ixveria.elementos.common.network.c2s.combo.ComboPacketCodec;
import com.ixveria.elementos.common.network.c2s.combo.ComboPacketPayload;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Servidor: Receptor del paquete C2S ejecutado desde las teclas del cliente.
 * Delega idempotencia, sanidad de proximidad y ejecución táctica.
 */
public class ComboExecutedC2SPacket {
    // Registro de estado en el servidor para validar transacciones e ignorar mensajes desfasados
    private static final Map<UUID, Long> LAST_PROCESSED_TRANSACTIONS = new ConcurrentHashMap<>();

    public static void receive(MinecraftServer server, class_3222 player, class_3244 handler,
                               class_2540 buf, PacketSender responseSender) {
        // Decodificación serializada del paquete táctico
        ComboPacketPayload payload = ComboPacketCodec.decode(buf);

        // Validar y ejecutar en el hilo principal del servidor para seguridad transaccional
        server.execute(() -> {
            if (player == null || player.method_29504()) return;

            // Validación de orden: descartar paquetes con un txId anterior al último procesado
            if (payload.transactionId() > 0) {
                Long lastTx = LAST_PROCESSED_TRANSACTIONS.get(player.method_5667());
                if (lastTx != null && payload.transactionId() < lastTx) {
                    MaestroElementos.LOGGER.debug("Servidor: Descartado paquete desfasado txId:{} (ultimo:{}) para {}",
                            payload.transactionId(), lastTx, player.method_5477().getString());
                    return;
                }
                LAST_PROCESSED_TRANSACTIONS.put(player.method_5667(), payload.transactionId());
            }

            MaestroElementos.LOGGER.info("Servidor: {} ejecutó: {} | Tx:{} Perf:{} Hold:{} {}ms",
                    player.method_5477().getString(), payload.comboName(),
                    payload.transactionId(), payload.isPerfect(), payload.isHold(), payload.holdDuration());

            boolean isAlt = payload.isAltModifier() || (payload.comboName() != null &&
                    (payload.comboName().endsWith("_ALT") || payload.comboName().contains("DEFENSE") ||
                     payload.comboName().contains("Muro")));

            AbilityContext ctx = AbilityContext.of(
                player, payload.aimTarget(), payload.isPerfect(),
                payload.isHold(), payload.holdDuration(),
                payload.isLeftClick(), payload.isCtrlModifier(), isAlt
            );

            Ability ability = AbilityRegistry.getAbility(payload.comboName());
            boolean isDefensive = (ability != null && ability.isDefensive(ctx)) || isAlt;

            // Gestión del estado de Aturdimiento (Stagger / Flinch)
            boolean isFlinching = BendingPlayerState.isFlinching(player);
            if (isFlinching && !isDefensive) {
                return; // Silenciar ataque si el jugador está trastabillado
            }

            // Interceptación Táctica Continua de los Combos en Movimiento
            boolean intercepted = BendingActionInterceptor.intercept(
                    player, payload.comboName(), payload.aimTarget(), payload.isPerfect(),
                    payload.isHold(), payload.holdDuration(), payload.isLeftClick());
            if (intercepted) {
                return;
            }

            // Exploración y Casteo de Habilidades Mapeadas estáticamente
            ProximityContext spatialCtx = CombatSpatialScanner.scan(player.method_37908(), player, 5.0);
            boolean isMeleeHit = spatialCtx.hasMeleeTarget() && !isDefensive && !payload.isHold();

            if (isMeleeHit) {
                MeleeCombatHandler.applyMeleeHit(
                        player, spatialCtx.primaryMeleeTarget(), payload.isPerfect());
                BendingPlayerState.addXp(player, 5);
                return;
            }

            // Otorgar recompensa de experiencia extra por realizar casteos con elementos naturales
            BendingPlayerState.addXp(player, 10);

            // Resistencia temporal al fuego al usar habilidades de Fuego
            if (payload.comboName().contains("Fuego") || 
                (ability != null && "FUEGO".equals(ability.getElement()))) {
                player.method_6092(new class_1293(class_1294.field_5918, 100, 0, false, false));
            }

            if (ability != null) {
                ability.execute(player, ctx);
            }
        });
    }
}
