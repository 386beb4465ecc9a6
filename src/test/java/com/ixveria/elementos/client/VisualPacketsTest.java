/*
 * Checks on a ClientRun that the server's visual packet senders, called for a caster the client
 * only sees through run.other, make the client world record the expected sounds and particles.
 * Each check sends one packet, ticks the run for as long as that visual lasts, and reads the
 * recorded sound and particle lists. It then empties both lists so the next packet is judged on
 * its own output.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.common.network.s2c.CombustionVisualS2CPacket;
import com.ixveria.elementos.common.network.s2c.FlameArcVisualS2CPacket;
import com.ixveria.elementos.common.network.s2c.FlameStreamVisualS2CPacket;
import com.ixveria.elementos.common.network.s2c.SparkVisualS2CPacket;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** C11: the server's visual packets reach this client's receivers and play there, cast by another player. */
class VisualPacketsTest {
    /**
     * Every cast aims along +z, so the particle checks compare z alone to see how far a visual has
     * travelled from its start.
     */
    private static final class_243 AHEAD = new class_243(0.0, 0.0, 1.0);

    private static List<class_3414> sounds(ClientRun run) {
        // Keeps the order the world recorded the sounds in, so list equality checks both which
        // sounds played and their sequence.
        return run.world.sounds.stream().map(class_1937.PlayedSound::sound).toList();
    }

    /**
     * Both lists only grow while the run ticks, so this must run between casts or later counts
     * would include earlier visuals.
     */
    private static void clear(ClientRun run) {
        run.world.sounds.clear();
        run.world.particles.clear();
    }

    @Test
    void sparkFlameArcCombustionAndFlameStreamPlayTheirParticlesAndSounds() {
        ClientRun run = new ClientRun();
        class_3218 world = run.server.world;
        class_3222 caster = run.server.join(-5.5, 64, 0.5);
        // The caster joins on the server and is handed to the client as another player, so the
        // packets are received as someone else's cast.
        run.other(caster);
        class_243 start = new class_243(-5.5, 65.5, 1.5);

        CombustionVisualS2CPacket.sendDetonation(world, new class_243(5.5, 64, 5.5), 5.0f);
        assertEquals(List.of(class_3417.field_15152, class_3417.field_14803), sounds(run));
        // The detonation at power 5.0 is expected to add 32 + 32 + 45 + 25 = 134 particles in one
        // go, with no ticking needed.
        assertEquals(32 + 32 + 45 + 25, run.world.particles.size());
        clear(run);

        FlameStreamVisualS2CPacket.sendPulse(world, caster, start, AHEAD, 6.5);
        assertEquals(List.of(class_3417.field_15013, class_3417.field_14970), sounds(run));
        // The pulse is sent with length 6.5; only a floor of more than 19 particles is checked,
        // not an exact count.
        assertTrue(run.world.particles.size() > 19);
        clear(run);

        CombustionVisualS2CPacket.sendTrajectory(world, caster, start, AHEAD, 1.0);
        run.tick(12);
        assertEquals(List.of(class_3417.field_15013), sounds(run));
        // The trajectory starts at z 1.5 with speed 1.0; after 12 ticks some particle must lie
        // beyond z 11, so the orb has been drawn moving forward and not only at its start.
        assertTrue(run.world.particles.stream().anyMatch(p -> p.z() > 11.0));
        clear(run);

        // The spark hums every 4 ticks of its 31-tick flight and fizzles out.
        SparkVisualS2CPacket.sendToTracking(world, caster, start, AHEAD, true);
        run.tick(31);
        List<class_3414> spark = sounds(run);
        assertEquals(class_3417.field_15102, spark.get(spark.size() - 1));
        // Only the last sound's kind and the number of hums are fixed, which leaves room for other
        // sounds earlier in the flight.
        assertEquals(7, spark.stream().filter(s -> s == class_3417.field_15013).count());
        clear(run);

        // The arc whooshes at ages 5, 10 and 15 and bursts at the end of its 19 steps.
        FlameArcVisualS2CPacket.sendToTracking(world, caster, start, AHEAD, 1.0);
        run.tick(19);
        assertEquals(List.of(class_3417.field_14706, class_3417.field_14706, class_3417.field_14706, class_3417.field_14803), sounds(run));
    }

    @Test
    void projectilesOnAnotherPlayersScreenFlyPastTheirCaster() {
        ClientRun run = new ClientRun();
        class_3218 world = run.server.world;
        class_3222 caster = run.server.join(-5.5, 64, 0.5);
        run.other(caster);
        class_243 chest = new class_243(-5.5, 65.2, 0.5);
        List<Runnable> casts = List.of(
                () -> SparkVisualS2CPacket.sendToTracking(world, caster, chest, AHEAD, true),
                () -> FlameArcVisualS2CPacket.sendToTracking(world, caster, chest, AHEAD, 1.0),
                () -> CombustionVisualS2CPacket.sendTrajectory(world, caster, chest, AHEAD, 1.0));
        // For each projectile the lists are cleared, the cast is sent from chest height at z 0.5,
        // and 3 ticks later a particle must sit past z 2.0.
        for (Runnable cast : casts) {
            clear(run);
            cast.run();
            run.tick(3);
            assertTrue(run.world.particles.stream().anyMatch(p -> p.z() > 2.0), "visual reached 1.5 blocks past its caster");
            // The extra 40 ticks let this visual play out, so its late particles don't land in the
            // next cast's check after the clear.
            run.tick(40);
        }
    }
}
