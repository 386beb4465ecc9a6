/*
 * Checks through ServerRun what a strike does when it meets something first: the caster's floating
 * block, a fire wall or ring, an earth wall, nearby water, the ground or a pillar turns it into
 * that thing's effect, while fire or water aimed at a block of its own element still reaches its
 * ability. Every test joins a player at (0.5, 64, 0.5) in a fresh ServerRun, places blocks or
 * entities, casts with an aim point, sometimes ticks, then checks entities, blocks, xp and sent
 * packets.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.entity.fire.FireRingEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import java.util.List;

import net.minecraft.class_1540;
import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** S5: a combo_executed strike is taken by what it meets before the ability runs. */
class StrikeInterceptionTest {

    /**
     * True when the state at that position reports method_26215; the tests use it to see which
     * blocks a strike took.
     */
    private static boolean air(ServerRun run, int x, int y, int z) {
        return run.world.method_8320(new class_2338(x, y, z)).method_26215();
    }

    /**
     * Counts every FloatingEarthBlockEntity in the run, not only new ones, so a block left by an
     * earlier cast changes the size; each must also report isLaunched.
     */
    private static void assertAllLaunched(ServerRun run, int count) {
        List<FloatingEarthBlockEntity> blocks = run.entities(FloatingEarthBlockEntity.class);
        assertEquals(count, blocks.size());
        assertTrue(blocks.stream().allMatch(FloatingEarthBlockEntity::isLaunched));
    }

    @Test
    void theCastersOwnFloatingBlockIsLaunchedAtTheAimAndHits() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 8.5);
        // Sets up the caster's floating block; after ten ticks the EARTH_3 strike aimed at the
        // target's position must launch that one block.
        run.cast(player, "EARTH_1", false, false, false, ServerRun.ahead(player, 5));
        run.tick(10);

        run.cast(player, "EARTH_3", false, false, false, new class_243(0.5, 65.0, 8.5));
        assertAllLaunched(run, 1);
        assertEquals(10, BendingPlayerState.getState(player).xp);
        run.tick(10);

        // ln(2.5)/ln(51) is about 0.2330, so the drop is 8.5 times 1.2330, about 10.481, and
        // method_6032 must end near 9.5191, within 1e-4.
        double hardnessFactor = Math.log1p(1.5) / Math.log1p(50.0);
        assertEquals(20.0 - 8.5 * (1.0 + hardnessFactor), target.method_6032(), 1e-4);
        assertTrue(run.entities(FloatingEarthBlockEntity.class).isEmpty());
    }

    @Test
    void aStruckFireWallRunsForwardBurningWhatItMeets() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 8.5);
        run.cast(player, "FIRE_2", false, false, true, ServerRun.ahead(player, 5));
        FireWallEntity wall = run.entities(FireWallEntity.class).get(0);

        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 8));
        // No spark_visual yet: the wall took the strike, whereas the own-element test below sees
        // an unintercepted FIRE_1 send one at cast time.
        assertTrue(ServerRun.sent("spark_visual").isEmpty());
        run.tick(1);
        assertEquals(3.95, wall.method_23321(), 1e-9);
        // Thirteen ticks in all give the wall time to cover the 8 blocks along z to the target
        // before the target and method_31481 checks.
        run.tick(12);

        assertEquals(11.0f, target.method_6032());
        assertTrue(target.method_5809());
        assertTrue(wall.method_31481());
    }

    @Test
    void aStruckFireRingBurstsOutward() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(3.5, 64, 0.5);
        run.cast(player, "FIRE_1", false, true, true, ServerRun.ahead(player, 5));
        FireRingEntity ring = run.entities(FireRingEntity.class).get(0);

        // No tick follows this cast, so the ring's burst must act within cast itself.
        run.cast(player, "FIRE_2", false, false, false, ServerRun.ahead(player, 5));

        assertTrue(ring.method_31481());
        assertEquals(13.0f, target.method_6032());
        assertTrue(target.method_5809());
        // The target is 3 blocks along x from the player on the same z, so the expected vector has
        // x 1.8, y 0.35 and no z part.
        assertEquals(new class_243(1.8, 0.35, 0).toString(), target.method_18798().toString());
    }

    @Test
    void aStruckEarthWallBreaksIntoNineLaunchedBlocks() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // Spawned directly rather than cast; every thrown block must carry the same block state
        // given here, as the last check asserts.
        EarthWallEntity wall = EarthWallEntity.spawn(run.world, player, class_2246.field_10566.method_9564(), 0, 1, 3);

        run.cast(player, "EARTH_1", false, false, false, ServerRun.ahead(player, 5));

        assertTrue(wall.method_31481());
        assertAllLaunched(run, 9);
        assertTrue(run.entities(FloatingEarthBlockEntity.class).stream()
                .allMatch(b -> b.getSourceBlockState().method_27852(class_2246.field_10566)));
    }

    @Test
    void waterBesideTheHeadIsDrainedIntoThreeBlades() {
        ServerRun run = new ServerRun();
        run.world.method_8501(new class_2338(1, 65, 0), class_2246.field_10382.method_9564());
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "WATER_1", false, false, false, ServerRun.ahead(player, 5));

        assertTrue(air(run, 1, 65, 0));
        List<class_1667> blades = run.entities(class_1667.class);
        assertEquals(3, blades.size());
        for (class_1667 blade : blades) {
            assertEquals(8.0, blade.method_7448());
            assertEquals(2.2, blade.method_18798().method_1033(), 1e-6);
            assertEquals(player, blade.method_24921());
        }
    }

    @Test
    void aFireOrWaterStrikeAtABlockOfItsOwnElementGoesOnToItsAbility() {
        // Two separate runs keep the fire and water cases apart; each puts a block of the strike's
        // own element at (0, 65, 4).
        ServerRun fire = new ServerRun();
        fire.world.method_8501(new class_2338(0, 65, 4), class_2246.field_10092.method_9564());
        class_3222 firebender = fire.join(0.5, 64, 0.5);
        fire.cast(firebender, "FIRE_1", false, false, false, ServerRun.ahead(firebender, 5));
        assertEquals(1, ServerRun.sent("spark_visual").size());
        assertEquals(10, BendingPlayerState.getState(firebender).xp);

        ServerRun water = new ServerRun();
        water.world.method_8501(new class_2338(0, 65, 4), class_2246.field_10382.method_9564());
        class_3222 waterbender = water.join(0.5, 64, 0.5);
        class_1642 target = water.zombie(0.5, 64, 6.5);
        water.cast(waterbender, "WATER_2", false, false, false, ServerRun.ahead(waterbender, 6));
        water.tick(25);
        assertEquals(13.0f, target.method_6032());
        assertEquals(10, BendingPlayerState.getState(waterbender).xp);
    }

    @Test
    void aThreeByThreeEarthWallIsThrownAsBlocks() {
        ServerRun run = new ServerRun();
        // The y 63 row is a base of another block; the wall itself is x -1 to 1 by y 64 to 66 at z
        // 3, nine blocks.
        run.fill(-1, 63, 3, 1, 63, 3, class_2246.field_10161);
        run.fill(-1, 64, 3, 1, 66, 3, class_2246.field_10566);
        class_3222 player = run.join(0.5, 64, 0.5);

        // A FIRE strike through the wall's middle is still taken by the earth blocks, though they
        // are not its element.
        run.cast(player, "FIRE_1", false, false, false, new class_243(0.5, 65.5, 10));

        for (class_2338 pos : class_2338.method_10094(-1, 64, 3, 1, 66, 3)) {
            assertTrue(run.world.method_8320(pos).method_26215(), pos.toString());
        }
        assertAllLaunched(run, 9);
    }

    @Test
    void anEarthStrikeOnTheGroundSendsASeismicWaveWhoseRingsRiseInTurn() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 5.5);

        // Aimed at the ground 3 blocks along z; the target still shows 20 right after the cast, so
        // the wave needs a tick to act.
        run.cast(player, "EARTH_2", false, false, false, new class_243(0.5, 64.0, 3.5));
        assertEquals(20.0f, target.method_6032());
        run.tick(1);
        // The first tick takes only the two-block line at x 0, z 4 and 5, matching the two
        // class_1540 entities counted below.
        assertTrue(air(run, 0, 63, 4) && air(run, 0, 63, 5));
        assertTrue(!air(run, 0, 63, 6));
        assertEquals(12.5f, target.method_6032());
        assertEquals(2, run.entities(class_1540.class).size());
        run.tick(1);
        // The second tick takes the next ring, three wide at z 6, and stops before z 7, so the
        // rings rise one per tick.
        assertTrue(air(run, -1, 63, 6) && air(run, 0, 63, 6) && air(run, 1, 63, 6));
        assertTrue(!air(run, 0, 63, 7));
    }

    @Test
    void anEarthStrikeOnAPillarPushesItsContiguousBlocks() {
        ServerRun run = new ServerRun();
        // Only the three blocks above the different base block form the pillar, so three launches
        // are expected, not four.
        run.world.method_8501(new class_2338(0, 63, 3), class_2246.field_10161.method_9564());
        run.fill(0, 64, 3, 0, 66, 3, class_2246.field_10566);
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "EARTH_1", false, false, false, new class_243(0.5, 65.5, 10));

        assertTrue(air(run, 0, 64, 3) && air(run, 0, 65, 3) && air(run, 0, 66, 3));
        assertAllLaunched(run, 3);
    }
}
