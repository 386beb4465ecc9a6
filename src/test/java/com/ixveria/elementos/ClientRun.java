package com.ixveria.elementos;

import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.client.combat.MartialActionQueue;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4597;
import net.minecraft.class_5498;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * Starts the mod's "client" entrypoints once (after the "main" ones, as Fabric Loader does) and
 * binds the stand-in client to a player joined on a fresh {@link ServerRun}, in a client world
 * with the same stone floor. Keys, mouse and ticks go through the stand-in's keyboard, mouse and
 * client tick. Each run starts out of combat with the mod's client state settled.
 */
public final class ClientRun {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int SPACE = 32, A = 65, I = 73, W = 87, ESC = 256, SHIFT = 340, CTRL = 341, ALT = 342;

    static {
        ServerRun.id("main entrypoints first");
        for (ClientModInitializer init : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
    }

    public final ServerRun server = new ServerRun();
    public final class_3222 serverPlayer = server.join(0.5, 64, 0.5);
    public final class_310 client = class_310.method_1551();
    public final class_746 player = client.joinForRun(serverPlayer);
    public final class_638 world = client.field_1687;

    public ClientRun() {
        for (class_2338 pos : class_2338.method_10094(-12, 63, -12, 12, 63, 12)) {
            world.method_8501(pos, class_2246.field_10340.method_9564());
        }
        client.field_1690.method_31043(class_5498.field_26664);
        tick(1);
        if (MaestroElementosClient.combatStanceActive) {
            press(CTRL);
            tick(1);
            release(CTRL);
        }
        MartialActionQueue.clear();
        tick(40);
        player.method_18799(class_243.field_1353);
        ServerPlayNetworking.SENT.clear();
        ClientPlayNetworking.SENT.clear();
        world.sounds.clear();
        world.particles.clear();
        player.messages.clear();
    }

    /** Another player joined on the server, placed in this client's world as the client would see him. */
    /** A run whose player has entered combat stance with Left Ctrl. */
    public static ClientRun inCombat() {
        ClientRun run = new ClientRun();
        run.press(CTRL);
        run.tick(1);
        run.release(CTRL);
        return run;
    }

    public class_742 other(class_3222 serverOther) {
        class_742 shown = new class_742(world, serverOther.method_5477().getString());
        shown.method_5838(serverOther.method_5628());
        shown.method_5808(serverOther.method_23317(), serverOther.method_23318(), serverOther.method_23321(), serverOther.method_36454(), serverOther.method_36455());
        world.method_8649(shown);
        return shown;
    }

    public void press(int key) {
        key(key, true);
    }

    public void release(int key) {
        key(key, false);
    }

    private void key(int key, boolean down) {
        client.method_22683().setKeyForRun(key, down);
        client.field_1774.method_1466(client.method_22683().method_4490(), key, 0, down ? 1 : 0, 0);
    }

    /** What the client sees of a server entity: one of its type in this world, with its id and saved data. */
    public <T extends class_1297> class_1297 shown(T serverEntity) {
        class_1297 shown = serverEntity.method_5864().method_5883(world);
        shown.method_5651(serverEntity.method_5647(new class_2487()));
        shown.method_5838(serverEntity.method_5628());
        world.method_8649(shown);
        return shown;
    }

    /** A mouse button pressed or released, delivered through the mouse as the window would. */
    public void mouse(int button, boolean down) {
        client.method_22683().setMouseButtonForRun(button, down);
        client.field_1729.method_1601(client.method_22683().method_4490(), button, down ? 1 : 0, 0);
    }

    public void click(int button) {
        mouse(button, true);
        mouse(button, false);
    }

    /** A left click at the cursor position, pressed and released. */
    public void click(double x, double y) {
        client.field_1729.method_1600(client.method_22683().method_4490(), x, y);
        click(LEFT);
    }

    public void scroll(double x, double y, double amount) {
        long window = client.method_22683().method_4490();
        client.field_1729.method_1600(window, x, y);
        client.field_1729.method_1598(window, 0.0, amount);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.method_1574();
        }
    }

    /** Renders a frame and returns its HUD and screen draw calls. */
    public class_332 frame() {
        client.method_1523(false);
        return client.field_1773.drawContextForRun;
    }

    public List<class_4597.class_4598.Vertex> vertices() {
        return client.field_1773.vertexConsumersForRun.vertices;
    }

    public List<String> texts(class_332 frame) {
        return frame.calls.stream().filter(d -> d.text() != null).map(class_332.Drawn::text).toList();
    }

    /** The name of the keyframe animation a layer plays, or null. */
    public static String playing(ModifierLayer<IAnimation> layer) {
        return layer.getAnimation() instanceof KeyframeAnimationPlayer player ? (String) player.getData().extraData.get("name") : null;
    }

    /** Packets this client sent on the channel. */
    public static List<class_2540> sent(String channel) {
        return ClientPlayNetworking.SENT.stream().filter(p -> p.channel().equals(ServerRun.id(channel))).map(ClientPlayNetworking.SentPacket::buf).toList();
    }
}
