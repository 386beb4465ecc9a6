/*
 * Sets up the mod once at startup. It registers entities, fills the ability registry and registers
 * client-to-server packets, then hooks work onto the end of every server tick and adds four player
 * interaction callbacks. Each tick first runs WaterPillarTracker, then the projectile and stream
 * managers and the seismic wave scheduler in a fixed order; the scheduler is the only one given
 * the server. All four interaction callbacks share one test, BendingPlayerState.isCombatActive,
 * and choose their return value from it.
 */
package com.ixveria.elementos.common;

import com.ixveria.elementos.common.ability.AbilityRegistry;
import com.ixveria.elementos.common.combat.CombustionProjectileManager;
import com.ixveria.elementos.common.combat.EarthShardProjectileManager;
import com.ixveria.elementos.common.combat.FlameArcProjectileManager;
import com.ixveria.elementos.common.combat.FlameStreamManager;
import com.ixveria.elementos.common.combat.SeismicWaveScheduler;
import com.ixveria.elementos.common.combat.SparkProjectileManager;
import com.ixveria.elementos.common.combat.WaterWhipProjectileManager;
import com.ixveria.elementos.common.network.ModPackets;
import com.ixveria.elementos.common.passive.BendingPlayerState;
import com.ixveria.elementos.common.passive.WaterPillarTracker;
import com.ixveria.elementos.common.registry.ModEntities;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaestroElementos implements ModInitializer {
    /**
     * Also used as the logger's name, so this mod's log lines are grouped under the mod id.
     */
    public static final String MOD_ID = "maestroelementos";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("¡Inicializando Maestro de los Elementos - Mod de Duelos de Habilidad!");
        ModEntities.register();
        // Filling the registry here means the lazy init inside AbilityRegistry.getAbility finds
        // the work already done when the first ability is looked up.
        AbilityRegistry.init();
        ModPackets.registerC2SPackets();
        // Registered before the lambda below, so the pillar tracker runs ahead of the managers at
        // the end of each tick.
        ServerTickEvents.END_SERVER_TICK.register(WaterPillarTracker::tick);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            SparkProjectileManager.tick();
            FlameArcProjectileManager.tick();
            CombustionProjectileManager.tick();
            FlameStreamManager.tick();
            EarthShardProjectileManager.tick();
            WaterWhipProjectileManager.tick();
            SeismicWaveScheduler.tick(server);
        });

        // Anular las interacciones de bloques/mundo si el jugador está en combate (previene apertura de cofres)
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (BendingPlayerState.isCombatActive(player)) {
                // This returns field_5814 only while combat is active and field_5811 otherwise,
                // the same pair used by the use-block and attack-entity callbacks.
                return net.minecraft.class_1269.field_5814;
            }
            return net.minecraft.class_1269.field_5811;
        });
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (BendingPlayerState.isCombatActive(player)) {
                return net.minecraft.class_1269.field_5814;
            }
            return net.minecraft.class_1269.field_5811;
        });

        // Anular el uso de item (para comer, disparar arcos, tirar perlas, etc.) si está en combate
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (BendingPlayerState.isCombatActive(player)) {
                // Both branches wrap the stack held in the used hand; the combat state only
                // chooses method_22431 over method_22430.
                return net.minecraft.class_1271.method_22431(player.method_5998(hand));
            }
            return net.minecraft.class_1271.method_22430(player.method_5998(hand));
        });

        // Anular el ataque a Entidades (PvP) si el atacante está en combate
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (BendingPlayerState.isCombatActive(player)) {
                return net.minecraft.class_1269.field_5814;
            }
            return net.minecraft.class_1269.field_5811;
        });
    }
}
