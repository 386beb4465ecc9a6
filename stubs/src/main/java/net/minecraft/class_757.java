// Stand-in for Minecraft's GameRenderer: a frame updates the camera, renders the client world's
// entities that have a renderer (positions relative to the camera) into a recording vertex
// consumer provider, then fires the HUD callback and renders the open screen on a recording draw
// context. The last frame's two recordings are kept for a run to read.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_757 {
    private static final int FULL_BRIGHT = 15728880;

    private final class_310 client;
    private final class_4184 camera = new class_4184();
    private Map<class_1299<?>, class_897<?>> renderers;
    public class_4597.class_4598 vertexConsumersForRun = new class_4597.class_4598();
    public class_332 drawContextForRun = new class_332();

    public class_757(class_310 client) {
        this.client = client;
    }

    public class_4184 method_19418() { return camera; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_3192(float tickDelta, long startTime, boolean tick) {
        vertexConsumersForRun = new class_4597.class_4598();
        if (client.field_1687 != null && client.field_1724 != null) {
            class_5498 perspective = client.field_1690.method_31044();
            camera.method_19321(client.field_1687, client.field_1724, !perspective.method_31034(), perspective.method_31035(), tickDelta);
            for (class_1297 entity : client.field_1687.entitiesForRun()) {
                if (entity == client.field_1724 && !camera.method_19333()) continue;
                class_897 renderer = renderers().get(entity.method_5864());
                if (renderer == null) continue;
                class_243 at = entity.method_30950(tickDelta).method_1020(camera.method_19326());
                class_4587 matrices = new class_4587();
                matrices.method_22904(at.field_1352, at.field_1351, at.field_1350);
                renderer.method_3936(entity, entity.method_5705(tickDelta), tickDelta, matrices, vertexConsumersForRun, FULL_BRIGHT);
            }
        }
        drawContextForRun = new class_332();
        if (!client.field_1690.field_1842) {
            HudRenderCallback.EVENT.invoker().onHudRender(drawContextForRun, tickDelta);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(drawContextForRun, (int) client.field_1729.method_1603(), (int) client.field_1729.method_1604(), tickDelta);
        }
    }

    /** The renderer a frame uses for the entity, or null. */
    public class_897<?> rendererForRun(class_1297 entity) {
        return renderers().get(entity.method_5864());
    }

    private Map<class_1299<?>, class_897<?>> renderers() {
        if (renderers == null) {
            renderers = new HashMap<>();
            class_5617.class_5618 context = new class_5617.class_5618(new class_776());
            EntityRendererRegistry.factoriesForRun().forEach((type, factory) -> renderers.put(type, factory.create(context)));
            renderers.put(class_1299.field_6097, new class_922<class_742, class_591<class_742>>(context, new class_591<>(), 0.5f));
        }
        return renderers;
    }
}
