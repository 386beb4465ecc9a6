/*
 * Checks what the "client" entrypoints leave in the registries once a ClientRun has started them:
 * four key bindings with their default key codes and a shared category, ComboHUDOverlay as the
 * first HUD listener, the entity renderer factories, receivers for six channels, four end-of-tick
 * listeners, and two animation layers on a second player. That player is joined on the server and
 * mirrored into the client world through ClientRun.other, so the layers are seen on a player other
 * than the local one.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.ServerRun;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.registry.ModEntities;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

/** C1: the "client" entrypoint registers bindings, HUD, renderers, receivers, layers and the tick handler. */
class ClientStartTest {

    @Test
    void startupRegistersBindingsHudRenderersReceiversLayersAndTick() {
        ClientRun run = new ClientRun();
        List<class_304> keys = KeyBindingHelper.registeredForRun();
        // Each binding is written as translation key and default key code. The list is compared in
        // order, so registration order counts too; 341, 342 and 73 match ClientRun's CTRL, ALT and
        // I.
        assertEquals(List.of("key.maestroelementos.combat_stance:341", "key.maestroelementos.defense_stance:342",
                "key.maestroelementos.skill_tree:73", "key.maestroelementos.dodge:86"),
                keys.stream().map(k -> k.method_1431() + ":" + k.method_1429().method_1444()).toList());
        assertTrue(keys.stream().allMatch(k -> k.method_1423().equals("category.maestroelementos.combat")));
        assertInstanceOf(ComboHUDOverlay.class, HudRenderCallback.EVENT.listeners().get(0));
        // Compared as a set, so exactly these five entity types must have renderer factories, in
        // any order.
        assertEquals(Set.of(ModEntities.FIRE_RING, ModEntities.FIRE_WALL, ModEntities.JET_PROPULSION, ModEntities.FLOATING_EARTH_BLOCK, ModEntities.EARTH_WALL),
                EntityRendererRegistry.factoriesForRun().keySet());
        // Each name goes through ServerRun.id, so the receivers must sit under the mod's
        // namespace; the name doubles as the failure message.
        for (String channel : List.of("spark_visual", "flame_arc_visual", "combustion_visual", "flame_stream_visual", "animation_trigger", "guard_state")) {
            assertTrue(ClientPlayNetworking.receivers().containsKey(ServerRun.id(channel)), channel);
        }
        // The mod's handler and the spark, flame arc and combustion loops.
        assertEquals(4, ClientTickEvents.END_CLIENT_TICK.listeners().size());

        // Joined at x 3.5, three blocks beside the run's own player, then shown in the client
        // world so its animation stack can be read there.
        class_742 other = run.other(run.server.join(3.5, 64, 0.5));
        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(other);
        // The two layers must have priorities 800 then 1000, and the first one must be the layer
        // BendingAnimationManager reports as locomotion; the punch layer is only checked to exist.
        assertEquals(List.of(800, 1000), stack.layersForRun().stream().map(AnimationStack.Layer::priority).toList());
        ModifierLayer<?> locomotion = (ModifierLayer<?>) stack.layersForRun().get(0).animation();
        assertEquals(locomotion, BendingAnimationManager.getLocomotionLayer(other));
        assertNotNull(BendingAnimationManager.getPunchLayer(other));
    }
}
