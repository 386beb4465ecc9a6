package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_591;
import net.minecraft.class_5498;
import net.minecraft.class_922;

import org.junit.jupiter.api.Test;

/**
 * C10 through the frame and the tick: the camera mixin on the camera's update, the renderer and
 * model mixins on the player's render, and the turn-head hook on the local player's tick.
 */
class CombatViewTest {

    private static ClientRun thirdPersonInCombat() {
        ClientRun run = new ClientRun();
        run.client.field_1690.method_31043(class_5498.field_26665);
        run.press(ClientRun.CTRL);
        run.tick(1);
        run.release(ClientRun.CTRL);
        run.tick(40);
        return run;
    }

    private static class_243 camera(ClientRun run) {
        run.frame();
        return run.client.field_1773.method_19418().method_19326();
    }

    /** A wall across the view in the client world, at the given z. */
    private static void wall(ClientRun run, int z, class_2248 block) {
        for (class_2338 pos : class_2338.method_10094(-3, 64, z, 3, 68, z)) {
            run.world.method_8501(pos, block.method_9564());
        }
    }

    private static void assertNear(class_243 expected, class_243 actual) {
        assertEquals(0.0, expected.method_1022(actual), 1e-4, actual.toString());
    }

    @Test
    void inCombatTheThirdPersonCameraMovesOverTheShoulderStopsAtWallsAndEasesBack() {
        ClientRun run = thirdPersonInCombat();
        // The vanilla camera sits 4 back from the eyes (0.5, 65.62, 0.5); the shoulder rig moves it
        // 0.75 right, 0.2 up and 2.1 forward.
        assertNear(new class_243(-0.25, 65.82, -1.4), camera(run));

        wall(run, -2, class_2246.field_10340);
        // A wall behind pulls the camera in along the line from the eyes, short of its face at z -1.
        class_243 blocked = camera(run);
        double f = (0.5 - blocked.field_1350) / 1.9;
        assertNear(new class_243(0.5 - 0.75 * f, 65.62 + 0.2 * f, blocked.field_1350), blocked);
        assertTrue(blocked.field_1350 > -1.0 && blocked.field_1350 < -0.5, blocked.toString());

        wall(run, -2, class_2246.field_10124);
        run.press(ClientRun.CTRL);
        run.tick(1);
        // One tick out, the transition is at 0.75, eased to 0.84375.
        double s = 0.84375;
        assertNear(new class_243(0.5 - 0.75 * s, 65.62 + 0.2 * s, -3.5 + 2.1 * s), camera(run));
        run.tick(40);
        assertNear(new class_243(0.5, 65.62, -3.5), camera(run));
    }

    @Test
    void inCombatTheModelLooksAtTheCrosshairAndTheBodyFacesTheView() {
        ClientRun run = thirdPersonInCombat();
        wall(run, 3, class_2246.field_10340);
        wall(run, 4, class_2246.field_10340);
        run.player.field_6283 = -40.0f;
        run.player.field_6220 = -40.0f;
        run.frame();
        @SuppressWarnings("unchecked")
        class_591<?> model = ((class_922<?, class_591<?>>) run.client.field_1773.rendererForRun(run.player)).method_4038();
        assertEquals(0.0f, run.player.field_6283);
        // The crosshair meets the wall at (-0.25, 65.82, 3): the head turns and tilts toward it.
        assertEquals(Math.atan2(0.75, 2.5), model.field_3398.field_3675, 1e-4);
        assertEquals(-Math.atan2(0.2, Math.hypot(0.75, 2.5)), model.field_3398.field_3654, 1e-4);
        assertEquals(model.field_3398.field_3675, model.field_3394.field_3675);

        // Sprinting frees the body.
        run.player.method_5728(true);
        run.player.method_18800(0.0, 0.0, 0.3);
        run.player.field_6283 = -40.0f;
        run.frame();
        assertEquals(-40.0f, run.player.field_6283);
    }

    @Test
    void inCombatTheTurnHeadHookHoldsTheBodyToTheViewUnlessSprinting() {
        ClientRun run = new ClientRun();
        run.player.method_36456(90.0f);
        run.tick(1);
        // Out of combat the body follows the view gradually.
        assertEquals(40.0f, run.player.field_6283, 1e-4);

        run.press(ClientRun.CTRL);
        run.tick(1);
        run.release(ClientRun.CTRL);
        // While dodging, the locomotion controller leaves the body alone.
        run.press(ClientRun.SHIFT);
        run.tick(1);
        run.release(ClientRun.SHIFT);
        run.tick(1);
        run.player.method_36456(180.0f);
        run.tick(1);
        assertEquals(180.0f, run.player.field_6283);
        assertEquals(180.0f, run.player.field_6241);

        run.player.method_5728(true);
        run.player.method_36456(270.0f);
        run.tick(1);
        assertTrue(run.player.field_6283 < 269.0f, String.valueOf(run.player.field_6283));
    }
}
