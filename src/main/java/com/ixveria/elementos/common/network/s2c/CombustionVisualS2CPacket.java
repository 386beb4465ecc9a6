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
 * S2C (server to client) visual packet for combustion trajectory rendering.
 * 
 * Also used for detonation visual events (radius expansion).
 */
public class CombustionVisualS2CPacket {
    
    /**
     * Visual packet type discriminator.
     */
    public static final byte TYPE_TRAJECTORY = 0;
    public static final byte TYPE_DETONATION = 1;
    
    /**
     * Send a trajectory visual to nearby players.
     * 
     * @param world  server world
     * @param owner  player who launched the charge
     * @param start  trajectory start position
     * @param dir    direction vector
     * @param speed  charge speed
     */
    public static void sendTrajectory(class_3218 world,
                                       class_1657 owner,
                                       class_243 start,
                                       class_243 dir,
                                       double speed) {
        class_2540 buf = PacketByteBufs.create();
        // The type byte goes first so the client can tell trajectory from detonation. Both types
        // then share one layout: int id, start xyz, direction xyz and one trailing double.
        buf.writeByte(TYPE_TRAJECTORY);
        buf.writeInt(owner.method_5628());
        buf.writeDouble(start.field_1352);
        buf.writeDouble(start.field_1351);
        buf.writeDouble(start.field_1350);
        buf.writeDouble(dir.field_1352);
        buf.writeDouble(dir.field_1351);
        buf.writeDouble(dir.field_1350);
        buf.writeDouble(speed);
        
        // Send to all players within 64 blocks of the start position
        for (class_3222 player : world.method_18456()) {
            // Simple distance check
            if (player.method_5707(start) < 64 * 64) {
                ServerPlayNetworking.send(player, ModPackets.COMBUSTION_VISUAL_ID, buf);
            }
        }
    }
    
    /**
     * Send a detonation expansion visual to nearby players.
     * 
     * @param world      server world
     * @param pos        detonation center
     * @param maxRadius  target expansion radius
     */
    public static void sendDetonation(class_3218 world,
                                       class_243 pos,
                                       float maxRadius) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(TYPE_DETONATION);
        // -1 fills the owner slot so the layout stays identical to the trajectory packet.
        buf.writeInt(-1); // No owner for detonation
        buf.writeDouble(pos.field_1352);
        buf.writeDouble(pos.field_1351);
        buf.writeDouble(pos.field_1350);
        // A zero direction keeps the six-double layout intact.
        buf.writeDouble(0.0); // No direction for detonation
        buf.writeDouble(0.0);
        buf.writeDouble(0.0);
        // This slot carries speed in trajectory packets, but here it carries the float radius
        // widened to double.
        buf.writeDouble(maxRadius);
        
        for (class_3222 player : world.method_18456()) {
            // This uses the same 64-block radius as sendTrajectory, comparing the squared distance
            // with 4096.
            if (player.method_5707(pos) < 64 * 64) {
                ServerPlayNetworking.send(player, ModPackets.COMBUSTION_VISUAL_ID, buf);
            }
        }
    }
}
