// Stand-in for Fabric API's client networking. Packets the client sends are recorded in SENT and
// delivered to the server receiver with the server player the client is bound to; server-to-client
// packets arrive through receive(...), as the connection would deliver them.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    /** Every packet the client sent, in order. */
    public static final List<SentPacket> SENT = new ArrayList<>();

    private ClientPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
        return RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
    }

    public static Map<class_2960, PlayChannelHandler> receivers() {
        return Map.copyOf(RECEIVERS);
    }

    public static void send(class_2960 channelName, class_2540 buf) {
        byte[] bytes = buf.copyBytes();
        SENT.add(new SentPacket(channelName, bytes));
        ServerPlayNetworking.receive(class_310.method_1551().method_1562().serverPlayerForRun(), channelName, new class_2540(bytes));
    }

    /** Delivers a server-to-client packet to its receiver, as the client's connection would. */
    public static boolean receive(class_2960 channelName, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channelName);
        if (handler == null) return false;
        class_310 client = class_310.method_1551();
        handler.receive(client, client.method_1562(), buf, ClientPlayNetworking::send);
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }

    public record SentPacket(class_2960 channel, byte[] bytes) {
        public class_2540 buf() {
            return new class_2540(bytes);
        }
    }
}
