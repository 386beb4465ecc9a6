// Stand-in for Minecraft's PlayerEntityModel (with the biped parts the mod uses): setAngles turns
// the head by the head yaw and pitch, the hat with it, and leans the body when sneaking.
package net.minecraft;

public class class_591<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398 = new class_630();
    public final class_630 field_3394 = new class_630();
    public final class_630 field_3391 = new class_630();

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
    }

    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * 0.017453292f;
        field_3398.field_3654 = headPitch * 0.017453292f;
        field_3391.field_3654 = entity.method_5715() ? 0.5f : 0.0f;
        field_3394.method_17138(field_3398);
    }
}
