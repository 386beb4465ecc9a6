package com.ixveria.elementos;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the mod's "main" entrypoints once, as Fabric Loader does, and gives each test a fresh
 * stand-in server with a stone floor at y 63 and uniquely named players.
 */
public final class ServerRun {
    private static final AtomicInteger NAMES = new AtomicInteger();
    private static long tx;

    static {
        for (ModInitializer init : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            init.onInitialize();
        }
    }

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = server.method_30002();

    public ServerRun() {
        fill(-12, 63, -12, 12, 63, 12, class_2246.field_10340);
        ServerPlayNetworking.SENT.clear();
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 block) {
        for (class_2338 pos : class_2338.method_10094(x1, y1, z1, x2, y2, z2)) {
            world.method_8501(pos, block.method_9564());
        }
    }

    /** A player standing at the position, facing +z. */
    public class_3222 join(double x, double y, double z) {
        return server.joinPlayer("Bender" + NAMES.incrementAndGet(), x, y, z);
    }

    public class_1642 zombie(double x, double y, double z) {
        class_1642 zombie = class_1299.field_6051.method_5883(world);
        zombie.method_5814(x, y, z);
        world.method_8649(zombie);
        return zombie;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.method_3748(() -> true);
        }
    }

    /** A zombie with the given health, for hits that would kill a plain one. */
    public class_1642 zombie(double x, double y, double z, float health) {
        class_1642 zombie = zombie(x, y, z);
        zombie.method_5996(class_5134.field_23716).method_6192(health);
        zombie.method_6033(health);
        return zombie;
    }

    public <T extends class_1297> List<T> entities(Class<T> type) {
        return world.entitiesForRun().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Casts the combo as the client would, with the next transaction id. */
    public void cast(class_3222 player, String name, boolean perfect, boolean hold, boolean alt, class_243 aim) {
        send(player, "combo_executed", combo(name, perfect, hold, hold ? 800 : 0, alt, aim, ++tx));
    }

    /** The aim point dist blocks straight ahead (+z) at the height casts converge from, so the cast looks along +z. */
    public static class_243 ahead(class_3222 player, double dist) {
        return player.method_33571().method_1031(0, -0.2, dist);
    }

    public static class_2960 id(String path) {
        return new class_2960("maestroelementos", path);
    }

    /** Delivers a client-to-server packet as the player's connection would. */
    public static void send(class_3222 player, String channel, class_2540 buf) {
        if (!ServerPlayNetworking.receive(player, id(channel), buf)) {
            throw new AssertionError("no receiver for " + channel);
        }
    }

    /** The combo_executed payload in the client's wire order. */
    public static class_2540 combo(String name, boolean perfect, boolean hold, long holdMs, boolean alt, class_243 aim, long txId) {
        class_2540 buf = new class_2540();
        buf.method_10814(name);
        buf.writeBoolean(perfect);
        buf.writeBoolean(hold);
        buf.writeLong(holdMs);
        buf.writeBoolean(true);
        buf.writeBoolean(!alt);
        buf.writeBoolean(alt);
        buf.writeDouble(aim.field_1352);
        buf.writeDouble(aim.field_1351);
        buf.writeDouble(aim.field_1350);
        buf.writeLong(txId);
        return buf;
    }

    public static class_2540 guard(boolean combat, boolean defense) {
        return new class_2540().writeBoolean(combat).writeBoolean(defense);
    }

    /** The point of the first combustion detonation sent to the clients. */
    public static class_243 detonation() {
        class_2540 buf = sent("combustion_visual").stream().map(ServerPlayNetworking.SentPacket::buf)
                .filter(b -> b.readByte() == 1).findFirst().orElseThrow();
        buf.readInt();
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static List<ServerPlayNetworking.SentPacket> sent(String channel) {
        return ServerPlayNetworking.SENT.stream().filter(p -> p.channel().equals(id(channel))).toList();
    }
}
