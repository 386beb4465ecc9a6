package com.ixveria.elementos;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * The host's part of a short run: starts the stand-in server, calls the "main" entrypoints named in
 * fabric.mod.json as Fabric Loader does, joins a player facing a target, casts FIRE_1 through the
 * combo_executed receiver as the client would, and prints what the mod did.
 */
public final class Example {
    public static void main(String[] args) {
        ServerRun run = new ServerRun();
        class_3222 player = run.join(0.5, 64, 0.5);
        class_1642 target = run.zombie(0.5, 64, 7.5);
        System.out.println("Player " + player.method_5477().getString() + " faces a zombie 7 blocks ahead (health " + target.method_6032() + ")");

        ServerRun.send(player, "combo_executed", ServerRun.combo("FIRE_1", false, false, 0, false, new class_243(0.5, 65.0, 7.5), 1));
        for (int tick = 1; tick <= 20 && target.method_6032() == target.method_6063(); tick++) {
            run.tick(1);
            System.out.println("tick " + tick + ": zombie health " + target.method_6032());
        }
        System.out.println("Damage source: " + target.method_6081() + ", burning: " + target.method_5809());
        for (ServerPlayNetworking.SentPacket packet : ServerPlayNetworking.SENT) {
            System.out.println("Packet to " + packet.player().method_5477().getString() + ": " + packet.channel() + " (" + packet.bytes().length + " bytes)");
        }
        run.world.sounds.forEach(s -> System.out.println("Sound: " + s.sound() + " at " + new class_243(s.x(), s.y(), s.z())));
    }
}
