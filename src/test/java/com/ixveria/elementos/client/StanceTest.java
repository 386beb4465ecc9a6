/*
 * Tests how Left Ctrl and Left Alt change the stance through the end-of-tick handler. Each test
 * reads the action-bar messages, the sounds played, the flags in MaestroElementosClient, server
 * attribute values and the guard_state packets relayed to other players. Ctrl toggles combat on
 * each fresh press; Alt holds defense only while combat is on; and leaving combat also ends
 * defense.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.ServerRun;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

/** C2 combat stance and C3 defense stance, from Left Ctrl and Left Alt through the end-of-tick handler. */
class StanceTest {

    /**
     * Only overlay messages count, that is the action-bar texts.
     */
    private static List<String> overlays(ClientRun run) {
        return run.player.messages.stream().filter(class_1657.Message::overlay).map(m -> m.text().getString()).toList();
    }

    /**
     * The server value of the attribute that combat raises from 0.1 to 0.13.
     */
    private static double serverSpeed(ClientRun run) {
        return run.serverPlayer.method_5996(class_5134.field_23719).method_6194();
    }

    @Test
    void leftCtrlTogglesCombatStanceWithMessageSoundAndGuardState() {
        ClientRun run = new ClientRun();
        class_3222 watcher = run.server.join(4.5, 64, 0.5);
        run.press(ClientRun.CTRL);
        // Holding Ctrl for three ticks toggles only once, so exactly one message follows.
        run.tick(3);
        assertTrue(MaestroElementosClient.combatStanceActive);
        assertEquals(List.of("[Postura de Combate Activa] (Ctrl)"), overlays(run));
        class_1937.PlayedSound sound = run.world.sounds.get(0);
        assertEquals(class_3417.field_14561, sound.sound());
        assertEquals(1.5f, sound.pitch());
        assertEquals(0.13, serverSpeed(run), 1e-9);
        // The relay starts with the sender's entity id and goes to the other joined player.
        class_2540 relay = ServerRun.sent("guard_state").get(0).buf();
        assertEquals(run.serverPlayer.method_5628(), relay.readInt());
        assertEquals(watcher, ServerRun.sent("guard_state").get(0).player());

        run.release(ClientRun.CTRL);
        run.tick(1);
        // Combat only turns off after a release and a new press.
        run.press(ClientRun.CTRL);
        run.tick(1);
        assertFalse(MaestroElementosClient.combatStanceActive);
        assertEquals("[Postura Pacifica]", overlays(run).get(1));
        assertEquals(0.8f, run.world.sounds.get(1).pitch());
        assertEquals(0.1, serverSpeed(run), 1e-9);
    }

    @Test
    void leftAltHoldsDefenseOnlyInCombat() {
        ClientRun run = new ClientRun();
        double offensiveDamage;
        run.press(ClientRun.ALT);
        // Holding Alt outside combat gives a single warning; the second press gives another, two
        // in all.
        run.tick(3);
        run.release(ClientRun.ALT);
        run.tick(1);
        run.press(ClientRun.ALT);
        run.tick(1);
        run.release(ClientRun.ALT);
        // Outside combat: one warning per press, no defense, nothing sent.
        assertEquals(2, overlays(run).size());
        assertTrue(overlays(run).get(0).startsWith("[Aviso] Debes estar en Postura de Combate"));
        assertFalse(MaestroElementosClient.defenseStanceActive);
        assertTrue(ClientRun.sent("guard_state").isEmpty());

        run.press(ClientRun.CTRL);
        run.tick(1);
        // Read in combat before Alt: 2.0, which defense then lowers to 1.0.
        offensiveDamage = run.serverPlayer.method_5996(class_5134.field_23721).method_6194();
        run.press(ClientRun.ALT);
        run.tick(1);
        assertTrue(MaestroElementosClient.defenseStanceActive);
        // Index 3 follows the two warnings and the combat message.
        assertEquals("[Guardia Defensiva Activa] (Sostenida)", overlays(run).get(3));
        assertEquals(class_3417.field_15191, run.world.sounds.get(run.world.sounds.size() - 1).sound());
        assertEquals(2.0, offensiveDamage, 1e-9);
        assertEquals(1.0, run.serverPlayer.method_5996(class_5134.field_23721).method_6194(), 1e-9);

        run.release(ClientRun.ALT);
        run.tick(1);
        assertFalse(MaestroElementosClient.defenseStanceActive);
        // Releasing Alt goes back to the offensive guard, with a sound at pitch 1.5.
        assertEquals("[Guardia Ofensiva Activa]", overlays(run).get(4));
        assertEquals(1.5f, run.world.sounds.get(run.world.sounds.size() - 1).pitch());

        // Leaving combat while guarding drops defense with it.
        run.press(ClientRun.ALT);
        run.tick(1);
        run.release(ClientRun.CTRL);
        run.tick(1);
        run.press(ClientRun.CTRL);
        run.tick(1);
        assertFalse(MaestroElementosClient.combatStanceActive);
        assertFalse(MaestroElementosClient.defenseStanceActive);
        // The final guard_state carries both flags false, so combat and defense are both off.
        class_2540 last = ClientRun.sent("guard_state").get(ClientRun.sent("guard_state").size() - 1);
        assertFalse(last.readBoolean());
        assertFalse(last.readBoolean());
    }

    @Test
    void sneakIsClearedFromTheKeyboardInputWhileInCombatStance() {
        ClientRun run = new ClientRun();
        run.press(ClientRun.SHIFT);
        run.tick(1);
        assertTrue(run.player.method_5715());
        run.press(ClientRun.CTRL);
        run.tick(2);
        // In combat, the input's sneak flag is cleared, so the player stops sneaking even though
        // Shift is still held.
        assertFalse(run.player.field_3913.field_3903);
        assertFalse(run.player.method_5715());
    }
}
