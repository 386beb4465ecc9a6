/*
 * Draws a floating earth entity as the block state it was made from, using the block render
 * manager taken from the renderer context. While the entity is not launched and its owner resolves
 * to a player, each frame it is shifted to a bobbing point in front of that player's eyes. If the
 * local player is also the owner, the block is drawn through a provider wrapper that sends every
 * layer to one translucent layer and scales vertex alpha to 35%. The push/pop pair around these
 * steps keeps the translations out of the superclass render call.
 */
package com.ixveria.elementos.client.render;

import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class FloatingEarthBlockEntityRenderer extends class_897<FloatingEarthBlockEntity> {

    private final class_776 blockRenderManager;

    public FloatingEarthBlockEntityRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        this.blockRenderManager = ctx.method_43337();
        this.field_4673 = 0.5f;
    }

    @Override
    public void method_3936(FloatingEarthBlockEntity entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        class_2680 state = entity.getSourceBlockState();
        // A null state or any render type other than the model type draws nothing; the early
        // return comes before the push, so the stack stays balanced and the superclass render is
        // skipped too.
        if (state == null || state.method_26217() != class_2464.field_11458) {
            return;
        }

        matrices.method_22903();

        // Give it a slight orbit / hover shift relative to player if hovering!
        if (!entity.isLaunched() && entity.getOwnerId() != -1 && entity.method_37908() != null) {
            // The owner is looked up by numeric id in the entity's world on every frame. If it is
            // missing or not a player, no offset is applied and the block stays at the entity's
            // own position.
            class_1297 owner = entity.method_37908().method_8469(entity.getOwnerId());
            if (owner instanceof class_1657 player) {
                // The eye point is the interpolated position raised by the standing eye height for
                // the player's current pose.
                class_243 eyePos = player.method_30950(tickDelta).method_1031(0, player.method_18381(player.method_18376()), 0);
                class_243 look = player.method_5828(tickDelta);
                
                // Hovering position set 1.8 meters directly in front of player, slightly below eye level
                double bob = Math.sin((entity.getAge() + tickDelta) * 0.15) * 0.05;
                class_243 targetPos = eyePos.method_1019(look.method_1021(1.8)).method_1031(0, -0.25 + bob, 0);
                
                class_243 entityPos = entity.method_30950(tickDelta);
                // Drawing starts at the entity's interpolated position, so translating by target
                // minus that position places the block at the target wherever the entity actually
                // is.
                class_243 offset = targetPos.method_1020(entityPos);
                matrices.method_22904(offset.field_1352, offset.field_1351, offset.field_1350);
            }
        }

        // The block model spans 0 to 1 on each axis; shifting by half a block centres it on the
        // current origin.
        matrices.method_22904(-0.5, -0.5, -0.5);

        // Check if player is hovering and is the owner so we can render with transparency
        class_310 mc = class_310.method_1551();
        // False when there is no local player, so the translucency is never chosen then.
        boolean isLocalOwner = mc.field_1724 != null && entity.getOwnerId() == mc.field_1724.method_5628();
        boolean isHovering = !entity.isLaunched();

        class_4597 targetConsumers = vertexConsumers;
        if (isLocalOwner && isHovering) {
            targetConsumers = new TranslucentVertexConsumerProvider(vertexConsumers, 0.35f);
        }

        blockRenderManager.method_3353(state, matrices, targetConsumers, light, class_4608.field_21444);

        matrices.method_22909();

        // This runs after the pop and with the original consumers, so whatever the superclass
        // draws is neither offset nor translucent.
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /**
     * Ignores the requested layer and always asks the delegate for the method_23583 layer,
     * wrapping each returned buffer in a new alpha scaler.
     */
    private static class TranslucentVertexConsumerProvider implements class_4597 {
        private final class_4597 delegate;
        private final float alpha;

        public TranslucentVertexConsumerProvider(class_4597 delegate, float alpha) {
            this.delegate = delegate;
            this.alpha = alpha;
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            class_4588 buffer = delegate.getBuffer(class_1921.method_23583());
            return new AlphaVertexConsumer(buffer, alpha);
        }
    }

    /**
     * Forwards every call unchanged except the two colour calls, whose opacity is multiplied by
     * alpha and truncated; for example, 255 × 0.35 = 89.25 becomes 89.
     */
    private static class AlphaVertexConsumer implements class_4588 {
        private final class_4588 delegate;
        private final float alpha;

        public AlphaVertexConsumer(class_4588 delegate, float alpha) {
            this.delegate = delegate;
            this.alpha = alpha;
        }

        @Override
        public class_4588 method_22912(double x, double y, double z) {
            return delegate.method_22912(x, y, z);
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int opacity) {
            return delegate.method_1336(red, green, blue, (int) (opacity * alpha));
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return delegate.method_22913(u, v);
        }

        @Override
        public class_4588 method_22917(int u, int v) {
            return delegate.method_22917(u, v);
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return delegate.method_22921(u, v);
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return delegate.method_22914(x, y, z);
        }

        @Override
        public void method_1344() {
            delegate.method_1344();
        }

        @Override
        public void method_22901(int red, int green, int blue, int opacity) {
            delegate.method_22901(red, green, blue, (int) (opacity * alpha));
        }

        @Override
        public void method_35666() {
            delegate.method_35666();
        }
    }

    @Override
    public class_2960 method_3931(FloatingEarthBlockEntity entity) {
        return null;
    }
}
