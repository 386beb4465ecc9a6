// Stand-in for Minecraft's ServerPlayerEntity: a player of the server world with its server and
// network handler.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private boolean spectator;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.field_13995 = server;
        this.field_13987 = new class_3244(server, this);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    /** Game mode as the stand-in keeps it: creative sets the ability flags, spectator its flag. */
    public void setGameModeForRun(boolean creative, boolean spectator) {
        this.spectator = spectator;
        method_31549().field_7477 = creative;
        method_31549().field_7480 = creative;
        method_31549().field_7478 = creative;
    }
}
