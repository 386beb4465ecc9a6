// Stand-in for Minecraft's server: one overworld, the player list, and a tick that ticks the world
// and then fires the end-of-tick event. Tasks handed to execute() run at once.
package net.minecraft.server;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld;
    private int ticks;

    public MinecraftServer() {
        this.overworld = new class_3218(this);
    }

    public class_3324 method_3760() { return playerManager; }
    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }
    public int method_3780() { return ticks; }

    public void execute(Runnable task) {
        task.run();
    }

    /** Joins a new player standing at the position. */
    public class_3222 joinPlayer(String name, double x, double y, double z) {
        class_3222 player = new class_3222(this, overworld, name);
        player.method_5808(x, y, z, 0.0f, 0.0f);
        playerManager.method_14570(player);
        return player;
    }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        overworld.method_18765(shouldKeepTicking);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
