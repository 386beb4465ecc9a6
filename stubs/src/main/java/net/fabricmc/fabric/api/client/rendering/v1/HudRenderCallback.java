// Stand-in for Fabric API's HUD render callback; the stand-in frame fires it after the world.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (drawContext, tickDelta) -> {
        for (HudRenderCallback listener : listeners) {
            listener.onHudRender(drawContext, tickDelta);
        }
    });

    void onHudRender(class_332 drawContext, float tickDelta);
}
