package com.ixveria.elementos.client.render;

import com.ixveria.elementos.common.entity.earth.EarthWallEntity;

import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_897;

/**
 * Draws the wall entity as a 3×3 grid of its block state, turned by the entity's wall yaw.
 */
public class EarthWallEntityRenderer extends class_897<EarthWallEntity> {
    private final class_776 blockRenderManager;

    public EarthWallEntityRenderer(class_5617.class_5618 context) {
        super(context);
        this.blockRenderManager = context.method_43337();
    }

    @Override
    public void method_3936(EarthWallEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_2680 state = entity.getBlockState();
        // Returning here also skips super.method_3936.
        if (state == null || state.method_26215()) return;

        matrices.method_22903();
        
        // Rotação da parede conforme o yaw da entidade (com offset de 180 graus)
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - entity.getWallYaw()));
        
        // Renderiza uma barreira de 3 blocos de largura e 3 de altura
        // Deslocamento em -0.5 x, -0.5 z e y partindo da base da entidade
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                // Each block gets its own method_22903/method_22909 pair, so per-block offsets
                // don't accumulate.
                matrices.method_22903();
                // x - 0.5 for x in -1..1 gives -1.5, -0.5 and 0.5, so the three columns centre on
                // the entity. The rotation comes first, so the whole grid turns around that point.
                matrices.method_22904(x - 0.5, y, -0.5);
                this.blockRenderManager.method_3353(state, matrices, vertexConsumers, light, class_4608.field_21444);
                matrices.method_22909();
            }
        }

        matrices.method_22909();
        // Called after the outer method_22909, so the rotation does not carry over to it.
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(EarthWallEntity entity) {
        return null; // Usa o atlas de blocos
    }
}
