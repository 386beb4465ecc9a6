/*
 * Checks what the main entrypoint sets up when a ServerRun is built: registered entity ids,
 * ability ids that report themselves, the five packet receivers, and exact listener counts on the
 * tick and interaction events. It then shows that the guard_state receiver controls two things.
 * One is a combat lock that changes the result of all four interaction callbacks. The other is a
 * pair of attribute changes, which are also relayed to a nearby watcher. Guard state is always set
 * by sending a ServerRun.guard buffer on guard_state, never by writing the state directly.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.ability.AbilityRegistry;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1642;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** S1 start-up, S2 combat lock and S3 guard state, from the "main" entrypoint. */
class ServerStartTest {

    @Test
    void startupRegistersEntitiesAbilitiesReceiversAndListeners() {
        new ServerRun();
        for (String path : List.of("fire_ring", "fire_wall", "jet_propulsion", "floating_earth_block", "earth_wall")) {
            // Each path is joined to the mod's namespace by ServerRun.id and must be registered;
            // the path doubles as the failure message.
            assertNotNull(class_7923.field_41177.method_10223(ServerRun.id(path)), path);
        }
        for (String id : List.of("FIRE_1", "FIRE_2", "FIRE_3", "FIRE_4", "AIR_1", "WATER_1", "WATER_2", "WATER_3", "WATER_4",
                "EARTH_1", "EARTH_2", "EARTH_3")) {
            // Each key must return an ability whose own getId matches it.
            assertEquals(id, AbilityRegistry.getAbility(id).getId());
        }
        for (String channel : List.of("combo_executed", "guard_state", "double_jump", "dodge", "animation_trigger")) {
            assertTrue(ServerPlayNetworking.receivers().containsKey(ServerRun.id(channel)), channel);
        }
        // The counts are exact, so adding or removing a listener on any of these events fails this
        // check.
        assertEquals(2, ServerTickEvents.END_SERVER_TICK.listeners().size());
        assertEquals(1, AttackBlockCallback.EVENT.listeners().size());
        assertEquals(1, UseBlockCallback.EVENT.listeners().size());
        assertEquals(1, UseItemCallback.EVENT.listeners().size());
        assertEquals(1, AttackEntityCallback.EVENT.listeners().size());
    }

    @Test
    void combatLockRefusesWorldInteractionOnlyInCombat() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 zombie = run.zombie(0.5, 64, 2.5);
        class_3965 hit = new class_3965(new class_243(0.5, 63, 0.5), class_2350.field_11036, new class_2338(0, 63, 0), false);
        // The same player goes from out of combat to in combat, so one receiver call must flip all
        // four results.
        for (boolean combat : new boolean[] {false, true}) {
            ServerRun.send(player, "guard_state", ServerRun.guard(combat, false));
            // One result is expected in combat and a different one outside it.
            class_1269 expected = combat ? class_1269.field_5814 : class_1269.field_5811;
            assertEquals(expected, AttackBlockCallback.EVENT.invoker().interact(player, run.world, class_1268.field_5808, hit.method_17777(), class_2350.field_11036));
            assertEquals(expected, UseBlockCallback.EVENT.invoker().interact(player, run.world, class_1268.field_5808, hit));
            // The item callback returns a typed holder; method_5467 pulls out its result so it can
            // be compared with the other three.
            assertEquals(expected, UseItemCallback.EVENT.invoker().interact(player, run.world, class_1268.field_5808).method_5467());
            assertEquals(expected, AttackEntityCallback.EVENT.invoker().interact(player, run.world, class_1268.field_5808, zombie, null));
        }
    }

    @Test
    void guardStateIsKeptRelayedAndChangesSpeedAndDamage() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_3222 watcher = run.join(4.5, 64, 0.5);

        ServerRun.send(player, "guard_state", ServerRun.guard(true, false));
        // Entering combat sets the combat flag and moves the first attribute from 0.1 to 0.13 and
        // the second to 2.0.
        assertTrue(BendingPlayerState.isCombatActive(player));
        assertEquals(0.13, player.method_5996(class_5134.field_23719).method_6194(), 1e-9);
        assertEquals(2.0, player.method_5996(class_5134.field_23721).method_6194(), 1e-9);
        // The first guard_state relay goes to the watcher and carries the sender's id, the combat
        // flag and then the defense flag.
        ServerPlayNetworking.SentPacket relay = ServerRun.sent("guard_state").get(0);
        assertEquals(watcher, relay.player());
        class_2540 buf = relay.buf();
        assertEquals(player.method_5628(), buf.readInt());
        assertTrue(buf.readBoolean());
        assertEquals(false, buf.readBoolean());

        // Defense keeps the speed boost and drops the damage boost; leaving combat drops both.
        ServerRun.send(player, "guard_state", ServerRun.guard(true, true));
        assertTrue(BendingPlayerState.isDefenseActive(player));
        assertEquals(0.13, player.method_5996(class_5134.field_23719).method_6194(), 1e-9);
        // In defense the first attribute stays at 0.13 while the second falls back to 1.0.
        assertEquals(1.0, player.method_5996(class_5134.field_23721).method_6194(), 1e-9);
        ServerRun.send(player, "guard_state", ServerRun.guard(false, false));
        // Leaving combat restores the first attribute's 0.1.
        assertEquals(0.1, player.method_5996(class_5134.field_23719).method_6194(), 1e-9);
    }
}
