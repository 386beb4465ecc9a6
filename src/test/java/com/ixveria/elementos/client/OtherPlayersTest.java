/*
 * Tests how animations reach other players and how the local player's earth stance plays. Packets
 * sent as a joined server player reach the client and play on that player's model there, while the
 * local player's attack is relayed by the server to the other players. trigger builds the
 * arm-and-element payload a client sends; the relay checked in the second test carries the same
 * payload with the sender's entity id in front. The last test holds the stance while the player
 * controls a floating block of his own, and drops it once the block is launched.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.registry.ModEntities;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

/** C13 other players' punches and guard, and C14 the earth hold stance. */
class OtherPlayersTest {

    /**
     * Payload layout: arm flag first, then element name.
     */
    private static class_2540 trigger(boolean rightArm, String element) {
        return new class_2540().writeBoolean(rightArm).method_10814(element);
    }

    @Test
    void anotherPlayersPunchAndGuardPlayOnHisModel() {
        ClientRun run = new ClientRun();
        class_3222 caster = run.server.join(3.5, 64, 0.5);
        // The client-side model of the joined player, which is where the animations play.
        class_742 shown = run.other(caster);

        ServerRun.send(caster, "animation_trigger", trigger(true, "FUEGO"));
        assertEquals("fire_punch_right", ClientRun.playing(BendingAnimationManager.getPunchLayer(shown)));
        // A right punch shown in third person is also tracked for 11 ticks, keyed by the player's
        // UUID.
        assertEquals(11, BendingAnimationManager.thirdPersonRightPunchTicks.get(shown.method_5667()));
        ServerRun.send(caster, "animation_trigger", trigger(false, "AIRE"));
        assertEquals("air_punch_left", ClientRun.playing(BendingAnimationManager.getPunchLayer(shown)));

        ServerRun.send(caster, "guard_state", ServerRun.guard(true, false));
        assertEquals("guard_offensive_mode", ClientRun.playing(BendingAnimationManager.getLocomotionLayer(shown)));
        // guard(false, false) clears the guard pose, leaving the locomotion layer with nothing
        // playing.
        ServerRun.send(caster, "guard_state", ServerRun.guard(false, false));
        assertNull(ClientRun.playing(BendingAnimationManager.getLocomotionLayer(shown)));
    }

    @Test
    void theLocalPlayersAttackTellsOtherPlayersItsArmAndElement() {
        ClientRun run = new ClientRun();
        class_3222 watcher = run.server.join(3.5, 64, 0.5);
        run.press(ClientRun.CTRL);
        run.tick(1);
        ComboHUDOverlay.onMousePress(0);
        ComboHUDOverlay.onMouseRelease(0, 40, false);

        // The server relays the attack to the other joined player only.
        ServerPlayNetworking.SentPacket relay = ServerRun.sent("animation_trigger").get(0);
        assertEquals(watcher, relay.player());
        class_2540 buf = relay.buf();
        // The relay puts the attacker's entity id in front, then the arm of the attack being
        // played, then its element.
        assertEquals(run.serverPlayer.method_5628(), buf.readInt());
        assertEquals(MartialActionQueue.getCurrentAttack().isRightArm(), buf.readBoolean());
        assertEquals("FUEGO", buf.method_10800(32767));
    }

    @Test
    void controllingAFloatingBlockHoldsTheEarthStanceUntilItIsLaunched() {
        ClientRun run = new ClientRun();
        FloatingEarthBlockEntity block = ModEntities.FLOATING_EARTH_BLOCK.method_5883(run.world);
        block.setOwnerId(run.player.method_5628());
        block.method_5814(0.5, 65.5, 2.5);
        run.world.method_8649(block);
        // One tick with a floating block of his own puts the player in the earth hold stance.
        run.tick(1);
        assertEquals("earth_hold_stance", ClientRun.playing(BendingAnimationManager.getPunchLayer(run.player)));
        block.setLaunched(true);
        run.tick(1);
        // After the launch, the punch layer holds no animation at all.
        assertNull(BendingAnimationManager.getPunchLayer(run.player).getAnimation());
    }
}
