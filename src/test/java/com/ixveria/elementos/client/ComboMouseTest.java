/*
 * Drives the client with mouse clicks and holds, and follows each input to its results: the
 * sequence in ComboHUDOverlay's buffer, the MartialActionQueue state, the animation on the local
 * player's punch layer, the combo_executed packets the client sent, and the effect on a zombie or
 * a spawned entity. Most tests start from ClientRun.inCombat, so combat stance is already on.
 * Client ticks advance the queue, and server ticks are run where an ability needs time to land.
 * The hold tests use wall-clock time, sleeping past thresholds, because hold length is measured in
 * milliseconds, not ticks.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackDefinition;
import com.ixveria.elementos.client.combat.MartialAttackState;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.combo.InputBuffer;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import java.util.List;

import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/**
 * C5: mouse buttons delivered through the stand-in's mouse (the mouse mixin hands them to
 * ComboHUDOverlay), through InputBuffer and MartialActionQueue on client ticks, to the
 * combo_executed packet and what the server's ability did with it.
 */
class ComboMouseTest {

    /**
     * The queue's state is read through a static call, so it is shared across runs; ClientRun's
     * constructor clears the queue, so each test starts from an empty one.
     */
    private static MartialAttackState state() {
        return MartialActionQueue.getCurrentState();
    }

    /**
     * Name of the keyframe animation on the local player's punch layer, or null when it plays
     * none.
     */
    private static String punch(ClientRun run) {
        return ClientRun.playing(BendingAnimationManager.getPunchLayer(run.player));
    }

    /**
     * Names of the combo_executed packets sent so far; 32767 is the length cap passed to the
     * string read.
     */
    private static List<String> combos() {
        return ClientRun.sent("combo_executed").stream().map(b -> b.method_10800(32767)).toList();
    }

    /**
     * Math.max turns a time already past into a zero sleep, since Thread.sleep rejects a negative
     * argument.
     */
    private static void sleepUntil(long ms) throws InterruptedException {
        Thread.sleep(Math.max(0, ms - System.currentTimeMillis()));
    }

    @Test
    void aLeftClickCastsASparkAtTheCrosshairThatBurnsTheZombie() {
        ClientRun run = ClientRun.inCombat();
        class_1642 zombie = run.server.zombie(0.5, 64, 7.5);
        run.shown(zombie);

        // One click, before any tick, buffers I, puts the strike in WINDUP, starts a fire punch
        // animation and sends one animation_trigger.
        run.click(ClientRun.LEFT);
        assertEquals("I", ComboHUDOverlay.getComboBuffer().getCurrentSequenceString());
        assertEquals(MartialAttackState.WINDUP, state());
        assertTrue(punch(run).startsWith("fire_punch_"));
        assertEquals(1, ClientRun.sent("animation_trigger").size());
        // Four ticks of windup send nothing; the fifth tick releases the strike and its
        // combo_executed packet.
        run.tick(4);
        assertTrue(combos().isEmpty());
        run.tick(1);

        // Fields are read in ServerRun.combo's wire order: name, perfect, hold, hold ms, a flag,
        // then the !alt and alt flags, then the aim point.
        class_2540 combo = ClientRun.sent("combo_executed").get(0);
        assertEquals("FIRE_1", combo.method_10800(32767));
        assertFalse(combo.readBoolean());
        assertFalse(combo.readBoolean());
        combo.readLong();
        combo.readBoolean();
        assertTrue(combo.readBoolean());
        assertFalse(combo.readBoolean());
        // The crosshair meets the zombie's face.
        assertEquals(new class_243(0.5, 65.62, 7.2).toString(), new class_243(combo.readDouble(), combo.readDouble(), combo.readDouble()).toString());
        // Ten server ticks let the spark reach the zombie at z 7.5, taking it from 20 to 14 health
        // and setting it alight.
        run.server.tick(10);
        assertEquals(14.0f, zombie.method_6032());
        assertTrue(zombie.method_5809());
    }

    @Test
    void holdingChargesWithMovementLockedThenChannelsFlamePulsesUntilReleased() throws InterruptedException {
        ClientRun run = ClientRun.inCombat();
        class_1642 zombie = run.server.zombie(0.5, 64, 4.5);
        run.press(ClientRun.W);
        run.mouse(ClientRun.LEFT, true);
        long start = System.currentTimeMillis();
        // Three ticks, far under 300 ms, keep the strike waiting in windup.
        run.tick(3);
        // Held under 300 ms the strike waits in windup, and the bender still walks.
        assertEquals(MartialAttackState.WINDUP, state());
        assertEquals(1.0f, run.player.field_3913.field_3905);

        // Once 300 ms have passed, the next tick moves to CHARGING with the charge stance; the
        // tick after that clears forward input and jumping.
        sleepUntil(start + 300);
        run.tick(1);
        assertEquals(MartialAttackState.CHARGING, state());
        assertEquals("fire_charge_stance", punch(run));
        run.tick(1);
        // The keyboard input is killed whole, the pressed key included.
        assertEquals(0.0f, run.player.field_3913.field_3905);
        assertFalse(run.player.field_3913.field_3910);
        assertTrue(combos().isEmpty());

        // Once 1500 ms have passed, the next tick starts CHANNELING and sends a hold-mode FIRE_1
        // whose hold time is at least 1500 ms.
        sleepUntil(start + 1500);
        run.tick(1);
        assertEquals(MartialAttackState.CHANNELING, state());
        assertEquals("fire_stream_channel", punch(run));
        assertTrue(run.world.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_23116));
        class_2540 pulse = ClientRun.sent("combo_executed").get(0);
        assertEquals("FIRE_1", pulse.method_10800(32767));
        pulse.readBoolean();
        assertTrue(pulse.readBoolean());
        assertTrue(pulse.readLong() >= 1500);
        // The server ran the hold mode: a flame pulse, not a spark.
        assertEquals(15.5f, zombie.method_6032());
        assertTrue(zombie.method_5809());

        // 150 ms later, one more tick sends a second pulse; after the two pulses the server state
        // holds 20 xp.
        Thread.sleep(150);
        run.tick(1);
        assertEquals(List.of("FIRE_1", "FIRE_1"), combos());
        assertEquals(20, BendingPlayerState.getState(run.serverPlayer).xp);

        // Release moves to RECOVERY at once; the next tick gives movement back and empties the
        // punch layer, and no third pulse goes out.
        run.mouse(ClientRun.LEFT, false);
        assertEquals(MartialAttackState.RECOVERY, state());
        run.tick(1);
        assertEquals(1.0f, run.player.field_3913.field_3905);
        assertNull(punch(run));
        assertEquals(2, combos().size());
    }

    @Test
    void threeQuickClicksThrowTheBenderOffBalanceWithNothingCast() {
        ClientRun run = ClientRun.inCombat();
        class_1642 zombie = run.server.zombie(0.5, 64, 7.5);
        // W is held and a velocity is set so the off-balance state can be seen zeroing it.
        run.press(ClientRun.W);
        run.player.method_18800(0.2, 0.0, 0.2);
        // Three clicks before any tick throw the queue into DESBALANCE, zero the velocity and play
        // the exhaustion animation and a sound.
        run.click(ClientRun.LEFT);
        run.click(ClientRun.LEFT);
        run.click(ClientRun.LEFT);
        assertEquals(MartialAttackState.DESBALANCE, state());
        assertEquals("martial_exhaustion", punch(run));
        assertEquals(class_243.field_1353, run.player.method_18798());
        assertEquals(class_3417.field_14726, run.world.sounds.get(run.world.sounds.size() - 1).sound());

        run.tick(1);
        assertFalse(run.player.field_3913.field_3910);
        // The click made during DESBALANCE casts nothing. Movement stays off through the sixteenth
        // tick after the clicks and returns on the seventeenth, when the state is back to IDLE.
        run.click(ClientRun.LEFT);
        run.tick(15);
        assertFalse(run.player.field_3913.field_3910);
        run.tick(1);
        assertTrue(run.player.field_3913.field_3910);
        assertEquals(MartialAttackState.IDLE, state());
        run.server.tick(10);
        assertTrue(combos().isEmpty());
        assertEquals(20.0f, zombie.method_6032());
    }

    @Test
    void aHitOnTheLocalPlayerFlinchesTheStrikeButNotOnceItHasLanded() {
        ClientRun run = ClientRun.inCombat();
        class_1642 zombie = run.server.zombie(0.5, 64, 1.5);
        run.click(ClientRun.LEFT);
        // Damage to another entity is not the local player's.
        zombie.method_5643(run.server.world.method_48963().method_48802(run.serverPlayer), 1.0f);
        assertEquals(MartialAttackState.WINDUP, state());

        // A hit on the server player while the strike is still in windup moves it to FLINCH, with
        // hit_flinch and a sound; five ticks later the state is IDLE and nothing was cast.
        run.serverPlayer.method_5643(run.server.world.method_48963().method_48812(zombie), 2.0f);
        assertEquals(MartialAttackState.FLINCH, state());
        assertEquals("hit_flinch", punch(run));
        assertEquals(class_3417.field_15115, run.world.sounds.get(run.world.sounds.size() - 1).sound());
        run.tick(5);
        assertEquals(MartialAttackState.IDLE, state());
        assertTrue(combos().isEmpty());

        // After twenty ticks a fresh click casts in five ticks. A hit after that cast moves the
        // state only to RECOVERY, though hit_flinch still plays.
        run.tick(20);
        run.click(ClientRun.LEFT);
        run.tick(5);
        assertEquals(List.of("FIRE_1"), combos());
        run.server.tick(20);
        run.serverPlayer.method_5643(run.server.world.method_48963().method_48812(zombie), 2.0f);
        assertEquals(MartialAttackState.RECOVERY, state());
        assertEquals("hit_flinch", punch(run));
    }

    @Test
    void twoClicksInGuardRaiseAFireWallThatAClickSendsIntoTheZombie() {
        ClientRun run = ClientRun.inCombat();
        class_1642 zombie = run.server.zombie(0.5, 64, 8.5);
        // With Alt held, II resolves to the guard combo FIRE_2_ALT, as the sequence table below
        // also asserts.
        run.press(ClientRun.ALT);
        run.click(ClientRun.LEFT);
        run.click(ClientRun.LEFT);
        // The second press waits for the first strike, which hits nothing and so sends nothing.
        run.tick(12);
        assertTrue(combos().isEmpty());
        run.tick(1);
        assertEquals(List.of("FIRE_2_ALT"), combos());
        FireWallEntity wall = run.server.entities(FireWallEntity.class).get(0);

        // After Alt is released and both sides tick, the wall is shown in the client so the next
        // click can target it.
        run.release(ClientRun.ALT);
        run.tick(10);
        run.server.tick(10);
        run.shown(wall);
        double z = wall.method_23321();
        // A click aimed at the wall leaves the buffer empty, plays fire_wall_push and sends
        // FIRE_1. The wall then moves toward +z, and the zombie ends at 11 health and burning.
        run.click(ClientRun.LEFT);
        assertEquals("", ComboHUDOverlay.getComboBuffer().getCurrentSequenceString());
        assertEquals("fire_wall_push", punch(run));
        run.tick(5);
        assertEquals("FIRE_1", combos().get(1));
        run.server.tick(1);
        assertTrue(wall.method_23321() > z);
        run.server.tick(12);
        assertEquals(11.0f, zombie.method_6032());
        assertTrue(zombie.method_5809());
    }

    @Test
    void rightThenLeftRaisesAFloatingBlockThatAClickLaunchesAtTheZombie() {
        ClientRun run = ClientRun.inCombat();
        class_1642 zombie = run.server.zombie(0.5, 64, 8.5);
        // Right then left makes DI, which is EARTH_1; within eighteen ticks it is cast and a
        // floating block is raised, not yet launched.
        run.click(ClientRun.RIGHT);
        run.click(ClientRun.LEFT);
        run.tick(5 + 13);
        assertEquals(List.of("EARTH_1"), combos());
        FloatingEarthBlockEntity block = run.server.entities(FloatingEarthBlockEntity.class).get(0);
        assertFalse(block.isLaunched());

        run.tick(10);
        run.server.tick(10);
        run.shown(block);
        run.shown(zombie);
        // With the block and the zombie shown, a click plays earth_launch and sends a second
        // EARTH_1 within fourteen ticks, which launches the block.
        run.click(ClientRun.LEFT);
        assertEquals("earth_launch", punch(run));
        run.tick(14);
        assertEquals(List.of("EARTH_1", "EARTH_1"), combos());
        assertTrue(block.isLaunched());
        run.server.tick(10);
        // A stone block's hit: 8.5, raised by its hardness.
        assertEquals(20.0 - 8.5 * (1.0 + Math.log1p(1.5) / Math.log1p(50.0)), zombie.method_6032(), 1e-4);
        // The block is removed once it has hit.
        assertTrue(block.method_31481());
    }

    @Test
    void aClickOnAnEarthWallBreaksItIntoLaunchedBlocks() {
        ClientRun run = ClientRun.inCombat();
        EarthWallEntity wall = EarthWallEntity.spawn(run.server.world, run.serverPlayer, class_2246.field_10566.method_9564(), 0, 1, 3);
        run.shown(wall);
        // A click on the dirt wall plays earth_wall_push and sends EARTH_1; the wall is removed
        // and nine floating blocks, all launched, take its place.
        run.click(ClientRun.LEFT);
        assertEquals("earth_wall_push", punch(run));
        run.tick(14);
        assertEquals(List.of("EARTH_1"), combos());
        assertTrue(wall.method_31481());
        List<FloatingEarthBlockEntity> blocks = run.server.entities(FloatingEarthBlockEntity.class);
        assertEquals(9, blocks.size());
        assertTrue(blocks.stream().allMatch(FloatingEarthBlockEntity::isLaunched));
    }

    @Test
    void leftRightLeftRightChainsTheWhipIntoTheRightWaterPunch() throws InterruptedException {
        ClientRun run = ClientRun.inCombat();
        run.click(ClientRun.LEFT);
        run.click(ClientRun.RIGHT);
        // The first pair, ID, sends WATER_2. After twenty ticks and 250 ms, the second pair
        // extends the buffer to IDID rather than starting over, and sends WATER_4.
        run.tick(20);
        Thread.sleep(250);
        run.click(ClientRun.LEFT);
        run.click(ClientRun.RIGHT);
        run.tick(13);
        assertEquals("IDID", ComboHUDOverlay.getComboBuffer().getCurrentSequenceString());
        assertEquals(List.of("WATER_2", "WATER_4"), combos());
    }

    @Test
    void theMouseCountsAPressOf300msOrMoreAsAHold() throws InterruptedException {
        // Uses a plain run, not in combat. A click is not counted as a hold, but a right press
        // held 300 ms is, with a measured duration of at least 300.
        ClientRun run = new ClientRun();
        run.click(ClientRun.LEFT);
        assertFalse(ComboHUDOverlay.getComboBuffer().wasLastHold());
        run.mouse(ClientRun.RIGHT, true);
        Thread.sleep(300);
        run.mouse(ClientRun.RIGHT, false);
        assertTrue(ComboHUDOverlay.getComboBuffer().wasLastHold());
        assertTrue(ComboHUDOverlay.getComboBuffer().getLastHoldDuration() >= 300);
    }

    @Test
    void sequencesMapToCombosByGuardWithFallbacksAndTerminalEnds() {
        String[][] ids = {
            {"I", "FIRE_1", "FIRE_1_ALT"}, {"II", "FIRE_2", "FIRE_2_ALT"}, {"IDI", "FIRE_3", "FIRE_3"},
            {"DD", "AIR_2", "AIR_1"}, {"DDD", "AIR_1", "AIR_2"}, {"DDI", "AIR_3", "FIRE_1_ALT"},
            {"ID", "WATER_2", "WATER_2"}, {"DI", "EARTH_1", "EARTH_1"}, {"DIID", "FIRE_1", "FIRE_1_ALT"},
        };
        for (String[] id : ids) {
            assertEquals(id[1], InputBuffer.getComboIdForSequence(id[0], false), id[0]);
            assertEquals(id[2], InputBuffer.getComboIdForSequence(id[0], true), id[0]);
        }
        // An empty sequence maps to no combo.
        assertNull(InputBuffer.getComboIdForSequence("", false));

        // The FIRE_KICK and FIRE_WALL rows differ only in the last flag, which switches II to the
        // guard attack; the element passed is OMNI in every row.
        InputBuffer buffer = new InputBuffer();
        assertEquals(MartialAttackDefinition.FIRE_KICK, buffer.resolveAttackForSequence("II", "OMNI", true, true, false));
        assertEquals(MartialAttackDefinition.FIRE_WALL, buffer.resolveAttackForSequence("II", "OMNI", true, true, true));
        assertEquals(MartialAttackDefinition.EARTH_WALL_RAISE, buffer.resolveAttackForSequence("DII", "OMNI", true, true, true));
        assertEquals(MartialAttackDefinition.AIR_PALM_RIGHT, buffer.resolveAttackForSequence("DIID", "OMNI", false, true, false));
        assertEquals(MartialAttackDefinition.FIRE_PUNCH_LEFT, buffer.resolveAttackForSequence("III", "OMNI", false, true, false));

        // isTerminalSequence is true for IID and IIII, and false for ID, DD and IDI.
        assertTrue(InputBuffer.isTerminalSequence("IID") && InputBuffer.isTerminalSequence("IIII"));
        assertFalse(InputBuffer.isTerminalSequence("ID") || InputBuffer.isTerminalSequence("DD") || InputBuffer.isTerminalSequence("IDI"));
    }
}
