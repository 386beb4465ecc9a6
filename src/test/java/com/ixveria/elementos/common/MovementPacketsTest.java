/*
 * Drives the double_jump, dodge and animation_trigger receivers by joining players into a fresh
 * ServerRun, delivering hand-built packet buffers through ServerRun.send, and then reading back
 * velocity, recorded sounds, inventory slots and relayed packets. The private dodge helper places
 * one block at or under a new player, gives a known downward velocity and returns only the x
 * velocity after the dodge. That lets each dodge case check the horizontal dash, and it also
 * confirms that the vertical velocity is left alone. The dodge cases share one run, with players
 * set 100 blocks apart on both x and z. The water-potion case calls BendingResourceScanner
 * directly instead of going through a packet.
 */
package com.ixveria.elementos.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.common.combat.BendingResourceScanner;
import com.ixveria.elementos.common.combat.BendingResourceScanner.ElementalSource;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** S8 double_jump, S9 dodge by element and the water it draws on, and S10 animation_trigger, through their receivers. */
class MovementPacketsTest {

    @Test
    void doubleJumpLiftsAndCarriesTheJumperForward() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // The starting velocity shows which parts the jump replaces: x stays at 0.1, the downward
        // -0.3 becomes 0.55, and z goes from 0 to 0.2.
        player.method_18800(0.1, -0.3, 0.0);

        // The payload is a single string, the element name.
        ServerRun.send(player, "double_jump", new class_2540().method_10814("UNIVERSAL"));

        // Comparing toString forms checks all three components exactly, with no tolerance.
        assertEquals(new class_243(0.1, 0.55, 0.2).toString(), player.method_18798().toString());
        // The world is fresh, so the first recorded sound must come from the jump.
        assertEquals(class_3417.field_14706, run.world.sounds.get(0).sound());
    }

    /** Stands a player on the block (or in it, for water) far from the stone floor and dodges along x. */
    private static double dodge(ServerRun run, int at, class_2248 ground, boolean feet, double dx, boolean defense) {
        // With feet true the block fills the player's own cell at y 64, as water must be stood in;
        // with false it goes at y 63, beneath the feet.
        run.world.method_8501(new class_2338(at, feet ? 64 : 63, at), ground.method_9564());
        class_3222 player = run.join(at + 0.5, 64, at + 0.5);
        player.method_18800(0.0, -0.1, 0.0);
        // The payload order is dx, dz, then the defense flag; dz is always 0 here, so only x
        // carries the dash.
        ServerRun.send(player, "dodge", new class_2540().writeDouble(dx).writeDouble(0.0).writeBoolean(defense));
        // Every dodge must leave the vertical -0.1 untouched, or the helper fails before
        // returning.
        assertEquals(-0.1, player.method_18798().field_1351);
        return player.method_18798().field_1352;
    }

    @Test
    void dodgeDashesByElementWhenItsSourceIsAtHand() {
        ServerRun run = new ServerRun();
        assertEquals(0.65, dodge(run, 0, class_2246.field_10340, false, 1.0, false), 1e-9);
        // Here dx is 3.0 and defense is on, yet the dash is 1.25 rather than 3 × 0.65 = 1.95, so
        // the length of dx does not scale the dash in proportion.
        assertEquals(1.25, dodge(run, 100, class_2246.field_10092, false, 3.0, true), 1e-9);
        // Taking the last sound ties the check to this second dodge, not the first.
        assertEquals(class_3417.field_14778, run.world.sounds.get(run.world.sounds.size() - 1).sound());
        // A negative dx gives the same 0.65 size with the sign flipped, so dx sets the direction.
        assertEquals(-0.65, dodge(run, 200, class_2246.field_10382, true, -1.0, false), 1e-9);
        // 0.65 × 1.2 = 0.78 for this ground.
        assertEquals(0.65 * 1.2, dodge(run, 300, class_2246.field_10161, false, 1.0, false), 1e-9);
        // Obsidian is earth to stand on, but not earth the dodge can draw on: no dash.
        assertEquals(0.0, dodge(run, 500, class_2246.field_10540, false, 1.0, false));
    }

    /** The water a dodge can draw on from the inventory: only a plain water potion, whatever the bearer's effects. */
    @Test
    void onlyAPlainWaterPotionIsWaterAtHandAndOnlyItTurnsIntoABottle() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1799 breathing = new class_1799(class_1802.field_8574);
        breathing.method_7948().method_10582("Potion", "minecraft:water_breathing");
        player.method_31548().method_5447(0, breathing);
        // Slot 0 holds a potion whose Potion tag is not plain water; on its own it yields NONE.
        assertEquals(ElementalSource.NONE, BendingResourceScanner.scanWaterSource(player));

        class_1799 water = new class_1799(class_1802.field_8574);
        water.method_7948().method_10582("Potion", "minecraft:water");
        player.method_31548().method_5447(1, water);
        // The effect is added after slot 1 is filled, so the scan below runs with the bearer under
        // an effect.
        player.method_6092(new class_1293(class_1294.field_5917, 200, 0));
        assertEquals(ElementalSource.WATER_INVENTORY, BendingResourceScanner.scanWaterSource(player));
        // Consuming reports success and changes the stack in slot 1.
        assertTrue(BendingResourceScanner.consumeInventoryResource(player, ElementalSource.WATER_INVENTORY));
        // Slot 0 still holds the very same stack object, so only the plain water potion was
        // consumed, not the first potion in the inventory.
        assertSame(breathing, player.method_31548().method_5438(0));
        assertTrue(player.method_31548().method_5438(1).method_31574(class_1802.field_8469));
    }

    @Test
    void animationTriggerIsRelayedToThePlayersTrackingTheSender() {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        // The watcher stands 4 blocks away, close enough to be tracking the sender.
        class_3222 watcher = run.join(4.5, 64, 0.5);

        // The payload is a boolean and then the element name.
        ServerRun.send(player, "animation_trigger", new class_2540().writeBoolean(true).method_10814("FUEGO"));

        ServerPlayNetworking.SentPacket relay = ServerRun.sent("animation_trigger").get(0);
        // There is exactly one relay, so the sender is not sent his own trigger back.
        assertEquals(1, ServerRun.sent("animation_trigger").size());
        assertEquals(watcher, relay.player());
        class_2540 buf = relay.buf();
        // The relayed buffer starts with the sender's integer id and then repeats the payload in
        // its original order.
        assertEquals(player.method_5628(), buf.readInt());
        assertTrue(buf.readBoolean());
        // 32767 is the largest string length the read accepts.
        assertEquals("FUEGO", buf.method_10800(32767));
    }
}
