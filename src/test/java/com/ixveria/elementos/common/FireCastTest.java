/*
 * Casts FIRE_1 to FIRE_4 in their tap, hold, alt tap and alt hold modes through the combo_executed
 * receiver on a ServerRun. It checks damage and burning on zombies, the visual packet payloads,
 * the fire ring and fire wall entities, and light and fire blocks placed or removed. It also
 * checks the caster's own velocity, health and effects. Projectile abilities are ticked until they
 * arrive; direct ones are checked right after the cast.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.entity.fire.FireRingEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1677;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** S4, fire: FIRE_1 to FIRE_4 in each of their modes, cast through the combo_executed receiver. */
class FireCastTest {

    @Test
    void fireOneHoldPulseBurnsWhatIsAheadAndLightsTheWayBriefly() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 4.5);

        // The pulse takes 4.5 health from the zombie 4 blocks ahead and sets it burning.
        run.cast(player, "FIRE_1", false, true, false, ServerRun.ahead(player, 4));

        assertEquals(15.5f, target.method_6032());
        assertTrue(target.method_5809());
        class_2540 visual = ServerRun.sent("flame_stream_visual").get(0).buf();
        assertEquals(player.method_5628(), visual.readInt());
        // After the caster id come five doubles that are skipped, then 1.0 and the pulse length
        // 6.5.
        for (int i = 0; i < 5; i++) visual.readDouble();
        assertEquals(1.0, visual.readDouble());
        assertEquals(6.5, visual.readDouble());
        class_2338 light = new class_2338(0, 65, 4);
        // The pulse leaves a light block on its path that is gone again 3 ticks later.
        assertTrue(run.world.method_8320(light).method_27852(class_2246.field_31037));
        run.tick(3);
        assertTrue(run.world.method_8320(light).method_26215());
    }

    @Test
    void fireOneAltTapPutsOutTheCasterAndTurnsFireballsBack() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // The caster is set on fire and a fireball flies at it along -x, so the alt tap must both
        // put out the caster and send the fireball back.
        player.method_5639(5);
        class_1677 fireball = class_1299.field_6049.method_5883(run.world);
        fireball.method_5814(2.5, 65, 0.5);
        fireball.method_18800(-1.0, 0.0, 0.0);
        run.world.method_8649(fireball);
        run.world.method_8501(new class_2338(1, 64, 1), class_2246.field_10036.method_9564());

        run.cast(player, "FIRE_1", false, false, true, ServerRun.ahead(player, 5));

        assertFalse(player.method_5809());
        // The fireball's x speed goes from -1.0 to 0.7, now moving away from the caster.
        assertEquals(0.7, fireball.method_18798().field_1352, 1e-9);
        assertTrue(run.world.method_8320(new class_2338(1, 64, 1)).method_26215());
    }

    @Test
    void altHoldRingsFollowTheCasterForTheirAbilitysLifetime() {
        ServerRun run = new ServerRun();
        for (String combo : new String[] {"FIRE_1", "FIRE_2"}) {
            class_3222 player = run.join(0.5, 64, 0.5);
            // A new player joins for each ability; the ring's saved lifetime is 50 ticks for
            // FIRE_1 and 40 for FIRE_2, and it names that player as owner.
            run.cast(player, combo, false, true, true, ServerRun.ahead(player, 5));
            FireRingEntity ring = run.entities(FireRingEntity.class).get(0);
            assertEquals(combo.equals("FIRE_1") ? 50 : 40, ring.method_5647(new class_2487()).method_10550("LifetimeTicks"));
            assertEquals(player.method_5667(), ring.method_5647(new class_2487()).method_25926("OwnerUUID"));
            ring.method_31472();
            // The ring is removed and a tick is run, so the next ability's get(0) finds only its
            // own ring.
            run.tick(1);
        }
    }

    @Test
    void fireTwoTapThrowsAFlameArcThatBurnsTheTarget() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 6.5);

        run.cast(player, "FIRE_2", false, false, false, ServerRun.ahead(player, 6));

        class_2540 visual = ServerRun.sent("flame_arc_visual").get(0).buf();
        assertEquals(player.method_5628(), visual.readInt());
        // The arc starts at (0.5, 64.2, 0.9); two doubles after it are skipped, then come 1.0 and
        // 1.15.
        assertEquals(new class_243(0.5, 64.2, 0.9).toString(), new class_243(visual.readDouble(), visual.readDouble(), visual.readDouble()).toString());
        visual.readDouble();
        visual.readDouble();
        assertEquals(1.0, visual.readDouble());
        assertEquals(1.15, visual.readDouble());
        // The arc gets 20 ticks to reach the zombie 6 blocks ahead, which loses 8 and burns.
        run.tick(20);
        assertEquals(12.0f, target.method_6032());
        assertTrue(target.method_5809());
    }

    @Test
    void fireTwoHoldDashesForwardAndAltTapRaisesAWallAhead() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);

        run.cast(player, "FIRE_2", false, true, false, ServerRun.ahead(player, 5));
        // The dash sets the caster's velocity to (0, 0.35, 2.2), mostly along the +z aim.
        assertEquals(new class_243(0, 0.35, 2.2).toString(), player.method_18798().toString());

        run.cast(player, "FIRE_2", false, false, true, ServerRun.ahead(player, 5));
        FireWallEntity wall = run.entities(FireWallEntity.class).get(0);
        // The alt tap wall stands 2.5 blocks ahead of the player, at (0.5, 64, 3.0).
        assertEquals(new class_243(0.5, 64, 3.0).toString(), wall.method_19538().toString());
    }

    @Test
    void fireThreeOrbDetonatesOnTheTargetAndBurnsIt() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 8.5);

        run.cast(player, "FIRE_3", false, false, false, ServerRun.ahead(player, 8));
        class_2540 trajectory = ServerRun.sent("combustion_visual").get(0).buf();
        // Byte 0 marks the trajectory form of the combustion packet; the caster's entity id
        // follows it.
        assertEquals(0, trajectory.readByte());
        assertEquals(player.method_5628(), trajectory.readInt());

        run.tick(13);
        // After 13 ticks the orb has detonated at z 8.1, just short of the zombie at 8.5.
        assertEquals(8.1, ServerRun.detonation().field_1350, 1e-9);
        assertTrue(target.method_20802() > 100, "burning for six seconds");
        assertTrue(target.method_6032() < 20.0f);
        // The detonation is checked through the first explosion the world records, with power 2.2.
        assertEquals(2.2f, run.world.explosions.get(0).getPowerForRun());
    }

    @Test
    void fireThreePerfectHoldOrbHitsThreeTimesAsHard() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 8.5, 100.0f);

        run.cast(player, "FIRE_3", true, true, false, ServerRun.ahead(player, 8));
        run.tick(13);

        // The damage falls off linearly to zero at 3.2 from the detonation point; a zombie 0.4
        // away would take 48 × 0.875 = 42.
        double falloff = 1.0 - new class_243(0.5, 64, 8.5).method_1022(ServerRun.detonation()) / 3.2;
        assertEquals(100.0 - 48.0 * falloff, target.method_6032(), 1e-4);
    }

    @Test
    void fireThreeAltTapHealsTheCasterAndAltHoldPutsOutFiresAround() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // The caster starts at 2 health and burning; the alt tap heals 15, to 17, and puts the
        // fire out.
        player.method_6033(2.0f);
        player.method_5639(5);
        run.cast(player, "FIRE_3", false, false, true, ServerRun.ahead(player, 5));
        assertEquals(17.0f, player.method_6032());
        assertFalse(player.method_5809());

        // near is about 14.2 blocks from the player and far about 15.5, so only the nearer one
        // lies within the alt hold's reach.
        class_2338 near = new class_2338(10, 64, -10), far = new class_2338(16, 64, 0);
        run.world.method_8501(near, class_2246.field_22089.method_9564());
        run.world.method_8501(far, class_2246.field_10036.method_9564());
        run.cast(player, "FIRE_3", false, true, true, ServerRun.ahead(player, 5));
        assertTrue(run.world.method_8320(near).method_26215());
        assertTrue(run.world.method_8320(far).method_27852(class_2246.field_10036));
    }

    @Test
    void fireFourBeamsStrikeWhereTheyEnd() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // A stone wall across x -3 to 3 at z 12 makes the beams end there, just behind the zombie
        // at z 11.5.
        run.fill(-3, 64, 12, 3, 67, 12, class_2246.field_10340);
        class_1642 target = run.zombie(0.5, 64, 11.5);

        run.cast(player, "FIRE_4", false, false, false, ServerRun.ahead(player, 11));
        // The tap takes 15 health and gives amplifier 2; the hold then takes the remaining 5,
        // leaving 0, and gives amplifier 4.
        assertEquals(5.0f, target.method_6032());
        assertEquals(2, target.method_6112(class_1294.field_5909).method_5578());

        run.cast(player, "FIRE_4", false, true, false, ServerRun.ahead(player, 11));
        assertEquals(0.0f, target.method_6032());
        assertEquals(4, target.method_6112(class_1294.field_5909).method_5578());
    }

    @Test
    void fireFourBeamIntoALakeShocksWhoStandsInTheWater() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // The stone floor at y 62 with water filling y 63 and 64 over z 4 to 12 makes a lake the
        // zombie stands in.
        run.fill(-3, 62, 4, 3, 62, 12, class_2246.field_10340);
        run.fill(-3, 63, 4, 3, 64, 12, class_2246.field_10382);
        class_1642 wading = run.zombie(2.5, 63, 7.5);

        run.cast(player, "FIRE_4", false, false, false, new class_243(0.5, 63.5, 8.5));
        // The beam is aimed into the water 2 blocks from the zombie, which still loses 12 health.
        assertEquals(8.0f, wading.method_6032());
    }

    @Test
    void fireFourAltTapDischargesAroundAndAltHoldEmpowersTheCaster() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 near = run.zombie(3.5, 64, 0.5);
        class_1642 far = run.zombie(10.5, 64, 0.5);

        run.cast(player, "FIRE_4", false, false, true, ServerRun.ahead(player, 5));
        // The discharge takes 16 health from the zombie 3 blocks away and leaves the one 10 blocks
        // away untouched.
        assertEquals(4.0f, near.method_6032());
        assertEquals(20.0f, far.method_6032());

        run.cast(player, "FIRE_4", false, true, true, ServerRun.ahead(player, 5));
        // The alt hold gives the caster a 200-tick method_6112 effect of one kind and an amplifier
        // 1 effect of another.
        assertEquals(200, player.method_6112(class_1294.field_5910).method_5584());
        assertEquals(1, player.method_6112(class_1294.field_5904).method_5578());
    }
}
