/*
 * Sends a spark-branch launch to every player in the world within 64 blocks of the start point.
 * The packet holds the owner entity id, the start position, the velocity and which arm fired it.
 * The layout is one int, six doubles and a trailing boolean, and the reader must follow that same
 * order.
 */
package com.ixveria.elementos.common.network.s2c;

import com.ixveria.elementos.common.network.ModPackets;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * S2C visual packet for spark branches rendering.
 */
public class SparkVisualS2CPacket {

    public static void sendToTracking(class_3218 world,
                                       class_1657 owner,
                                       class_243 start,
                                       class_243 velocity,
                                       boolean isRightArm) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(owner.method_5628());
        buf.writeDouble(start.field_1352);
        buf.writeDouble(start.field_1351);
        buf.writeDouble(start.field_1350);
        buf.writeDouble(velocity.field_1352);
        buf.writeDouble(velocity.field_1351);
        buf.writeDouble(velocity.field_1350);
        // The final field is a one-byte boolean rather than a double, so a reader that expects the
        // other visual packets' seven-double layout would misread it.
        buf.writeBoolean(isRightArm);

        // The squared distance must stay under 64 * 64 = 4096. A player 60 blocks away (3600)
        // receives the packet and one 65 blocks away (4225) does not.
        for (class_3222 player : world.method_18456()) {
            if (player.method_5707(start) < 64 * 64) {
                ServerPlayNetworking.send(player, ModPackets.SPARK_VISUAL_ID, buf);
            }
        }
    }
}
