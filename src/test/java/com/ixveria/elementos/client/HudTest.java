/*
 * Drives ComboHUDOverlay's mouse handlers and the HUD draw callback, then inspects the draw calls
 * that frame() records. tap() stands for a short click, and filled, centreDot and count search the
 * recorded calls for an exact fill, the crosshair's centre dot, or any call in a given colour. The
 * tests follow a combat session from the guard label and input sequence, through a click timed
 * into the rhythm window, to the crosshair colours that ground, charge, off-balance and a held
 * block each bring.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.registry.ModEntities;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_332;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/**
 * C6: the HUD callback on the 427×240 window (crosshair centre 213,120). Mouse presses are handed
 * to ComboHUDOverlay as the mouse mixin hands them.
 */
class HudTest {

    /**
     * A press and release of button 0 held for 40 ms, short enough to count as a plain tap.
     */
    private static void tap() {
        ComboHUDOverlay.onMousePress(0);
        ComboHUDOverlay.onMouseRelease(0, 40, false);
    }

    /**
     * True only if a fill with exactly these corners and this colour, and no text, was recorded.
     */
    private static boolean filled(class_332 frame, int x1, int y1, int x2, int y2, int color) {
        return frame.calls.contains(new class_332.Drawn("fill", x1, y1, x2, y2, color, null));
    }

    /** The crosshair's centre dot in the given colour. */
    private static boolean centreDot(class_332 frame, int color) {
        // The 2×2 square around the centre pixel 213,120.
        return filled(frame, 212, 119, 214, 121, color);
    }

    /**
     * Counts draw calls of any kind in this colour.
     */
    private static long count(class_332 frame, int color) {
        return frame.calls.stream().filter(d -> d.color() == color).count();
    }

    @Test
    void hudShowsGuardLabelKeySequenceAndComboTitleInCombat() {
        ClientRun run = new ClientRun();
        // Outside combat the HUD draws no guard label and no fill at all.
        class_332 peaceful = run.frame();
        assertTrue(run.texts(peaceful).stream().noneMatch(t -> t.startsWith("[GUARDIA")));
        assertTrue(peaceful.calls.stream().noneMatch(d -> d.kind().equals("fill")));
        run.press(ClientRun.CTRL);
        // The stance only changes in the end-of-tick handler, so a tick must pass before the
        // frame.
        run.tick(1);
        class_332 frame = run.frame();
        assertTrue(frame.calls.contains(new class_332.Drawn("text", 159, 210, 267, 219, 0xFF4444FF, "[GUARDIA OFENSIVA]")));
        run.press(ClientRun.ALT);
        run.tick(1);
        assertTrue(run.texts(run.frame()).contains("[GUARDIA DEFENSIVA]"));
        run.release(ClientRun.ALT);
        run.tick(1);

        tap();
        frame = run.frame();
        // Checks the label's exact bounds and colour as well as its text.
        assertTrue(frame.calls.contains(new class_332.Drawn("text", 192, 196, 234, 205, 0xAAAAAAAA, "< I _ >")));
        // One lit step of the four: its eleven white dots.
        assertEquals(11, count(frame, 0xFFFFFFFF));
        run.tick(5);
        // The combo fires within five ticks of the tap, and its name is sent as a string read with
        // a 32767-character limit.
        assertEquals("FIRE_1", ClientRun.sent("combo_executed").get(0).method_10800(32767));
        assertTrue(run.texts(run.frame()).contains("[[ FIRE_1 ]]"));
    }

    @Test
    void pressInTheTimingWindowShowsPerfectRhythmAndGoldCrosshair() throws InterruptedException {
        ClientRun run = ClientRun.inCombat();
        long start = System.currentTimeMillis();
        tap();
        // FIRE_1's climax at tick 4 puts the window at 160-280 ms after the press.
        Thread.sleep(Math.max(0, start + 220 - System.currentTimeMillis()));
        ComboHUDOverlay.onMousePress(0);
        class_332 frame = run.frame();
        // The frame is taken before the release, so it shows the state during the press.
        ComboHUDOverlay.onMouseRelease(0, 10, false);
        assertTrue(run.texts(frame).contains("[RITMO PERFECTO x2 DANO]"));
        assertTrue(centreDot(frame, 0xFFFFD700));
        // The sound played most recently is the one that marks the perfect-rhythm hit.
        assertEquals(class_3417.field_14725.comp_349(), run.world.sounds.get(run.world.sounds.size() - 1).sound());
    }

    @Test
    void crosshairFollowsElementChargeOffBalanceAndHeldBlock() throws InterruptedException {
        ClientRun run = ClientRun.inCombat();
        assertTrue(centreDot(run.frame(), 0xFF55CC00));
        // Changing the block at the player's feet changes the centre dot's colour; it is set back
        // right after the check.
        run.world.method_8501(new class_2338(0, 64, 0), class_2246.field_10382.method_9564());
        assertTrue(centreDot(run.frame(), 0xFF0088FF));
        run.world.method_8501(new class_2338(0, 64, 0), class_2246.field_10124.method_9564());

        // Held past 300 ms, the punch charges and the meter's orange dots appear.
        ComboHUDOverlay.onMousePress(0);
        // 450 ms is well past the 300 ms hold threshold, and the following tick lets the charge
        // register.
        Thread.sleep(450);
        run.tick(1);
        assertTrue(count(run.frame(), 0xFFFF6600) > 0);
        ComboHUDOverlay.onMouseRelease(0, 450, true);
        // Twelve ticks after the charged release, the meter's dots are gone.
        run.tick(12);
        assertEquals(0, count(run.frame(), 0xFFFF6600));

        // A third press while one is already buffered throws the bender off balance.
        tap();
        tap();
        tap();
        assertTrue(centreDot(run.frame(), 0xFFFF3333));
        // Twenty ticks let the off-balance state wear off before the held-block check.
        run.tick(20);

        FloatingEarthBlockEntity block = ModEntities.FLOATING_EARTH_BLOCK.method_5883(run.world);
        block.setOwnerId(run.player.method_5628());
        block.method_5814(0.5, 65.5, 2.5);
        run.world.method_8649(block);
        class_332 frame = run.frame();
        assertTrue(count(frame, 0xFFE5A638) > 0);
        // While the player's own floating block is held, the default green dot is replaced.
        assertFalse(centreDot(frame, 0xFF55CC00));
    }
}
