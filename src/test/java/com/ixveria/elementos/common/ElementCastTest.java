/*
 * Casts the air, water and earth abilities through the combo_executed receiver on a ServerRun and
 * checks the world afterwards. Each test sets up zombies, arrows or blocks at fixed points around
 * a player at (0.5, 64, 0.5), casts one ability in one mode, and reads back the results. It looks
 * at health, velocities, status effects, placed or removed blocks, spawned earth entities, and
 * failure messages when no water or earth source is near.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** S4, air, water and earth: AIR_1, WATER_1 to WATER_4 and EARTH_1 to EARTH_3, cast through combo_executed. */
class ElementCastTest {

    /**
     * Spawns an arrow at height 65 flying along x at the given speed, so its velocity after a cast
     * shows how the gust redirected it.
     */
    private static class_1667 arrow(ServerRun run, double x, double z, double vx) {
        class_1667 arrow = class_1299.field_6122.method_5883(run.world);
        arrow.method_5814(x, 65, z);
        arrow.method_18800(vx, 0, 0);
        run.world.method_8649(arrow);
        return arrow;
    }

    @Test
    void airOneTapGustHitsPushesSendsArrowsOnAndPutsOutFire() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(3.5, 64, 0.5);
        class_1667 arrow = arrow(run, -2.5, 0.5, 1.0);
        // A fire block is placed near the gust's path so the cast can be seen putting it out.
        run.world.method_8501(new class_2338(-2, 64, 2), class_2246.field_10036.method_9564());

        run.cast(player, "AIR_1", false, false, false, ServerRun.ahead(player, 5));

        // The zombie 3 blocks to the side loses 3 health with the player as the damage source.
        assertEquals(17.0f, target.method_6032());
        assertEquals(player, target.method_6081().method_5529());
        // Although the zombie stands off along +x, it is thrown along the aim, +z, with (0, 0.35,
        // 1.4).
        assertEquals(new class_243(0, 0.35, 1.4).toString(), target.method_18798().toString());
        // The arrow that flew along +x at 1.0 ends with (0, 0.3, 1.2): its speed is replaced by a
        // push along the aim.
        assertEquals(new class_243(0, 0.3, 1.2).toString(), arrow.method_18798().toString());
        assertTrue(run.world.method_8320(new class_2338(-2, 64, 2)).method_26215());
    }

    @Test
    void airOneHoldBlowsAheadAndAltModesReflectArrowsAndCushionTheFall() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 3.5);

        run.cast(player, "AIR_1", false, true, false, ServerRun.ahead(player, 5));
        assertEquals(18.0f, target.method_6032());
        assertEquals(new class_243(0, 0.2, 0.8).toString(), target.method_18798().toString());

        class_1667 arrow = arrow(run, -2.5, 0.5, 1.0);
        run.cast(player, "AIR_1", false, false, true, ServerRun.ahead(player, 5));
        // The alt tap reverses the arrow's x speed from 1.0 to -1.0 instead of redirecting it as
        // the plain tap does.
        assertEquals(-1.0, arrow.method_18798().field_1352);

        // The field is set to 6 before the alt hold so the cast's zeroing of it can be seen.
        player.field_6017 = 6.0f;
        run.cast(player, "AIR_1", false, true, true, ServerRun.ahead(player, 5));
        assertEquals(0.0f, player.field_6017);
    }

    @Test
    void waterTwoWhipDrawsFromWaterInReachAndStrikes() {
        ServerRun run = new ServerRun();
        // The only water placed is one block at (2, 63, 0), within the whip's reach of the player.
        run.world.method_8501(new class_2338(2, 63, 0), class_2246.field_10382.method_9564());
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 6.5);

        run.cast(player, "WATER_2", false, false, false, ServerRun.ahead(player, 6));
        // The whip needs up to 25 ticks to reach the zombie 6 blocks ahead, which then loses 7
        // health and gets an amplifier 1 effect.
        run.tick(25);

        assertEquals(13.0f, target.method_6032());
        assertEquals(1, target.method_6112(class_1294.field_5909).method_5578());
    }

    @Test
    void waterOneWithoutWaterAroundFailsWithAMessage() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 6.5);

        run.cast(player, "WATER_1", false, false, false, ServerRun.ahead(player, 6));
        run.tick(25);

        assertEquals("[Falla Elemental] No hay fuente de agua, hielo o lluvia cercana.", player.messages.get(0).text().getString());
        // The failure text is shown as an overlay message, and the zombie keeps its full 20
        // health.
        assertTrue(player.messages.get(0).overlay());
        assertEquals(20.0f, target.method_6032());
    }

    @Test
    void waterThreeGlobuleAndWaterFourLanceHitAlongTheLine() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 near = run.zombie(0.5, 64, 8.5);
        class_1642 far = run.zombie(0.5, 64, 14.5);

        run.cast(player, "WATER_3", false, false, false, ServerRun.ahead(player, 8));
        // The globule stops at the nearer zombie, which loses 7.5; the one at z 14.5 keeps all its
        // health.
        assertEquals(12.5f, near.method_6032());
        assertEquals(1, near.method_6112(class_1294.field_5911).method_5578());
        assertEquals(20.0f, far.method_6032());

        run.cast(player, "WATER_4", false, false, false, ServerRun.ahead(player, 8));
        // The lance reaches the far zombie 14 blocks out, taking 12 health and setting
        // method_32312 to 140.
        assertEquals(8.0f, far.method_6032());
        assertEquals(140, far.method_32312());
    }

    @Test
    void waterFourAltRaisesAnIceRampAhead() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "WATER_4", false, false, true, ServerRun.ahead(player, 5));

        for (int i = 1; i <= 6; i++) {
            // The ramp rises one block per block forward: step i sits at height 64 + i and z i,
            // for i from 1 to 6.
            assertTrue(run.world.method_8320(new class_2338(0, 64 + i, i)).method_27852(class_2246.field_10110), "step " + i);
        }
    }

    @Test
    void earthOneLiftsTheHardestEarthInReachIntoAFloatingBlock() {
        ServerRun run = new ServerRun();
        class_2338 cobble = new class_2338(3, 63, 3);
        // The cobblestone block within reach is the block the cast is expected to lift.
        run.world.method_8501(cobble, class_2246.field_10445.method_9564());
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "EARTH_1", false, false, false, ServerRun.ahead(player, 5));

        assertTrue(run.world.method_8320(cobble).method_26215());
        FloatingEarthBlockEntity block = run.entities(FloatingEarthBlockEntity.class).get(0);
        // The floating block carries the lifted block's state and the caster's id, and waits
        // unlaunched.
        assertEquals(class_2246.field_10445.method_9564(), block.getSourceBlockState());
        assertEquals(player.method_5628(), block.getOwnerId());
        assertFalse(block.isLaunched());
    }

    @Test
    void earthOneWithoutEarthAroundFailsWithAMessage() {
        ServerRun run = new ServerRun();
        // The player is moved far from the origin and stands on this one block, which the cast
        // does not accept as an earth source.
        run.world.method_8501(new class_2338(100, 63, 100), class_2246.field_10540.method_9564());
        class_3222 player = run.join(100.5, 64, 100.5);

        run.cast(player, "EARTH_1", false, false, false, ServerRun.ahead(player, 5));

        assertEquals("[Falla Elemental] No hay medio terrestre (roca, tierra o arena) cercano.", player.messages.get(0).text().getString());
        assertTrue(run.entities(FloatingEarthBlockEntity.class).isEmpty());
    }

    @Test
    void earthOneAltSlowsWhatStandsAhead() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 4.5);

        run.cast(player, "EARTH_1", false, false, true, ServerRun.ahead(player, 5));

        // The alt cast gives the zombie 4 blocks ahead an amplifier 3 effect lasting 60 ticks.
        assertEquals(3, target.method_6112(class_1294.field_5909).method_5578());
        assertEquals(60, target.method_6112(class_1294.field_5909).method_5584());
    }

    @Test
    void earthTwoFissureHurtsAndLiftsAndAltForgesAWallFromTheEarthAround() {
        ServerRun run = new ServerRun();
        run.world.method_8501(new class_2338(-4, 63, -2), class_2246.field_10445.method_9564());
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 5.5);

        run.cast(player, "EARTH_2", false, false, false, ServerRun.ahead(player, 5));
        // The fissure takes 9 health from the zombie 5 blocks ahead and sets its upward speed to
        // 0.45.
        assertEquals(11.0f, target.method_6032());
        assertEquals(0.45, target.method_18798().field_1351);

        run.cast(player, "EARTH_2", false, false, true, ServerRun.ahead(player, 5));
        // The wall is 3 wide, 3 high, one block thick, spanning x -1 to 1 and y 64 to 66 on row z
        // 3.
        for (class_2338 pos : class_2338.method_10094(-1, 64, 3, 1, 66, 3)) {
            assertTrue(run.world.method_8320(pos).method_27852(class_2246.field_10445), pos.toString());
        }
    }

    @Test
    void earthThreeShockwaveHurtsAndThrowsOutward() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(3.5, 64, 0.5);

        run.cast(player, "EARTH_3", false, false, false, ServerRun.ahead(player, 5));

        assertEquals(8.0f, target.method_6032());
        // The zombie off to +x is thrown along +x, away from the caster, not along the +z aim.
        assertEquals(new class_243(1.2, 0.4, 0).toString(), target.method_18798().toString());
    }
}
