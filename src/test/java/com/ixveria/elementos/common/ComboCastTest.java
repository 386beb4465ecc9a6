/*
 * Drives the combo_executed receiver on a ServerRun and checks what it does around each ability:
 * which packets it sends and to whom, the status effect it gives fire casters, the xp it grants,
 * and how level-ups are announced. It also checks which casts it drops, whether by an older
 * transaction number or by the caster flinching. Finally it checks when a target close enough for
 * a melee hit takes that hit instead of the ability.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** S4 packet rules, S6 melee and S7 levels: what the combo_executed receiver does around the ability. */
class ComboCastTest {

    @Test
    void fireOneSparkHitsTheTargetAhead() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_3222 watcher = run.join(-3.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 7.5);

        // The packet names the ability, three flags, a number, a second flag, the aim point on the
        // target and transaction 1.
        ServerRun.send(player, "combo_executed", ServerRun.combo("FIRE_1", false, false, 0, false, new class_243(0.5, 65.0, 7.5), 1));

        class_2540 visual = ServerRun.sent("spark_visual").get(0).buf();
        // The first int of the spark visual payload is the caster's entity id, which lets
        // receivers find who cast it.
        assertEquals(player.method_5628(), visual.readInt());
        assertTrue(player.method_6059(class_1294.field_5918));
        // The 10 xp is granted as soon as the packet is handled, before any tick has passed.
        assertEquals(10, BendingPlayerState.getState(player).xp);
        run.tick(10);
        // The spark needs 10 ticks of flight to reach the zombie 7 blocks ahead, which then loses
        // 6 of its 20 and is set burning.
        assertEquals(14.0f, target.method_6032());
        assertTrue(target.method_5809());
        // By then two spark_visual packets have gone out, at least one of them to the watcher
        // standing 4 blocks away.
        assertEquals(2, ServerRun.sent("spark_visual").size());
        assertTrue(ServerRun.sent("spark_visual").stream().anyMatch(p -> p.player() == watcher));
    }

    @Test
    void anOlderTransactionIsDroppedWhileAnEqualOrNewerOneRuns() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_243 aim = ServerRun.ahead(player, 5);
        // Transactions 10, 9, 10 in that order: the first runs, 9 is older and dropped, and the
        // repeated 10 still runs because it is not older.
        for (long tx : new long[] {10, 9, 10}) {
            ServerRun.send(player, "combo_executed", ServerRun.combo("AIR_1", false, true, 800, true, aim, tx));
        }
        // Two casts at 10 xp each make the 20; had the 9 run too, this would be 30.
        assertEquals(20, BendingPlayerState.getState(player).xp);
    }

    @Test
    void aFlinchingPlayersOffensiveCastIsDroppedButHisDefenseRuns() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // Five ticks of flinch are enough to cover both casts below, since the run is not ticked
        // between them.
        BendingPlayerState.setFlinchTicks(player, 5);

        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 5));
        // The offensive form sends no visual and grants no xp; the defensive form of the same
        // ability runs and grants its 10.
        assertTrue(ServerRun.sent("spark_visual").isEmpty());
        assertEquals(0, BendingPlayerState.getState(player).xp);

        run.cast(player, "FIRE_1", false, false, true, ServerRun.ahead(player, 5));
        assertEquals(10, BendingPlayerState.getState(player).xp);
    }

    @Test
    void aliasNamesReachTheirAbilityAndOnlyFireCastsGiveFireResistance() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 ahead = run.zombie(0.5, 64, 8.5);
        class_1642 beside = run.zombie(3.5, 64, 0.5);

        // The alias deals 12 to the zombie 8 blocks ahead, as WATER_4 does in ElementCastTest, and
        // gives no fire resistance effect.
        run.cast(player, "Lanza de Hielo", false, false, false, ServerRun.ahead(player, 8));
        assertEquals(8.0f, ahead.method_6032());
        assertFalse(player.method_6059(class_1294.field_5918));

        run.cast(player, "FIRE_4_ALT", false, false, false, ServerRun.ahead(player, 8));
        // The zombie 3 blocks to the side drops to 4, matching the FIRE_4 alt tap discharge in
        // FireCastTest.
        assertEquals(4.0f, beside.method_6032());
        assertTrue(player.method_6059(class_1294.field_5918));
    }

    @Test
    void aTargetInReachTakesTheMeleeHitInsteadOfTheCast() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 2.5);

        // With a zombie 2 blocks ahead, the cast becomes a melee hit: 4 damage, a push of 0.32
        // along +z, half the cast's xp and no spark visual.
        run.cast(player, "FIRE_1", false, false, false, ServerRun.ahead(player, 2));
        assertEquals(16.0f, target.method_6032());
        assertEquals(0.32, target.method_18798().field_1350, 1e-9);
        assertEquals(5, BendingPlayerState.getState(player).xp);
        assertTrue(ServerRun.sent("spark_visual").isEmpty());

        // With the first flag set the same melee hit deals 8, twice the plain hit's 4.
        run.cast(player, "FIRE_1", true, false, false, ServerRun.ahead(player, 2));
        assertEquals(8.0f, target.method_6032());
    }

    @Test
    void xpAddsUpToALevelUpWithItsMessageAndSound() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // Fifteen casts add exactly the xp the next level needs, so the state ends at level 2 with
        // 0 xp left over.
        for (int i = 0; i < 15; i++) {
            run.cast(player, "AIR_1", false, true, true, ServerRun.ahead(player, 5));
        }
        BendingPlayerState.PlayerState state = BendingPlayerState.getState(player);
        assertEquals(2, state.level);
        assertEquals(0, state.xp);
        // The level-up reaches the player as a message ending in the new level, and the world
        // records the level-up sound.
        assertTrue(player.messages.get(0).text().getString().endsWith("Ahora eres Nivel 2"));
        assertTrue(run.world.sounds.stream().anyMatch(s -> s.sound() == class_3417.field_15195));
    }
}
