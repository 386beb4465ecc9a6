/*
 * Turns combat-stance mouse presses into queued martial attacks, sends the resulting combo to the
 * server and draws the combat HUD text. A press scans the space ahead, picks an attack either from
 * a targeted wall or floating block or from the shared InputBuffer, and queues it with a callback
 * that later calls dispatchComboPacket. Release hands the hold result to the buffer, tick plays
 * charge sounds and advances the buffer, and onHudRender draws from the same static fields. All
 * state is static, so the input, tick and render paths share one buffer and one set of feedback
 * timers.
 */
package com.ixveria.elementos.client.screen;

import com.ixveria.elementos.client.BendingAnimationManager;
import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.client.camera.CombatAimHelper;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackDefinition;
import com.ixveria.elementos.client.combat.MartialAttackState;
import com.ixveria.elementos.client.combat.MartialBufferController;
import com.ixveria.elementos.common.combat.spatial.CombatSpatialScanner;
import com.ixveria.elementos.common.combat.spatial.ProximityContext;
import com.ixveria.elementos.common.combo.InputBuffer;
import com.ixveria.elementos.common.entity.KineticTransmutable;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;
import com.ixveria.elementos.common.network.ModPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1041;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

/**
 * Overlay de combos en pantalla.
 * Muestra el crosshair elemental, estado de guardia y animaciones de combo.
 * 
 * Usa input directo con LMB/RMB (tipo shooter).
 */
public class ComboHUDOverlay implements HudRenderCallback {

    // InputBuffer (singleton accesible)
    
    private static final InputBuffer buffer = new InputBuffer();

    /**
     * The single static buffer is also read by ElementalCrosshairRenderer, whose ring lights one
     * segment per entry in its sequence, up to four.
     */
    public static InputBuffer getComboBuffer() { return buffer; }

    // Feedback de combo activo
    
    private static String activeComboName = "";
    /**
     * Epoch millisecond after which the executed-combo title stops drawing; 0 means nothing is
     * shown.
     */
    private static long displayUntilMs = 0;
    
    // Feedback de ritmo perfecto
    
    private static String perfectFeedback = "";
    private static long perfectUntilMs = 0;

    // Tracking de mantener para audio/visual
    private static boolean isHoldingLeft = false;
    private static boolean isHoldingRight = false;
    /**
     * Shared by both buttons, so a second press restarts the hold timer that tick measures from.
     */
    private static long holdStartMs = 0L;
    private static long lastChargeSoundMs = 0L;
    /**
     * Toggled on each left press, and lastArmWasRightAir on each right press, so successive
     * presses of one button alternate the arm flag passed to the buffer.
     */
    private static boolean lastArmWasRightFire = false;
    private static boolean lastArmWasRightAir = false;

    // Despacho de paquetes
    
    public static void dispatchComboPacket(String comboId, boolean wasHold, long holdDuration, boolean inDefense, boolean isPerfect) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        long txId = MartialActionQueue.getActiveTransactionId();
        // The write order below is the packet layout: id, perfect, hold, duration, a constant
        // true, attack flag, guard flag, aim x, y, z, then transaction id.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(comboId);
        buf.writeBoolean(isPerfect);   // Ritmo perfecto
        buf.writeBoolean(wasHold);
        buf.writeLong(holdDuration);
        // Campos adicionales para el servidor:
        buf.writeBoolean(true);
        buf.writeBoolean(!inDefense);   // esAtaque = !guardia
        buf.writeBoolean(inDefense);    // guardia activa
        class_243 aimTarget = CombatAimHelper.getCrosshairAimTargetPos(mc);
        buf.writeDouble(aimTarget.field_1352);
        buf.writeDouble(aimTarget.field_1351);
        buf.writeDouble(aimTarget.field_1350);
        buf.writeLong(txId);
        ClientPlayNetworking.send(ModPackets.COMBO_EXECUTED_ID, buf);
        // Shows the title for 2500 ms, the same window setActiveCombo uses.
        activeComboName = comboId;
        displayUntilMs = System.currentTimeMillis() + 2500;
    }
    /**
     * Sends without the perfect-rhythm flag.
     */
    public static void dispatchComboPacket(String comboId, boolean wasHold, long holdDuration, boolean inDefense) {
        dispatchComboPacket(comboId, wasHold, holdDuration, inDefense, false);
    }
    public static void dispatchComboPacket(String comboId, boolean wasHold, long holdDuration) {
        // Reads the guard state at send time rather than at press time.
        dispatchComboPacket(comboId, wasHold, holdDuration, MaestroElementosClient.isDefenseActiveRealtime(), false);
    }

    /**
     * The crosshair treats any held button as a full charge target for its animated ring.
     */
    public static boolean isHoldingAny() {
        return isHoldingLeft || isHoldingRight;
    }

    // Entradas de mouse
    
    // LMB presionado en modo combate
    public static void onMousePress(int button) {
        class_310 mc = class_310.method_1551();
        if (mc.method_1493() || mc.field_1755 != null) return;
        // Solo dispara en modo combate
        if (!MaestroElementosClient.combatStanceActive) return;
        // While unbalanced a press is ignored completely, so no hold tracking starts and the
        // release later only clears flags.
        if (MartialBufferController.isDesbalanced() || MartialActionQueue.getCurrentState() == MartialAttackState.DESBALANCE) return;

        char inputChar = (button == 0) ? 'I' : 'D'; // I = Izquierdo, D = Derecho
        long now = System.currentTimeMillis();
        // Sampled once at press time and captured by the callback, so the flag sent matches the
        // window when the button went down.
        boolean isPerfect = MartialActionQueue.isOptimalTimingWindow();

        if (button == 0) { isHoldingLeft = true; lastArmWasRightFire = !lastArmWasRightFire; }
        else { isHoldingRight = true; lastArmWasRightAir = !lastArmWasRightAir; }
        holdStartMs = now;

        if (mc.field_1724 != null && mc.field_1687 != null) {
            boolean inDefense = MaestroElementosClient.isDefenseActiveRealtime();
            class_243 cameraLook = CombatAimHelper.getCameraLookVec(mc);
            ProximityContext spatialCtx =
                    CombatSpatialScanner.scan(mc.field_1687, mc.field_1724, 5.0, cameraLook);
            // In guard no target is taken, so the wall and block branches below run only outside
            // guard.
            KineticTransmutable targeted =
                    inDefense ? null : spatialCtx.transmutableTarget();

            MartialAttackDefinition attackDef;
            String dispatchComboId;
            // Each direct-target branch clears the buffer, so a push or launch ends the current
            // sequence and the next press starts a fresh one.
            if (targeted instanceof FireWallEntity) {
                attackDef = MartialAttackDefinition.FIRE_WALL_PUSH;
                dispatchComboId = "FIRE_1";
                buffer.clear();
            } else if (targeted instanceof EarthWallEntity) {
                attackDef = MartialAttackDefinition.EARTH_WALL_PUSH;
                dispatchComboId = "EARTH_1";
                buffer.clear();
            } else if (targeted instanceof FloatingEarthBlockEntity) {
                attackDef = MartialAttackDefinition.EARTH_LAUNCH;
                dispatchComboId = "EARTH_1";
                buffer.clear();
            } else if (!inDefense && spatialCtx.has3x3Wall()) {
                attackDef = MartialAttackDefinition.EARTH_WALL_PUSH;
                dispatchComboId = "EARTH_1";
                buffer.clear();
            } else {
                attackDef = buffer.onActionTriggered(inputChar, "OMNI", lastArmWasRightFire, lastArmWasRightAir, inDefense);
                String resolved = buffer.getLastResolvedComboId();
                // A combo id resolved by the buffer wins over the attack's own comboId; with
                // neither, the id stays null.
                dispatchComboId = resolved != null ? resolved
                        : (attackDef != null ? attackDef.comboId() : null);
            }

            // With no attack nothing is queued and no packet is sent, but perfect-rhythm feedback
            // below still shows.
            if (attackDef != null) {
                // An id ending in _ALT forces the guard flag true even when the press happened
                // outside guard.
                boolean finalInDefense = inDefense || (dispatchComboId != null && dispatchComboId.endsWith("_ALT"));
                // The packet is sent later, when the queue reports the hold result, but it uses the
                // values from the moment of the press.
                MartialActionQueue.queueAttack(mc.field_1724, attackDef, (isHold, holdDuration) ->
                        dispatchComboPacket(dispatchComboId, isHold, holdDuration, finalInDefense, isPerfect));
            }
        }

        // The banner lasts 800 ms from the press.
        if (isPerfect) {
            perfectFeedback = "[RITMO PERFECTO x2 DANO]";
            perfectUntilMs = now + 800;
            if (mc.field_1724 != null) {
                // Sonido de acierto perfecto
                mc.field_1724.method_5783(class_3417.field_14725.comp_349(), 1.2f, 2.0f);
            }
        }
    }

    // Mouse liberado
    public static void onMouseRelease(int button, long holdMs, boolean isHold) {
        // Only the released button's flag clears, so holding the other button keeps charge sounds
        // going.
        if (button == 0) isHoldingLeft = false; else isHoldingRight = false;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) BendingAnimationManager.releaseHold(mc.field_1724);
        // The hold result reaches the buffer before the overload check, so a clear at 2000 ms or
        // more discards it along with the sequence.
        buffer.setLastHold(isHold, holdMs);
        // Sobrecarga: mantener demasiado tiempo reinicia el combo
        if (holdMs >= 2000) {
            buffer.clear();
        }
    }

    // Tick del buffer
    public static void tick(class_310 client) {
        // When the player field is null or method_1493 is true, neither sounds nor the buffer
        // advance.
        if (client.field_1724 == null || client.method_1493()) return;
        long now = System.currentTimeMillis();
        
        // Sonidos de carga progresiva mientras se mantiene pulsado
        boolean isHolding = isHoldingLeft || isHoldingRight;
        long holdElapsedMs = isHolding ? (now - holdStartMs) : 0;
        // Charge sounds play from 300 ms to just under 2000 ms of holding; at 1150 ms progress is
        // 850 / 1700 = 0.5, giving pitch 0.9 + 0.45 = 1.35.
        if (isHolding && holdElapsedMs >= 300 && holdElapsedMs < 2000) {
            float chargeProgress = Math.min(1.0f, (holdElapsedMs - 300.0f) / 1700.0f);
            // Rate-limited to one sound per 350 ms; the timestamp is not reset per hold, so the
            // first sound of a hold waits for both limits.
            if (now - lastChargeSoundMs >= 350) {
                lastChargeSoundMs = now;
                client.field_1724.method_5783(class_3417.field_23116, 0.35f, 0.9f + chargeProgress * 0.9f);
            }
        }

        // Runs on every unpaused tick whether or not a button is held, so the buffer can expire
        // between presses.
        buffer.tick();
    }

    // Renderizado HUD
    
    @Override
    public void onHudRender(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        class_1041 window = client.method_22683();
        int W = window.method_4486();
        int H = window.method_4502();

        boolean inCombat  = MaestroElementosClient.combatStanceActive;
        // Guard only counts inside combat stance, so the defensive label needs both flags.
        boolean inDefense = MaestroElementosClient.defenseStanceActive && inCombat;
        long now = System.currentTimeMillis();

        // Crosshair elemental dinamico (solo en combate)
        if (inCombat) {
            ElementalCrosshairRenderer.render(ctx, W, H, tickDelta);

            // Indicador de guardia en la parte inferior
            String stanceLabel = inDefense ? "[GUARDIA DEFENSIVA]" : "[GUARDIA OFENSIVA]";
            int stanceColor = inDefense ? 0xDDFFFF : 0xFF4444FF;
            int sw = client.field_1772.method_1727(stanceLabel);
            ctx.method_51439(client.field_1772, class_2561.method_43470(stanceLabel), W / 2 - sw / 2, H - 30, stanceColor, true);

            // Buffer del combo en curso
            if (!buffer.isExpired() && !buffer.getCurrentSequenceString().isEmpty()) {
                // The sequence line shows only while the buffer is unexpired and non-empty.
                String seq = "< " + buffer.getCurrentSequenceString() + " _ >";
                int seqColor = 0xAAAAAAAA;
                ctx.method_51439(client.field_1772, class_2561.method_43470(seq),
                        W / 2 - client.field_1772.method_1727(seq) / 2, H - 44, seqColor, true);
            }

            // Feedback de ritmo perfecto
            if (now < perfectUntilMs && perfectFeedback != null && !perfectFeedback.isEmpty()) {
                int pw = client.field_1772.method_1727(perfectFeedback);
                ctx.method_51439(client.field_1772, class_2561.method_43470(perfectFeedback),
                        W / 2 - pw / 2, H / 2 - 25, 0xFFFFAA00, true);
            }
        }

        // Feedback del combo ejecutado (centrado, fade out)
        if (now < displayUntilMs && !activeComboName.isEmpty()) {
            // Alpha is the remaining ms divided by 10, capped at 255 and kept at 4 or more, since
            // the text renderer draws an alpha below 4 opaque. It starts near 250 for a 2500 ms
            // window, and 1000 ms left gives 100.
            int alpha = (int) Math.max(4, Math.min(255, (displayUntilMs - now) / 10.0));
            // Alpha replaces the top byte of the element color; with 1000 ms left, alpha 100 gives
            // 0x64 followed by the color's low 24 bits.
            int baseColor = getElementColor(activeComboName);
            int neonColor = (alpha << 24) | (baseColor & 0x00FFFFFF);

            // Drawn outside the combat check, so a combo set by setActiveCombo still shows after
            // leaving combat stance.
            String title = "[[ " + activeComboName.toUpperCase() + " ]]";
            ctx.method_51439(client.field_1772, class_2561.method_43470(title),
                    W / 2 - client.field_1772.method_1727(title) / 2,
                    H / 2 + 20, neonColor, true);
        }
    }

    /**
     * Matches by substring of Spanish or English words, and the first match wins, so a name
     * containing both FIRE and AIR is drawn fire red; anything else gets cyan.
     */
    private int getElementColor(String name) {
        if (name.contains("Fuego") || name.contains("FIRE")) return 0xFF5555;
        if (name.contains("Aire")  || name.contains("AIR")) return 0x55FFFF;
        if (name.contains("Agua")  || name.contains("Hielo") || name.contains("WATER")) return 0x5599FF;
        if (name.contains("Tierra") || name.contains("EARTH")) return 0xAAFF55;
        return 0x00FFFF;
    }

    // Muestra un combo como activo en el HUD
    
    public static void setActiveCombo(String name) {
        activeComboName = name;
        displayUntilMs = System.currentTimeMillis() + 2500;
    }
}
