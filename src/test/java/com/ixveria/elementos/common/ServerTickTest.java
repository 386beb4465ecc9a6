/*
 * Drives the server tick handlers by casting abilities or calling public entry points, then reads
 * block states, mob health, recorded sounds, velocity and the detonation point after set numbers
 * of ticks. Walls are built with run.fill across each flight path, and the local is helper
 * compares the block at a position. Each test builds its own ServerRun. Players join facing the
 * default way, so ServerRun.ahead targets and thrown shards travel along z toward the walls.
 * Several checks scan a whole region afterward, to show that temporary blocks placed while
 * something is moving or active are removed again.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.combat.EarthShardProjectileManager;
import com.ixveria.elementos.common.combat.GroundSlamHandler;
import com.ixveria.elementos.common.passive.WaterPillarTracker;

import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** S11 server tick: projectiles meeting blocks, the water whip, and the public calls of S14 that tick. */
class ServerTickTest {

    private static boolean is(ServerRun run, int x, int y, int z, net.minecraft.class_2248 block) {
        return run.world.method_8320(new class_2338(x, y, z)).method_27852(block);
    }

    @Test
    void sparksArcsAndOrbsCarryALightAndLeaveFireOrDetonateOnTheWall() {
        ServerRun run = new ServerRun();
        // The wall is one block thick at z 8, from x -3 to 3 and y 64 to 67.
        run.fill(-3, 64, 8, 3, 67, 8, class_2246.field_10340);
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 7));
        run.cast(player, "FIRE_2", false, false, false, ServerRun.ahead(player, 7));
        run.cast(player, "FIRE_3", false, false, false, ServerRun.ahead(player, 7));
        // After one tick each projectile's moving light sits on its own cell: the spark at z 1 and
        // y 65, the arc at z 2 and y 64, and the orb at z 2 and y 65.
        run.tick(1);
        assertTrue(is(run, 0, 65, 1, class_2246.field_31037), "spark light");
        assertTrue(is(run, 0, 64, 2, class_2246.field_31037), "arc light");
        assertTrue(is(run, 0, 65, 2, class_2246.field_31037), "orb light");
        run.tick(30);

        // The spark and the arc leave fire in the cell just in front of the wall at z 7.
        assertTrue(is(run, 0, 65, 7, class_2246.field_10036), "spark fire");
        assertTrue(is(run, 0, 64, 7, class_2246.field_10036), "arc fire");
        // The orb detonates at z 8.0, the near face of the wall.
        assertEquals(8.0, ServerRun.detonation().field_1350);
        // The scan covers every cell the projectiles crossed, so any light left behind by a step
        // fails here.
        for (class_2338 pos : class_2338.method_10094(-1, 63, 0, 1, 67, 8)) {
            assertTrue(!is(run, pos.method_10263(), pos.method_10264(), pos.method_10260(), class_2246.field_31037), "light left at " + pos);
        }
    }

    @Test
    void aSparkStopsAtAWallAndSparesWhoStandsBehindIt() {
        ServerRun run = new ServerRun();
        // This wall stands at z 5, between the caster and the zombie at z 6.3.
        run.fill(-2, 64, 5, 2, 67, 5, class_2246.field_10340);
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 behind = run.zombie(0.5, 64, 6.3);

        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 7));
        run.tick(10);

        // The zombie keeps its full 20 health, so the spark did not pass through or damage past
        // the wall.
        assertEquals(20.0f, behind.method_6032());
    }

    @Test
    void theWaterWhipPutsOutFireOnItsWayAndBreaksOnTheWall() {
        ServerRun run = new ServerRun();
        // Water beside the player's floor is placed where the whip can draw on it; the fire at (0,
        // 65, 3) lies in its path.
        run.world.method_8501(new class_2338(2, 63, 0), class_2246.field_10382.method_9564());
        run.world.method_8501(new class_2338(0, 65, 3), class_2246.field_10036.method_9564());
        run.fill(-3, 64, 8, 3, 67, 8, class_2246.field_10340);
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "WATER_1", false, false, false, ServerRun.ahead(player, 7));
        run.tick(25);

        // The cell that held fire is now air.
        assertTrue(run.world.method_8320(new class_2338(0, 65, 3)).method_26215());
        assertTrue(run.world.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_15102));
        // The break sound is placed at z 8.5, the middle of the wall block at z 8.
        assertTrue(run.world.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_14737 && s.z() == 8.5));
    }

    @Test
    void earthShardsFlyUnderGravityAndStrikeOrBreakOnTheWall() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 8.5);
        class_243 origin = new class_243(0.5, 65.0, 1.0);

        // The shard starts at z 1.0 with a velocity of 2 along z, toward the zombie at z 8.5.
        EarthShardProjectileManager.spawnShard(run.world, player, class_2246.field_10340.method_9564(), origin, new class_243(0, 0, 2), 2.0f);
        run.tick(10);
        // The zombie falls from 20 to 3 health, taking 17 in all.
        assertEquals(3.0f, target.method_6032());

        run.fill(-3, 63, -8, 3, 67, -8, class_2246.field_10340);
        EarthShardProjectileManager.spawnEarthBlock(run.world, player, class_2246.field_10340.method_9564(), origin, new class_243(0, 0, -1), 1.0f);
        run.tick(10);
        // The block thrown along -z breaks on the wall at z -8; its sound sits at z -7.5, the
        // middle of that wall block.
        assertTrue(run.world.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_15026 && s.z() == -7.5));
    }

    @Test
    void aWhirlwindLiftsItsPlayerOnAnIcePillarAndClearsItAtTheEnd() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 70, 0.5);

        WaterPillarTracker.startWhirlwind(player);
        run.tick(1);
        // On the first tick the player is given an upward velocity of 0.35.
        assertEquals(0.35, player.method_18798().field_1351);
        for (int y = 64; y <= 69; y++) {
            // The pillar fills y 64 to 69, from just above the floor up to just under the player
            // at y 70.
            assertTrue(is(run, 0, y, 0, class_2246.field_10110), "pillar at " + y);
        }
        run.tick(50);
        // Fifty ticks later no pillar block remains anywhere in the column from y 63 to 120.
        for (int y = 63; y <= 120; y++) {
            assertTrue(!is(run, 0, y, 0, class_2246.field_10110), "pillar left at " + y);
        }
    }

    @Test
    void aWhirlwindGivesBackTheWaterItStoodOnAndClearsUpAfterAPlayerWhoLeft() {
        ServerRun run = new ServerRun();
        run.world.method_8501(new class_2338(0, 64, 0), class_2246.field_10382.method_9564());
        class_3222 player = run.join(0.5, 70, 0.5);
        class_3222 leaver = run.join(8.5, 70, 0.5);
        WaterPillarTracker.startWhirlwind(player);
        WaterPillarTracker.startWhirlwind(leaver);
        run.tick(1);
        // The pillar block takes the place of the water at y 64.
        assertTrue(is(run, 0, 64, 0, class_2246.field_10110));
        assertTrue(is(run, 8, 64, 0, class_2246.field_10110));

        // Dropping the leaver from the server's player list is enough for the next tick to clear
        // his pillar.
        run.server.method_3760().method_14571().remove(leaver);
        run.tick(1);
        for (int y = 64; y <= 69; y++) {
            assertTrue(run.world.method_8320(new class_2338(8, y, 0)).method_26215(), "pillar left at " + y);
        }
        run.tick(50);
        // Once the whirlwind ends, the water it stood on is put back at y 64.
        assertTrue(is(run, 0, 64, 0, class_2246.field_10382));
    }

    @Test
    void holdingSpaceInTheAirActsByTheElementBelow() {
        ServerRun run = new ServerRun();
        class_3222 earth = run.join(0.5, 64.5, 0.5);
        GroundSlamHandler.onFallSpaceHeld(earth);
        // The earth player, just above the default floor, is pulled down at -0.25.
        assertEquals(-0.25, earth.method_18798().field_1351);

        class_3222 air = run.join(100.5, 70, 100.5);
        GroundSlamHandler.onFallSpaceHeld(air);
        // The air player in open air is given the checked effect.
        assertTrue(air.method_6059(class_1294.field_5906));

        class_3222 fire = run.join(200.5, 70, 200.5);
        fire.method_5639(5);
        fire.field_6017 = 5.0f;
        fire.method_18800(1.0, -0.5, 0.0);
        GroundSlamHandler.onFallSpaceHeld(fire);
        // The fire player, burning and falling, has his velocity cut from (1.0, -0.5, 0) to (0.8,
        // -0.2, 0), and his fall distance of 5 is cleared.
        assertEquals(new class_243(0.8, -0.2, 0).toString(), fire.method_18798().toString());
        assertEquals(0.0f, fire.field_6017);

        run.world.method_8501(new class_2338(300, 64, 300), class_2246.field_10382.method_9564());
        run.world.method_8501(new class_2338(300, 61, 300), class_2246.field_10340.method_9564());
        class_3222 water = run.join(300.5, 64, 300.5);
        GroundSlamHandler.onFallSpaceHeld(water);
        // The water player, standing in water with a solid block at y 61, makes water appear at y
        // 62 below him.
        assertTrue(is(run, 300, 62, 300, class_2246.field_10382));
    }
}
