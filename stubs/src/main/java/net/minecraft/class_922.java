// Stand-in for Minecraft's LivingEntityRenderer, used as is for players: render sets the model's
// angles from the entity's body and head rotation.
package net.minecraft;

public class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected M field_4737;

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    public M method_4038() { return field_4737; }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4054(T livingEntity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        float bodyYaw = class_3532.method_16439(tickDelta, livingEntity.field_6220, livingEntity.field_6283);
        float headYaw = class_3532.method_16439(tickDelta, livingEntity.field_6259, livingEntity.field_6241);
        // Limb swing goes in as zero and nothing is drawn here, while the game reads limb swing
        // from the entity and renders the model.
        field_4737.method_2819(livingEntity, 0.0f, 0.0f, livingEntity.field_6012 + tickDelta, class_3532.method_15393(headYaw - bodyYaw),
                livingEntity.method_5695(tickDelta));
        super.method_3936(livingEntity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(T entity) {
        return new class_2960("minecraft", "textures/entity/player/wide/steve.png");
    }
}
