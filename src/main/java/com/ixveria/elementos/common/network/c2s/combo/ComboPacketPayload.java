package com.ixveria.elementos.common.network.c2s.combo;

import net.minecraft.class_243;

/**
 * Paquete de combo enviado del cliente al servidor.
 * Representa un evento de combo detectado en el cliente.
 *
 * @param comboName nombre del combo
 * @param isPerfect si el combo fue ejecutado con timing perfecto
 * @param isHold si el combo fue hold (presión sostenida)
 * @param holdDuration duración de hold
 * @param isLeftClick true si fue click izquierdo, false si derecho
 * @param isCtrlModifier si se detectó modificador CTRL durante el input
 * @param isAltModifier si se detectó modificador ALT durante el input
 * @param aimTarget vector de objetivo
 * @param transactionId identificador de transacción (0 si no se envió)
 */
public record ComboPacketPayload(
    String comboName,
    boolean isPerfect,
    boolean isHold,
    long holdDuration,
    boolean isLeftClick,
    boolean isCtrlModifier,
    boolean isAltModifier,
    class_243 aimTarget,
    long transactionId
) {
    /**
     * Constructor con 8 parámetros — backward-compatible (transactionId=0).
     */
    public ComboPacketPayload(String comboName, boolean isPerfect, boolean isHold, 
                              long holdDuration, boolean isLeftClick, 
                              boolean isCtrlModifier, boolean isAltModifier, 
                              class_243 aimTarget) {
        // A transactionId of 0 means no id was sent. This is the same value decode uses when the
        // trailing 8 bytes are absent.
        this(comboName, isPerfect, isHold, holdDuration, isLeftClick, 
             isCtrlModifier, isAltModifier, aimTarget, 0L);
    }
    
    /**
     * Constructor con 7 parámetros — backward-compatible.
     * Sin aimTarget ni transactionId.
     */
    public ComboPacketPayload(String comboName, boolean isPerfect, boolean isHold, 
                              long holdDuration, boolean isLeftClick, 
                              boolean isCtrlModifier, boolean isAltModifier) {
        // The aimTarget default here is the same value decode leaves when fewer than 24 bytes
        // remain, so both paths build equal payloads.
        this(comboName, isPerfect, isHold, holdDuration, isLeftClick, 
             isCtrlModifier, isAltModifier, class_243.field_1353, 0L);
    }
    
    /**
     * Constructor con 5 parámetros — backward-compatible.
     * Sin modificadores.
     */
    public ComboPacketPayload(String comboName, boolean isPerfect, boolean isHold, 
                              long holdDuration, boolean isLeftClick) {
        // The modifiers default to false, matching decode when the Ctrl and Alt bytes are absent.
        this(comboName, isPerfect, isHold, holdDuration, isLeftClick, 
             false, false, class_243.field_1353, 0L);
    }
}
