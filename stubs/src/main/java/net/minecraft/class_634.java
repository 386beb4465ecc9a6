// Stand-in for Minecraft's ClientPlayNetworkHandler: the client end of the connection, bound to
// the server player whose game the client joined. Of the vanilla packets only entity damage is
// modelled: the server world hands it to onEntityDamage.
package net.minecraft;

public class class_634 {
    private final class_310 client;
    private final class_3222 serverPlayer;

    public class_634(class_310 client, class_3222 serverPlayer) {
        this.client = client;
        this.serverPlayer = serverPlayer;
    }

    public class_3222 serverPlayerForRun() { return serverPlayer; }

    /** The damaged entity shows its hurt time. */
    public void method_49034(class_8143 packet) {
        if (client.field_1687 != null && client.field_1687.method_8469(packet.comp_1267()) instanceof class_1309 living) {
            living.field_6235 = 10;
        }
    }
}
