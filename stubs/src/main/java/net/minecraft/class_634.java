// Stand-in for Minecraft's ClientPlayNetworkHandler: the client end of the connection, bound to
// the server player whose game the client joined. Vanilla packets are not modelled; a run hands
// entity damage to onEntityDamage as the connection would.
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
