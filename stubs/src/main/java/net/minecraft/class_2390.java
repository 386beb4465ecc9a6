// Stand-in for Minecraft's DustParticleEffect: a colour and a scale.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // Scale is kept unclamped here; the game clamps it to 0.01–4.0.
        this.scale = scale;
    }

    @Override
    public class_2396<?> method_10295() { return class_2398.field_11212; }
    public Vector3f method_33112() { return color; }
    public float method_10284() { return scale; }

    @Override
    public String toString() {
        return "minecraft:dust " + color + " " + scale;
    }
}
