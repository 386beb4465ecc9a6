// Stand-in for Fabric API's server networking. Client-to-server packets arrive through
// receive(...), as the connection would deliver them; server-to-client packets are recorded in
// SENT and handed to the client side's sink, which the stand-in client installs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    /** Every packet sent to a client, in order. */
    public static final List<SentPacket> SENT = new ArrayList<>();

    /** Where server-to-client packets go on; the stand-in client sets it. */
    public static ClientSink clientSink = null;

    private ServerPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
        return RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
    }

    public static Map<class_2960, PlayChannelHandler> receivers() {
        return Map.copyOf(RECEIVERS);
    }

    public static void send(class_3222 player, class_2960 channelName, class_2540 buf) {
        byte[] bytes = buf.copyBytes();
        SENT.add(new SentPacket(player, channelName, bytes));
        if (clientSink != null) {
            clientSink.accept(player, channelName, new class_2540(bytes));
        }
    }

    /** Delivers a client-to-server packet from the player's connection to its receiver. */
    public static boolean receive(class_3222 player, class_2960 channelName, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channelName);
        if (handler == null) return false;
        MinecraftServer server = player.field_13995;
        handler.receive(server, player, player.field_13987, buf, (id, reply) -> send(player, id, reply));
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }

    @FunctionalInterface
    public interface ClientSink {
        void accept(class_3222 player, class_2960 channelName, class_2540 buf);
    }

    public record SentPacket(class_3222 player, class_2960 channel, byte[] bytes) {
        public class_2540 buf() {
            return new class_2540(bytes);
        }
    }
}
