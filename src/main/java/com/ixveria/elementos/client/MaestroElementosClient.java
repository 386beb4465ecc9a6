/*
 * Client entry point that registers four combat key bindings, the combo HUD overlay, five entity
 * renderers and two packet receivers, then runs one end-of-tick callback that drives the stance
 * state machine. Combat stance toggles on each fresh press of its key. Defense stance follows its
 * key only while combat stance is on. The tick then runs the jump, dodge, locomotion, combo queue,
 * camera, HUD and animation tickers in a fixed order and keeps the earth hold-stance animation in
 * step with controlled floating blocks. It also sends both stance flags to the server whenever
 * either one changes, and incoming guard and animation packets apply the same state to other
 * players.
 */
package com.ixveria.elementos.client;

import com.ixveria.elementos.client.camera.CombatShoulderCamera;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.input.DodgeHandler;
import com.ixveria.elementos.client.input.DoubleJumpHandler;
import com.ixveria.elementos.client.locomotion.BendingLocomotionController;
import com.ixveria.elementos.client.render.CustomCombustionRenderer;
import com.ixveria.elementos.client.render.CustomFlameArcRenderer;
import com.ixveria.elementos.client.render.CustomFlameStreamRenderer;
import com.ixveria.elementos.client.render.EarthWallEntityRenderer;
import com.ixveria.elementos.client.render.FloatingEarthBlockEntityRenderer;
import com.ixveria.elementos.client.screen.BendingSkillTreeScreen;
import com.ixveria.elementos.client.screen.ComboHUDOverlay;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.network.ModPackets;
import com.ixveria.elementos.common.passive.BendingPlayerState;
import com.ixveria.elementos.common.registry.ModEntities;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_6344;
import net.minecraft.class_742;

import org.lwjgl.glfw.GLFW;

public class MaestroElementosClient implements ClientModInitializer {
    /**
     * Key bindings are assigned once in onInitializeClient and stay null before then, which is why
     * isDefenseActiveRealtime checks defenseStanceKey for null.
     */
    public static class_304 combatStanceKey;
    public static class_304 defenseStanceKey;
    public static class_304 skillTreeKey;
    public static class_304 dodgeKey;

    /**
     * Local stance flags: after each tick defenseStanceActive can only be true while
     * combatStanceActive is, because the tick clears it whenever combat stance is off.
     */
    public static boolean combatStanceActive = false;
    public static boolean defenseStanceActive = false;

    /**
     * Result of the previous tick's floating-earth check, so stopChannelingAnimation runs only on
     * the tick control is lost rather than on every tick without a block.
     */
    private static boolean lastHadHoveringEarth = false;

    // Detecta bloques flotantes de tierra que el jugador realmente está controlando (dentro de 4 bloques)
    public static boolean isControllingFloatingEarthBlock(class_1657 player) {
        return getControlledFloatingEarthBlock(player) != null;
    }

    /**
     * Queries the player's world around the player's bounds (method_1014 with 4.0 sets the reach)
     * for FloatingEarthBlockEntity instances that pass method_5805, are not launched, and whose
     * owner id equals the player's method_5628 id. Returns null for a null player, a null world or
     * no match; with several matches it takes the first in the order the query returns.
     */
    public static FloatingEarthBlockEntity getControlledFloatingEarthBlock(class_1657 player) {
        if (player == null || player.method_37908() == null) return null;
        List<FloatingEarthBlockEntity> list = player.method_37908().method_8390(FloatingEarthBlockEntity.class,
                player.method_5829().method_1014(4.0), 
                e -> e.method_5805() && !e.isLaunched() && e.getOwnerId() == player.method_5628());
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Treats defense as active if the bound defense key reads pressed, or if either physical Alt
     * key is down on the window even after the binding is remapped; otherwise it falls back to the
     * tick-maintained flag. Unlike that flag, the first two checks do not require combat stance,
     * so this can return true while combat stance is off.
     */
    public static boolean isDefenseActiveRealtime() {
        if (defenseStanceKey != null && defenseStanceKey.method_1434()) return true;
        class_310 mc = class_310.method_1551();
        // The window is checked before its handle is read; without a window only the binding and
        // the flag count.
        if (mc.method_22683() != null) {
            long handle = mc.method_22683().method_4490();
            // Alt izquierdo (342) o Alt derecho (346)
            if (class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_ALT) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_ALT)) {
                return true;
            }
        }
        return defenseStanceActive;
    }

    /**
     * Previous tick's key readings, used for edge detection so that a key held across many ticks
     * counts as one press.
     */
    private static boolean wasCombatKeyPressed = false;
    private static boolean wasDefenseKeyPressed = false;

    @Override
    public void onInitializeClient() {
        // Adds the mod's animation layers to each player through BendingAnimationManager whenever
        // the animation library raises its register event.
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.register(BendingAnimationManager::registerPlayerAnimationLayers);

        // Registrar keybinding para Postura de Combate (Left Ctrl = GLFW 341)
        combatStanceKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.maestroelementos.combat_stance",
                class_3675.class_307.field_1668, // GLFW
                GLFW.GLFW_KEY_LEFT_CONTROL,
                "category.maestroelementos.combat"
        ));

        // Registrar keybinding para Guardia Defensiva (Left Alt = GLFW 342)
        defenseStanceKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.maestroelementos.defense_stance",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_ALT,
                "category.maestroelementos.combat"
        ));

        // Registrar keybinding para Árbol de Habilidades ('I' = GLFW 73)
        skillTreeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.maestroelementos.skill_tree",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_I,
                "category.maestroelementos.combat"
        ));

        // Registrar keybinding para Dodge ('V' = GLFW 86)
        dodgeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.maestroelementos.dodge",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.maestroelementos.combat"
        ));

        // Registrar Overlay de combos en pantalla
        HudRenderCallback.EVENT.register(new ComboHUDOverlay());

        // Registrar Renderers de entidades
        EntityRendererRegistry.register(ModEntities.FIRE_RING, class_6344::new);
        EntityRendererRegistry.register(ModEntities.FIRE_WALL, class_6344::new);
        EntityRendererRegistry.register(ModEntities.JET_PROPULSION, class_6344::new);
        EntityRendererRegistry.register(ModEntities.FLOATING_EARTH_BLOCK, FloatingEarthBlockEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.EARTH_WALL, EarthWallEntityRenderer::new);

        CustomSparkRenderer.initialize();
        CustomFlameArcRenderer.initialize();
        CustomCombustionRenderer.initialize();
        CustomFlameStreamRenderer.initialize();

        // Escuchar paquetes de animación ofensiva de otros jugadores
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.ANIMATION_TRIGGER_ID, (client, handler, buf, responseSender) -> {
            // Fields are read in the order entity id, arm flag, then element string capped at
            // Short.MAX_VALUE characters. This handler runs off the game thread, so all world
            // access is deferred into client.execute.
            int entityId = buf.readInt();
            boolean isRightArm = buf.readBoolean();
            String element = buf.method_10800(Short.MAX_VALUE);

            client.execute(() -> {
                // Packets can arrive while no world or local player exists, and then they are
                // dropped.
                if (client.field_1687 == null || client.field_1724 == null) return;

                // Evitar reproducir dos veces el golpe local del jugador
                if (client.field_1724.method_5628() == entityId) return;

                class_1297 entity = client.field_1687.method_8469(entityId);
                // Only class_742 instances are animated; an unknown id or any other entity type is
                // silently ignored.
                if (entity instanceof class_742) {
                    class_742 player = (class_742) entity;
                    BendingAnimationManager.playPunch(player, isRightArm, element);
                }
            });
        });

        // Escuchar paquetes de estado de guardia (combatActive y defenseActive) de otros jugadores
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.GUARD_STATE_ID, (client, handler, buf, responseSender) -> {
            // Wire layout is entity id followed by the combat and defense flags. The packet this
            // client sends at the end of the tick carries only the two flags, with no id.
            int entityId = buf.readInt();
            boolean combatActive = buf.readBoolean();
            boolean defenseActive = buf.readBoolean();

            client.execute(() -> {
                // Only the world is required here; if the local player is null the self check is
                // skipped and the packet is applied anyway.
                if (client.field_1687 == null) return;

                // No actualizar nuestro propio jugador por el paquete reflejado
                if (client.field_1724 != null && client.field_1724.method_5628() == entityId) return;

                class_1297 entity = client.field_1687.method_8469(entityId);
                if (entity instanceof class_742) {
                    class_742 player = (class_742) entity;
                    BendingPlayerState.setCombatActive(player, combatActive);
                    BendingPlayerState.setDefenseActive(player, defenseActive);
                    // The guard animation is chosen from combatActive alone; the defense flag is
                    // stored but not passed to the animation.
                    BendingAnimationManager.playGuardAnimation(player, combatActive);
                }
            });
        });

        // Registrar el evento de tick al final para actualizar estado de postura
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player the whole tick is skipped, including the updates to the previous-key
            // readings, so they keep their last values until a player exists again.
            if (client.field_1724 == null) return;

            boolean isCombatPressed = combatStanceKey.method_1434();
            // Toggles only on the rising edge: holding the key for 10 ticks flips the stance once.
            // Turning combat stance off also clears defense, so a stance never stays defensive
            // outside combat.
            if (isCombatPressed && !wasCombatKeyPressed) {
                combatStanceActive = !combatStanceActive;
                if (!combatStanceActive) {
                    defenseStanceActive = false;
                }
                client.field_1724.method_7353(class_2561.method_43470(combatStanceActive ? "[Postura de Combate Activa] (Ctrl)" : "[Postura Pacifica]"), true);
                client.field_1724.method_5783(class_3417.field_14561, 1.0f, combatStanceActive ? 1.5f : 0.8f);
            }
            wasCombatKeyPressed = isCombatPressed;

            boolean isDefensePressed = defenseStanceKey.method_1434();
            // Inside combat stance, defense tracks the key level: press sets it and release clears
            // it. Each message and sound fires only on the transition, because the branch also
            // requires the flag to differ from the key reading.
            if (combatStanceActive) {
                if (isDefensePressed && !defenseStanceActive) {
                    defenseStanceActive = true;
                    client.field_1724.method_7353(class_2561.method_43470("[Guardia Defensiva Activa] (Sostenida)"), true);
                    client.field_1724.method_5783(class_3417.field_15191, 1.0f, 1.2f);
                } else if (!isDefensePressed && defenseStanceActive) {
                    defenseStanceActive = false;
                    client.field_1724.method_7353(class_2561.method_43470("[Guardia Ofensiva Activa]"), true);
                    client.field_1724.method_5783(class_3417.field_15191, 1.0f, 1.5f);
                }
            } else {
                // Outside combat stance the warning shows only on the tick the key goes down, not
                // on every held tick, and defense is forced off each tick.
                if (isDefensePressed && !wasDefenseKeyPressed) {
                    client.field_1724.method_7353(class_2561.method_43470("[Aviso] Debes estar en Postura de Combate (Ctrl) para activar Guardia Defensiva."), true);
                }
                defenseStanceActive = false;
            }
            wasDefenseKeyPressed = isDefensePressed;

            // Apertura del Árbol de Habilidades al presionar 'I'
            while (skillTreeKey.method_1436()) {
                client.method_1507(new BendingSkillTreeScreen());
            }

            // Detección y control de doble salto por aire
            DoubleJumpHandler.tick(client);

            // Tick de dodge
            DodgeHandler.tick(client);

            // Tick contextual de locomoción elemental
            BendingLocomotionController.tick(client);

            // Tick de cola de ataques marciales (Combo System)
            MartialActionQueue.tick(client.field_1724);

            // Tick de cámara táctica sobre el hombro
            CombatShoulderCamera.tick();

            // Tick de sistema de HUD de combos
            ComboHUDOverlay.tick(client);

            // Avanzar frame por frame las animaciones de combos
            BendingAnimationManager.tick();

            // Control de animación pasiva de guardia de bloques flotantes (Hold Stance en el aire)
            if (client.field_1724 != null) {
                // Runs after the other tickers, which is why the player is checked again. The hold
                // stance is re-requested every tick while a block is controlled unless a martial
                // action is executing, and it is stopped only on the tick control ends.
                boolean hasHoveringEarth = isControllingFloatingEarthBlock(client.field_1724);
                if (hasHoveringEarth) {
                    if (!MartialActionQueue.isExecuting()) {
                        BendingAnimationManager.startChannelingAnimation(client.field_1724, "earth_hold_stance");
                    }
                } else if (lastHadHoveringEarth) {
                    BendingAnimationManager.stopChannelingAnimation(client.field_1724);
                }
                lastHadHoveringEarth = hasHoveringEarth;
            }

            // Sincronizar cambios de estado de guardia con el servidor
            if (combatStanceActive != lastCombatActive || defenseStanceActive != lastDefenseActive) {
                // The last-sent values are updated before sending, so each change produces exactly
                // one packet. For example, pressing Ctrl sends (true, false), and then holding the
                // defense key sends (true, true).
                lastCombatActive = combatStanceActive;
                lastDefenseActive = defenseStanceActive;

                if (client.field_1724 != null) {
                    // The local player's shared state is updated directly because the guard
                    // receiver ignores packets about its own entity id.
                    BendingPlayerState.setCombatActive(client.field_1724, combatStanceActive);
                    BendingPlayerState.setDefenseActive(client.field_1724, defenseStanceActive);
                }

                class_2540 packet = PacketByteBufs.create();
                packet.writeBoolean(combatStanceActive);
                packet.writeBoolean(defenseStanceActive);
                ClientPlayNetworking.send(ModPackets.GUARD_STATE_ID, packet);
            }
        });
    }

    /**
     * Last flags sent to the server. They start false like the stance flags, so nothing is sent
     * until the first stance change.
     */
    private static boolean lastCombatActive = false;
    private static boolean lastDefenseActive = false;
}
