// Stand-in for Minecraft's BlockRenderManager: a block drawn as an entity writes one white vertex
// at the centre of its unit cube, through the matrices, to the solid layer (each vertex element
// written on the consumer in turn, as the game's quad writer does).
package net.minecraft;

import org.joml.Vector4f;

public class class_776 {
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        Vector4f centre = matrices.method_23760().method_23761().transform(new Vector4f(0.5f, 0.5f, 0.5f, 1.0f));
        class_4588 buffer = vertexConsumers.getBuffer(class_1921.method_23577());
        buffer.method_22912(centre.x, centre.y, centre.z);
        buffer.method_1336(255, 255, 255, 255);
        buffer.method_22917(overlay & 0xFFFF, overlay >> 16);
        buffer.method_22921(light & 0xFFFF, light >> 16);
        buffer.method_1344();
    }
}
