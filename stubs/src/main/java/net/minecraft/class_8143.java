// Stand-in for Minecraft's EntityDamageS2CPacket: the damaged entity's id (the source fields are
// left out).
package net.minecraft;

public record class_8143(int comp_1267) {}
