// Stand-in for Minecraft's MinecraftClient: the one client, with its options, window, keyboard,
// mouse, game renderer and, once joined, its world and local player. A tick ticks the client
// world's entities (the local player's movement runs its keyboard input tick), ticks the client
// players' animation stacks and fires the end-tick event; render(...) draws a frame through the
// game renderer. Tasks handed to execute() run at once.
package net.minecraft;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public final class_315 field_1690 = new class_315();
    private final class_1041 window = new class_1041();
    public final class_309 field_1774 = new class_309(this);
    public final class_312 field_1729 = new class_312(this);
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757(this);
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    private class_634 networkHandler;

    private class_310() {}

    public static class_310 method_1551() { return INSTANCE; }
    public class_1041 method_22683() { return window; }
    public class_634 method_1562() { return networkHandler; }

    /** Paused while a screen that pauses the game is open, as in a single-player game. */
    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421();
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            class_304.method_1437();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public void method_1574() {
        if (field_1687 != null) {
            field_1687.method_18116();
            for (class_742 player : field_1687.method_18456()) {
                PlayerAnimationAccess.getPlayerAnimLayer(player).tick();
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame, after a tick when asked; the stand-in renders at the end of the tick. */
    public void method_1523(boolean tick) {
        if (tick) method_1574();
        field_1773.method_3192(1.0f, System.nanoTime(), tick);
    }

    /**
     * Joins the server player's game: a new client world holding the local player (same id, name
     * and place), the connection bound to that server player, and its packets routed here.
     */
    public class_746 joinForRun(class_3222 serverPlayer) {
        method_1507(null);
        window.releaseAllForRun();
        class_304.method_1437();
        this.field_1687 = new class_638();
        this.networkHandler = new class_634(this, serverPlayer);
        this.field_1724 = new class_746(this, field_1687, serverPlayer.method_5477().getString());
        field_1724.method_5838(serverPlayer.method_5628());
        field_1724.method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(), serverPlayer.method_36454(), serverPlayer.method_36455());
        field_1724.method_24830(true);
        field_1687.method_8649(field_1724);
        serverPlayer.method_51469().entityDamageSinkForRun = networkHandler::method_49034;
        ServerPlayNetworking.clientSink = (player, channel, buf) -> {
            if (player == serverPlayer) ClientPlayNetworking.receive(channel, buf);
        };
        return field_1724;
    }
}
