/*
 * Tests dodge, air jump and locomotion end to end: keys are pressed, ticks run the end-of-tick
 * handler, and each test then reads the player's velocity, playing animations, sounds, particles
 * and the packets sent. punch and locomotion return the name of the animation playing on the punch
 * layer or the locomotion layer, and lastSound returns the world's most recent sound. Velocity is
 * read per axis: field_1352 is x, field_1351 is y and field_1350 is z, as the asserted vectors
 * show. Server-side effects are checked through run.serverPlayer after the packets arrive.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackDefinition;

import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** C7 dodge, C8 double jump and C9 locomotion, from keys through the end-of-tick handler. */
class MovementTest {

    private static String punch(ClientRun run) {
        return ClientRun.playing(BendingAnimationManager.getPunchLayer(run.player));
    }

    private static String locomotion(ClientRun run) {
        return ClientRun.playing(BendingAnimationManager.getLocomotionLayer(run.player));
    }

    private static class_1937.PlayedSound lastSound(ClientRun run) {
        return run.world.sounds.get(run.world.sounds.size() - 1);
    }

    @Test
    void sneakTappedInCombatDashesWithAnimationSoundAndDodgePacket() throws InterruptedException {
        ClientRun run = ClientRun.inCombat();
        // Lets more than 300 ms pass after entering combat before the sneak tap.
        Thread.sleep(310);
        run.press(ClientRun.SHIFT);
        run.tick(1);
        run.release(ClientRun.SHIFT);
        run.tick(1);
        // A tapped sneak dashes 0.25 straight ahead along +z.
        assertEquals(0.25, run.player.method_18798().field_1350, 1e-9);
        assertEquals("dodge_sway_forward", punch(run));
        assertEquals(class_3417.field_14706, lastSound(run).sound());
        class_2540 packet = ClientRun.sent("dodge").get(0);
        // The dodge packet holds a direction (x 0, z 1 here) and then a flag that is false for a
        // dash and true for a roll.
        assertEquals(0.0, packet.readDouble(), 1e-9);
        assertEquals(1.0, packet.readDouble(), 1e-9);
        assertEquals(false, packet.readBoolean());
        // Stone underfoot: an earth dash of 0.65 on the server.
        assertEquals(0.65, run.serverPlayer.method_18798().field_1350, 1e-9);
    }

    @Test
    void holdOrDoubleTapRollsAndMovementKeysPickTheSide() throws InterruptedException {
        ClientRun run = ClientRun.inCombat();
        Thread.sleep(310);
        run.press(ClientRun.SHIFT);
        run.tick(1);
        // Keeping sneak held for 230 ms more turns the press into a roll of 0.42 forward.
        Thread.sleep(230);
        run.tick(1);
        assertEquals(0.42, run.player.method_18798().field_1350, 1e-9);
        assertEquals("dodge_roll_forward", punch(run));
        assertEquals(class_3417.field_14778, lastSound(run).sound());
        // Releasing after the hold roll adds no dash.
        run.release(ClientRun.SHIFT);
        run.tick(20);
        // Only the roll sent a packet, so the release after the hold sent none.
        assertEquals(1, ClientRun.sent("dodge").size());
        Thread.sleep(310);

        // A tap, then a second press within 300 ms, still in the dash's cooldown: a roll to the left (+x).
        run.press(ClientRun.A);
        // A is held with the sneak, so the side is left, which is +x.
        run.press(ClientRun.SHIFT);
        run.tick(1);
        run.release(ClientRun.SHIFT);
        run.tick(1);
        assertEquals("dodge_sway_left", punch(run));
        assertEquals(0.25, run.player.method_18798().field_1352, 1e-9);
        run.press(ClientRun.SHIFT);
        run.tick(1);
        assertEquals("dodge_roll_left", punch(run));
        assertEquals(0.42, run.player.method_18798().field_1352, 1e-9);
        // Three packets: the first roll, the left dash and the left roll.
        assertEquals(3, ClientRun.sent("dodge").size());
        class_2540 roll = ClientRun.sent("dodge").get(2);
        // The roll's direction is x 1.0 and its flag is true; the second double is skipped.
        assertEquals(1.0, roll.readDouble(), 1e-9);
        roll.readDouble();
        assertTrue(roll.readBoolean());
    }

    @Test
    void jumpInTheAirInCombatJumpsOnceWithParticlesSoundAndPacket() {
        ClientRun run = new ClientRun();
        // Lifts the player to y 70 so he is in the air; outside combat, a jump there sends
        // nothing.
        run.player.method_5814(0.5, 70, 0.5);
        run.press(ClientRun.SPACE);
        run.tick(1);
        assertTrue(ClientRun.sent("double_jump").isEmpty());
        run.release(ClientRun.SPACE);
        run.press(ClientRun.CTRL);
        run.tick(1);
        run.press(ClientRun.SPACE);
        run.tick(1);
        // The air jump sets 0.55 upward and 0.2 forward.
        assertEquals(new class_243(0.0, 0.55, 0.2), run.player.method_18798());
        assertEquals(10, run.world.particles.stream().filter(p -> p.effect() == class_2398.field_11203).count());
        assertEquals(1.4f, lastSound(run).pitch());
        assertEquals("UNIVERSAL", ClientRun.sent("double_jump").get(0).method_10800(32767));
        // The server applies the same 0.55 lift.
        assertEquals(0.55, run.serverPlayer.method_18798().field_1351, 1e-9);

        // One air jump per airborne spell; landing re-arms it.
        run.release(ClientRun.SPACE);
        run.tick(1);
        run.press(ClientRun.SPACE);
        run.tick(1);
        // A second jump in the same airborne spell is ignored.
        assertEquals(1, ClientRun.sent("double_jump").size());
        run.release(ClientRun.SPACE);
        run.player.method_5814(0.5, 64, 0.5);
        // Ground height with zero velocity for one tick counts as landing and re-arms the air
        // jump.
        run.player.method_18799(class_243.field_1353);
        run.tick(1);
        run.player.method_5814(0.5, 70, 0.5);
        run.press(ClientRun.SPACE);
        run.tick(1);
        assertEquals(2, ClientRun.sent("double_jump").size());
    }

    @Test
    void locomotionPlaysGuardWalkSprintAndLocksDuringAnEarthAttack() {
        ClientRun run = ClientRun.inCombat();
        run.tick(1);
        assertEquals("guard_offensive_mode", locomotion(run));
        run.press(ClientRun.W);
        run.tick(1);
        assertEquals("guard_walk_upper", locomotion(run));
        run.player.method_5728(true);
        run.tick(1);
        assertEquals("sprint_aerodynamic", locomotion(run));
        run.player.method_5728(false);

        // Queues an earth attack with a callback that does nothing, so only the movement lock is
        // observed.
        MartialActionQueue.queueAttack(run.player, MartialAttackDefinition.EARTH_RAISE, (hold, ms) -> {});
        // Sets velocity just before the tick to show that the handler clears it.
        run.player.method_18800(0.2, 0.0, 0.3);
        run.tick(1);
        // During the attack, forward input is zeroed and the locomotion layer falls back to the
        // guard pose.
        assertEquals(0.0f, run.player.field_3913.field_3905);
        assertEquals(class_243.field_1353, run.player.method_18798());
        assertEquals("guard_offensive_mode", locomotion(run));
        run.release(ClientRun.W);
        // Twenty ticks let the attack end before the defense checks.
        run.tick(20);

        run.press(ClientRun.ALT);
        run.tick(1);
        assertEquals("guard_defensive_mode", locomotion(run));
        run.release(ClientRun.ALT);
        run.press(ClientRun.CTRL);
        run.tick(1);
        // Leaving combat leaves the locomotion layer with nothing playing.
        assertNull(locomotion(run));
    }

    @Test
    void aDodgeShrinksTheLocalHitboxUntilItEnds() {
        ClientRun run = ClientRun.inCombat();
        run.press(ClientRun.SHIFT);
        run.tick(1);
        run.release(ClientRun.SHIFT);
        run.tick(2);
        class_238 box = run.player.method_5829();
        // Mid-dodge, the local hitbox is 1.0 tall; 20 ticks later it is back to 1.8.
        assertEquals(1.0, box.field_1325 - box.field_1322, 1e-9);
        run.tick(20);
        box = run.player.method_5829();
        assertEquals(1.8, box.field_1325 - box.field_1322, 1e-6);
    }
}
