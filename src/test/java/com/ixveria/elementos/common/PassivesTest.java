/*
 * Checks the element passives and the saved bending data by building a ServerRun, putting players
 * on or next to chosen blocks, advancing ticks with run.tick, and then reading fire state,
 * exposure counters, health, position, frozen ticks, body rotation, xp and the saved compound. The
 * in-code comments say which floor gives which element. Air also needs open sky, and the default
 * floor counts as earth. The set and is helpers write and read one block's state at a position.
 * Where several players are checked at once, they stand far enough apart on the x axis that each
 * one's blocks affect only that player.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** S13 passives by the active element, through the player and living-entity mixins, and S7 saved data. */
class PassivesTest {

    /**
     * Places the block's default state, with no properties set.
     */
    private static void set(ServerRun run, int x, int y, int z, class_2248 block) {
        run.world.method_8501(new class_2338(x, y, z), block.method_9564());
    }

    /**
     * Matches by block alone, so any state of that block passes.
     */
    private static boolean is(ServerRun run, int x, int y, int z, class_2248 block) {
        return run.world.method_8320(new class_2338(x, y, z)).method_27852(block);
    }

    /** A player in a lava pool on magma for the ticks, the lava then drained and one tick more. */
    private static class_3222 outOfLavaAfter(ServerRun run, int ticks) {
        set(run, 0, 63, 0, class_2246.field_10092);
        set(run, 0, 64, 0, class_2246.field_10164);
        // The player joins standing in the lava cell at y 64, on the floor placed at y 63.
        class_3222 player = run.join(0.5, 64, 0.5);
        run.tick(ticks);
        set(run, 0, 64, 0, class_2246.field_10124);
        // One tick after the lava is drained lets the leaving-lava handling run.
        run.tick(1);
        return player;
    }

    @Test
    void aFirePlayerLeavingLavaIsPutOutAndHisExposureDropsByTwo() {
        ServerRun run = new ServerRun();
        class_3222 player = outOfLavaAfter(run, 30);
        assertFalse(player.method_5809());
        // After 30 ticks in lava and the drained tick the counter reads 31; ten ticks later it
        // reads 11, a fall of 2 per tick.
        assertEquals(31, BendingPlayerState.getFireExposureTicks(player));
        run.tick(10);
        assertEquals(11, BendingPlayerState.getFireExposureTicks(player));
    }

    @Test
    void fromSixtyTicksOfExposureTheFireKeepsBurning() {
        // By the same count, 58 lava ticks leave 59 exposure and the fire is put out; 59 ticks
        // leave 60 and it keeps burning.
        assertFalse(outOfLavaAfter(new ServerRun(), 58).method_5809());
        assertTrue(outOfLavaAfter(new ServerRun(), 59).method_5809());
    }

    @Test
    void powderSnowAroundAFirePlayerMeltsWithTheExtinguishSound() {
        ServerRun run = new ServerRun();
        set(run, 0, 63, 0, class_2246.field_10092);
        set(run, 1, 64, 0, class_2246.field_27879);
        set(run, -1, 66, 1, class_2246.field_27879);
        set(run, 2, 64, 0, class_2246.field_27879);
        // The player at (0.5, 64, 0.5) is one block from the snow at x 1, two from the snow at x
        // 2, and two above and one over from the snow at (-1, 66, 1).
        run.join(0.5, 64, 0.5);
        run.tick(1);
        assertTrue(is(run, 1, 64, 0, class_2246.field_10124));
        assertTrue(is(run, -1, 66, 1, class_2246.field_10124));
        // The snow two blocks along x survives while the snow two blocks up melts, so the reach is
        // not the same on every axis.
        assertTrue(is(run, 2, 64, 0, class_2246.field_27879));
        // One extinguish sound is expected for each melted block.
        assertEquals(2, run.world.sounds.stream().filter(s -> s.sound() == class_3417.field_15102).count());
    }

    @Test
    void airTakesNoFallDamageAndFireHalvesFireDamage() {
        // Air on planks under the sky, fire on magma, earth on stone; each takes 8 of fall, then 8 of lava.
        ServerRun run = new ServerRun();
        set(run, 0, 63, 0, class_2246.field_10161);
        set(run, 5, 63, 0, class_2246.field_10092);
        class_3222[] players = {run.join(0.5, 64, 0.5), run.join(5.5, 64, 0.5), run.join(-5.5, 64, 0.5)};
        // Expected health after the fall and after the lava, per player: air takes no fall damage
        // (20) and then the full 8 (12); fire takes 8 and then half, 4 (12, then 8); earth takes 8
        // and then 8 (12, then 4).
        float[][] health = {{20, 12}, {12, 8}, {12, 4}};
        for (int i = 0; i < 3; i++) {
            class_3222 player = players[i];
            player.method_5643(run.world.method_48963().method_48827(), 8);
            assertEquals(health[i][0], player.method_6032(), "fall " + i);
            // Twenty ticks pass between the two hits.
            run.tick(20);
            player.method_5643(run.world.method_48963().method_48817(), 8);
            assertEquals(health[i][1], player.method_6032(), "fire " + i);
        }
    }

    @Test
    void aLandingFallIsShortenedByTheElement() {
        // From y 80.5 the fall adds up to 15.9 before the landing; damage is one point a block beyond
        // three. Air takes none at all, since fall damage is zero for him.
        // Air on planks, earth on stone, fire on magma, water on ice, and planks under a roof for none.
        ServerRun run = new ServerRun();
        class_2248[] floors = {class_2246.field_10161, class_2246.field_10340, class_2246.field_10092, class_2246.field_10295, class_2246.field_10161};
        // With no element the fall costs ceil(15.9 - 3) = 13, leaving 7; earth loses 6 (14), and
        // fire and water each lose 11 (9).
        float[] health = {20, 14, 9, 9, 7};
        class_3222[] players = new class_3222[floors.length];
        for (int i = 0; i < floors.length; i++) {
            set(run, 20 * i, 63, 30, floors[i]);
            players[i] = run.join(20 * i + 0.5, 80.5, 30.5);
        }
        set(run, 80, 90, 30, class_2246.field_10161);
        // Forty ticks give every player time to land on y 64 before the checks.
        run.tick(40);
        for (int i = 0; i < floors.length; i++) {
            assertEquals(64.0, players[i].method_23318(), "landed " + i);
            assertEquals(health[i], players[i].method_6032(), "health " + i);
        }
    }

    @Test
    void anEarthPlayerLandingSlamsTheLivingAroundHim() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 80.5, 0.5);
        class_1642 near = run.zombie(2.5, 64, 0.5);
        class_1642 far = run.zombie(10.5, 64, 0.5);
        // The loop ticks until the player is on the ground, so the checks run on the landing tick.
        while (!player.method_24828()) {
            run.tick(1);
        }
        // Shortened to 8.9 blocks: 13.4 damage within a radius of 2.
        assertEquals(20 - 8.909f * 1.5f, near.method_6032(), 0.01);
        // The near zombie is pushed past x 3.5 and lifted off the ground.
        assertTrue(near.method_23317() > 3.5 && near.method_23318() > 64);
        // The zombie 10 blocks away is outside the slam and keeps full health.
        assertEquals(20.0f, far.method_6032());
        assertTrue(run.world.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_15152));
    }

    @Test
    void aSubmergedWaterPlayerSwimsFasterAndFasterStillInCombat() {
        ServerRun run = new ServerRun();
        // The water column fills x 0 to 10, y 64 to 67, at z 0, so calm and combat are fully under
        // while wading, at y 66.5, has his head above.
        run.fill(0, 64, 0, 10, 67, 0, class_2246.field_10382);
        class_3222 calm = run.join(0.5, 65, 0.5);
        class_3222 combat = run.join(5.5, 65, 0.5);
        class_3222 wading = run.join(10.5, 66.5, 0.5);
        // Only this player enters combat, which raises the extra movement from 0.5 to 1.5 on x and
        // from 0.1 to 0.4 on y.
        ServerRun.send(combat, "guard_state", ServerRun.guard(true, false));
        for (class_3222 p : new class_3222[] {calm, combat, wading}) {
            p.method_18800(0.2, 0, 0);
        }
        run.tick(1);
        // After travel's move, drag of 0.91 and gravity, each moves on by the velocity times 0.5
        // and 0.1 calm, 1.5 and 0.4 in combat, none with the head above water.
        assertEquals(0.5 + 0.2 + 0.2 * 0.91 * 0.5, calm.method_23317(), 1e-9);
        assertEquals(65 - 0.0784 * 0.1, calm.method_23318(), 1e-9);
        assertEquals(5.5 + 0.2 + 0.2 * 0.91 * 1.5, combat.method_23317(), 1e-9);
        assertEquals(65 - 0.0784 * 0.4, combat.method_23318(), 1e-9);
        assertEquals(10.5 + 0.2, wading.method_23317(), 1e-9);
        // The velocity keeps travel's value, so the boost does not compound.
        run.tick(3);
        // After four ticks the combat player's x velocity is 0.2 × 0.91^4 ≈ 0.137, plain drag with
        // no trace of the boost.
        assertEquals(0.2 * Math.pow(0.91, 4), combat.method_18798().field_1352, 1e-9);
    }

    @Test
    void inPowderSnowOnlyAnEarthPlayerFreezes() {
        // Earth on stone and air on planks under the sky each touch powder snow at the side; water stands in it.
        ServerRun run = new ServerRun();
        set(run, 1, 64, 0, class_2246.field_27879);
        set(run, 20, 63, 0, class_2246.field_10161);
        set(run, 21, 64, 0, class_2246.field_27879);
        set(run, 40, 64, 0, class_2246.field_27879);
        // At x 0.8 the player's box reaches past x 1 into the snow at the side.
        class_3222 earth = run.join(0.8, 64, 0.5);
        class_3222 air = run.join(20.8, 64, 0.5);
        class_3222 water = run.join(40.5, 64, 0.5);
        run.tick(10);
        // The earth player gains one frozen tick per tick, 10 over the 10 ticks.
        assertEquals(10, earth.method_32312());
        assertEquals(0, air.method_32312());
        assertEquals(0, water.method_32312());
    }

    @Test
    void inCombatTheBodyFollowsTheYawUnlessSprinting() {
        ServerRun run = new ServerRun();
        class_3222 still = run.join(0.5, 64, 0.5);
        class_3222 sprinting = run.join(5.5, 64, 0.5);
        class_3222 calm = run.join(-5.5, 64, 0.5);
        // Both of the first two players enter combat; only the second then sprints with a velocity
        // of 0.3 along x.
        ServerRun.send(still, "guard_state", ServerRun.guard(true, false));
        ServerRun.send(sprinting, "guard_state", ServerRun.guard(true, false));
        sprinting.method_5728(true);
        sprinting.method_18800(0.3, 0, 0);
        for (class_3222 p : new class_3222[] {still, sprinting, calm}) {
            p.method_36456(90);
        }
        run.tick(1);
        // The combat player who is not sprinting has both rotation fields at the full 90 after one
        // tick.
        assertEquals(90.0f, still.field_6283);
        assertEquals(90.0f, still.field_6241);
        // The sprinting player and the player out of combat reach only 40 in the same tick.
        assertEquals(40.0f, sprinting.field_6283);
        assertEquals(40.0f, calm.field_6283);
    }

    @Test
    void aHitLeavesFiveFlinchTicksThatDropOffensiveCasts() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 zombie = run.zombie(-8.5, 64, 0.5);
        // A hit from the zombie records the damage time read on the next line.
        player.method_5643(run.world.method_48963().method_48812(zombie), 2);
        assertTrue(BendingPlayerState.getLastDamageTime(player) > 0);
        run.tick(4);
        // Four ticks after the hit the cast is still dropped, so no xp is earned.
        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 5));
        assertEquals(0, BendingPlayerState.getState(player).xp);
        run.tick(1);
        // On the fifth tick the same cast goes through and gives 10 xp.
        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 5));
        assertEquals(10, BendingPlayerState.getState(player).xp);
    }

    @Test
    void levelAndXpAreWrittenToAndReadFromThePlayersSavedData() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        for (int i = 0; i < 16; i++) {
            run.cast(player, "AIR_1", false, true, true, ServerRun.ahead(player, 5));
        }
        // Writing the player's data puts the bending state in a nested compound named
        // BendingState, with integer keys Level and XP.
        class_2487 saved = player.method_5647(new class_2487());
        class_2487 bending = saved.method_10562("BendingState");
        assertEquals(2, bending.method_10550("Level"));
        assertEquals(10, bending.method_10550("XP"));

        bending.method_10569("Level", 4);
        bending.method_10569("XP", 70);
        // Reading the edited compound back replaces the live level and xp with the saved values.
        player.method_5651(saved);
        assertEquals(4, BendingPlayerState.getLevel(player));
        assertEquals(70, BendingPlayerState.getState(player).xp);
    }
}
