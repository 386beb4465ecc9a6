package com.ixveria.elementos;

import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.ability.AbilityRegistry;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * The host's part of a short run: starts the stand-in server and client, calls the "main" and
 * "client" entrypoints named in fabric.mod.json as Fabric Loader does, joins a player facing a
 * target, casts FIRE_1 through the combo_executed receiver as the client would, toggles combat
 * stance with Left Ctrl, clicks a combo on the mouse, and prints what the mod did.
 */
public final class Example {
    public static void main(String[] args) {
        ClientRun run = new ClientRun();
        class_3222 player = run.serverPlayer;
        class_1642 target = run.server.zombie(0.5, 64, 7.5);
        System.out.println("Player " + player.method_5477().getString() + " faces a zombie 7 blocks ahead (health " + target.method_6032() + ")");

        ServerRun.send(player, "combo_executed", ServerRun.combo("FIRE_1", false, false, 0, false, new class_243(0.5, 65.0, 7.5), 1));
        for (int tick = 1; tick <= 20 && target.method_6032() == target.method_6063(); tick++) {
            run.server.tick(1);
            System.out.println("tick " + tick + ": zombie health " + target.method_6032());
        }
        System.out.println("Damage source: " + target.method_6081() + ", burning: " + target.method_5809());
        for (ServerPlayNetworking.SentPacket packet : ServerPlayNetworking.SENT) {
            System.out.println("Packet to " + packet.player().method_5477().getString() + ": " + packet.channel() + " (" + packet.bytes().length + " bytes)");
        }
        run.server.world.sounds.forEach(s -> System.out.println("Sound: " + s.sound() + " at " + new class_243(s.x(), s.y(), s.z())));

        run.world.sounds.clear();
        run.press(ClientRun.CTRL);
        run.tick(1);
        run.release(ClientRun.CTRL);
        System.out.println("Left Ctrl: action bar \"" + run.player.messages.get(0).text().getString() + "\", sound " + run.world.sounds.get(0).sound()
                + " (pitch " + run.world.sounds.get(0).pitch() + ")");
        class_2540 guard = ClientRun.sent("guard_state").get(0);
        System.out.println("guard_state sent: combat " + guard.readBoolean() + ", defense " + guard.readBoolean()
                + "; the server now has combat " + BendingPlayerState.isCombatActive(player)
                + " and movement speed " + player.method_5996(class_5134.field_23719).method_6194());

        // One combo on the mouse: two left clicks delivered through the mouse as the window would,
        // then client and server ticking together as they do in the game. The client sees the zombie.
        run.shown(target);
        ServerPlayNetworking.SENT.clear();
        run.click(ClientRun.LEFT);
        run.click(ClientRun.LEFT);
        for (int tick = 1; tick <= 20 && ClientRun.sent("combo_executed").isEmpty(); tick++) {
            run.tick(1);
            run.server.tick(1);
        }
        class_2540 combo = ClientRun.sent("combo_executed").get(0);
        String name = combo.method_10800(32767);
        System.out.println("Mouse: left, left -> keys " + ComboHUDOverlay.getComboBuffer().getCurrentSequenceString() + ", combo_executed " + name
                + " (perfect " + combo.readBoolean() + ", hold " + combo.readBoolean() + ")");
        run.server.tick(20);
        System.out.println("The server ran " + AbilityRegistry.getAbility(name).getClass().getSimpleName() + ": zombie health " + target.method_6032());
        ServerPlayNetworking.SENT.stream().map(ServerPlayNetworking.SentPacket::channel).distinct()
                .forEach(channel -> System.out.println("Packet: " + channel));
    }
}
