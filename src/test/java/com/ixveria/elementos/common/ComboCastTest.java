package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** S4: a combo_executed packet reaches its ability and the ability's result shows on the server. */
class ComboCastTest {

    @Test
    void fireOneSparkHitsTheTargetAhead() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_3222 watcher = run.join(-3.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 7.5);

        ServerRun.send(player, "combo_executed", ServerRun.combo("FIRE_1", false, false, 0, false, new class_243(0.5, 65.0, 7.5), 1));

        class_2540 visual = ServerRun.sent("spark_visual").get(0).buf();
        assertEquals(player.method_5628(), visual.readInt());
        assertTrue(player.method_6059(class_1294.field_5918));
        assertEquals(10, BendingPlayerState.getState(player).xp);
        run.tick(10);
        assertEquals(14.0f, target.method_6032());
        assertTrue(target.method_5809());
        assertEquals(2, ServerRun.sent("spark_visual").size());
        assertTrue(ServerRun.sent("spark_visual").stream().anyMatch(p -> p.player() == watcher));
    }
}
