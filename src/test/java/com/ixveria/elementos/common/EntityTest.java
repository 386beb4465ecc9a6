/*
 * Spawns the mod's entities on a ServerRun, through casts or their static spawn calls, and ticks
 * them to check their behaviour over time. It checks who they follow or burn, which shots they
 * stop, when they crumble or burn out, and how the moving earth wall turns into blocks. The last
 * test round-trips each entity through save and load and compares the saved data before and after.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.entity.fire.FireRingEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;
import com.ixveria.elementos.common.entity.fire.JetPropulsionEntity;
import com.ixveria.elementos.common.registry.ModEntities;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** S12: the mod's entities tick, strike and save; S14: the wall and jet spawn calls. */
class EntityTest {

    /** An arrow resting at the point, shot by the owner or by no one. */
    private static class_1667 arrow(ServerRun run, class_243 at, class_1297 owner) {
        class_1667 arrow = class_1299.field_6122.method_5883(run.world);
        arrow.method_33574(at);
        // The owner may be null; the foreign arrows in the tests below are spawned that way.
        arrow.method_7432(owner);
        run.world.method_8649(arrow);
        return arrow;
    }

    @Test
    void aFireRingFollowsItsOwnerBurnsThoseCloseEveryTenTicksAndBurnsOut() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // The fire ring comes from FIRE_1 hold alt; the player is then moved one block along x to
        // see the ring follow.
        run.cast(player, "FIRE_1", false, true, true, ServerRun.ahead(player, 5));
        FireRingEntity ring = run.entities(FireRingEntity.class).get(0);
        player.method_5814(1.5, 64, 0.5);
        class_1642 target = run.zombie(3.0, 64, 0.5);

        // Nine ticks pass with the zombie 1.5 blocks away still unharmed; the tenth tick burns it
        // for 3 and sets it on fire.
        run.tick(9);
        assertEquals(new class_243(1.5, 64, 0.5).toString(), ring.method_19538().toString());
        assertEquals(20.0f, target.method_6032());
        run.tick(1);
        assertEquals(17.0f, target.method_6032());
        assertTrue(target.method_5809());
        // The ring never harms its owner, even though the owner stands at its centre.
        assertEquals(20.0f, player.method_6032());
        // Ten plus 40 ticks make the ring's 50-tick lifetime, after which it is removed.
        run.tick(40);
        assertTrue(ring.method_31481());
    }

    @Test
    void aStillFireWallBurnsThoseInsideStopsForeignShotsAndGoesOutInWater() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        run.cast(player, "FIRE_2", false, false, true, ServerRun.ahead(player, 5));
        FireWallEntity wall = run.entities(FireWallEntity.class).get(0);
        // The zombie stands within the wall's span; after 5 ticks it has lost 3.5 health.
        class_1642 target = run.zombie(1.5, 64, 3.0);
        class_1667 foreign = arrow(run, new class_243(0.0, 66, 3.0), null);
        class_1667 own = arrow(run, new class_243(-0.5, 66, 3.0), player);

        run.tick(5);
        assertEquals(16.5f, target.method_6032());
        assertTrue(foreign.method_31481());
        assertFalse(own.method_31481());

        // Water placed inside the wall's span is enough to remove the wall on the next tick.
        run.world.method_8501(new class_2338(1, 64, 3), class_2246.field_10382.method_9564());
        run.tick(1);
        assertTrue(wall.method_31481());
    }

    @Test
    void aFloatingBlockHoversBeforeItsOwnerShieldsHimAndCrumblesWhenLeftHovering() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        run.cast(player, "EARTH_1", false, false, false, ServerRun.ahead(player, 5));
        FloatingEarthBlockEntity block = run.entities(FloatingEarthBlockEntity.class).get(0);

        run.tick(30);
        // After 30 ticks the block is expected within 0.001 of the owner's eye position shifted
        // 0.25 down and 1.8 along +z.
        class_243 hover = player.method_33571().method_1031(0, -0.25, 1.8);
        assertTrue(block.method_19538().method_1022(hover) < 1e-3, "hovers at " + block.method_19538());
        class_1667 foreign = arrow(run, hover, null);
        run.tick(1);
        assertTrue(foreign.method_31481());
        // Stopping a foreign arrow does not break the block.
        assertFalse(block.method_31481());

        run.tick(49);
        assertFalse(block.method_31481());
        // Left hovering, the block survives 80 ticks in all and is gone by 160.
        run.tick(80);
        assertTrue(block.method_31481());
    }

    @Test
    void aStillEarthWallStopsForeignShotsHarmsNoOneAndCrumblesAtTheEndOfItsLife() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // With direction values 0 and 1 and distance 3, the wall stands at (0.5, 64, 3.5), 3
        // blocks along +z from the player.
        EarthWallEntity wall = EarthWallEntity.spawn(run.world, player, class_2246.field_10566.method_9564(), 0, 1, 3);
        class_1642 target = run.zombie(1.5, 64, 3.5);
        class_1667 foreign = arrow(run, new class_243(0.5, 66, 3.0), null);
        class_1667 own = arrow(run, new class_243(-0.5, 66, 3.0), player);

        assertEquals(new class_243(0.5, 64, 3.5).toString(), wall.method_19538().toString());
        run.tick(1);
        assertTrue(foreign.method_31481());
        assertFalse(own.method_31481());
        assertEquals(20.0f, target.method_6032());
        // A still wall harms no one inside it and, after one tick, still saves 135 as its current
        // hp.
        assertEquals(135.0f, wall.method_5647(new class_2487()).method_10583("CurrentHp"));

        run.tick(159);
        assertTrue(wall.method_31481());
    }

    @Test
    void aMovingEarthWallRunsOverWhatItMeetsAndSettlesIntoBlocks() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // spawn makes a still wall, so its saved data is rewritten with IsMoving set and loaded
        // into a fresh entity, which replaces the removed original.
        EarthWallEntity saved = EarthWallEntity.spawn(run.world, player, class_2246.field_10566.method_9564(), 0, 1, 3);
        class_2487 nbt = saved.method_5647(new class_2487());
        nbt.method_10556("IsMoving", true);
        saved.method_31472();
        EarthWallEntity wall = new EarthWallEntity(ModEntities.EARTH_WALL, run.world);
        wall.method_5651(nbt);
        run.world.method_8649(wall);
        // The zombie is given 100 health so the hardness-scaled hit, larger than a plain 14,
        // cannot empty it.
        class_1642 target = run.zombie(1.5, 64, 3.5, 100.0f);

        run.tick(1);
        double hardnessFactor = Math.log1p(0.5) / Math.log1p(50.0);
        // hardnessFactor = ln 1.5 / ln 51 ≈ 0.405 / 3.932 ≈ 0.103, so the hit is about 14 × 1.103
        // ≈ 15.44 and the zombie keeps about 84.56.
        assertEquals(100.0 - 14.0 * (1.0 + hardnessFactor), target.method_6032(), 1e-4);
        assertEquals(player, target.method_6081().method_5529());
        // The wall advances along its facing, +z, 0.95 a tick and throws the zombie on at 1.8 times that.
        assertEquals(3.5 + 0.95, wall.method_23321(), 1e-9);
        assertEquals(3.5 + 0.95 * 1.8, target.method_23321(), 1e-9);

        run.tick(13);
        assertTrue(wall.method_31481());
        // Fourteen ticks at 0.95 from z 3.5 carry the wall to about 16.8, where it settles as the
        // 3 by 3 dirt block row at z 16.
        for (class_2338 pos : class_2338.method_10094(-1, 64, 16, 1, 66, 16)) {
            assertTrue(run.world.method_8320(pos).method_27852(class_2246.field_10566), pos.toString());
        }
    }

    @Test
    void jetPropulsionDrivesItsOwnerOnUntilItBurnsOutOrHeLands() {
        ServerRun run = new ServerRun();
        class_3222 flyer = run.join(0.5, 70, 0.5);
        // With direction 0.0, 1.0 the jet pushes its airborne owner along +z.
        JetPropulsionEntity jet = JetPropulsionEntity.spawn(run.world, flyer, 0.0, 1.0);

        run.tick(1);
        // After one tick the owner moves at 0.25 along +z and rises, while the jet rides 0.1 below
        // the owner's position.
        assertEquals(0.25, flyer.method_18798().field_1350, 1e-9);
        assertTrue(flyer.method_18798().field_1351 > 0.0);
        assertEquals(flyer.method_23318() - 0.1, jet.method_23318(), 1e-9);
        // The jet lasts 79 more ticks and is gone on the 80th.
        run.tick(78);
        assertFalse(jet.method_31481());
        run.tick(1);
        assertTrue(jet.method_31481());

        class_3222 walker = run.join(4.5, 64, 0.5);
        // An owner standing on the ground at y 64 still gets one 0.25 push, here along +x, and the
        // jet ends after that single tick.
        JetPropulsionEntity grounded = JetPropulsionEntity.spawn(run.world, walker, 1.0, 0.0);
        run.tick(1);
        assertEquals(0.25, walker.method_18798().field_1352, 1e-9);
        assertTrue(grounded.method_31481());
    }

    @Test
    void everyEntityLoadsWhatItSaved() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        FireWallEntity fireWall = FireWallEntity.spawn(run.world, player, 0, 1, 2.5);
        List<class_1297> entities = List.of(FireRingEntity.spawn(run.world, player, 30), fireWall,
                FloatingEarthBlockEntity.spawn(run.world, player, new class_2338(2, 63, 2), class_2246.field_10445.method_9564()),
                EarthWallEntity.spawn(run.world, player, class_2246.field_10566.method_9564(), 1, 0, 3),
                JetPropulsionEntity.spawn(run.world, player, 0.6, 0.8));
        // Three ticks and the kinetic strike on the fire wall put non-initial values into the
        // entities before they are saved.
        run.tick(3);
        fireWall.onKineticStrike(player, new class_243(1, 0, 0), 1.0f);
        for (class_1297 entity : entities) {
            class_2487 saved = entity.method_5647(new class_2487());
            // A new entity of the same type loads the saved data; saving it again must give
            // identical text, so no field is lost or changed on load.
            class_1297 loaded = entity.method_5864().method_5883(run.world);
            loaded.method_5651(saved);
            assertEquals(saved.toString(), loaded.method_5647(new class_2487()).toString(), entity.getClass().getSimpleName());
        }
    }
}
