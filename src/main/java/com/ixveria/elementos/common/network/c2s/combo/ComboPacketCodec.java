package com.ixveria.elementos.common.network.c2s.combo;

import net.minecraft.class_243;
import net.minecraft.class_2540;

/**
 * Codec para ComboPacketPayload con parsing robusto.
 * Soporta backward-compatibility (packets sin todos los campos).
 */
public final class ComboPacketCodec {
    
    private ComboPacketCodec() {}
    
    /**
     * Decodifica un ComboPacketPayload del buffer de red.
     * Soporta versión anterior (sin campos opcionales).
     */
    public static ComboPacketPayload decode(class_2540 buf) {
        String comboName = buf.method_10800(Short.MAX_VALUE);
        // Each field after the name is read only while bytes remain, so a shorter packet decodes
        // with defaults. Presence is judged by remaining length, so the field order must match the
        // writer exactly.
        boolean isPerfect = buf.readableBytes() > 0 && buf.readBoolean();
        boolean isHold = buf.readableBytes() > 0 && buf.readBoolean();
        long holdDuration = buf.readableBytes() >= 8 ? buf.readLong() : 0L;
        // A missing click flag defaults to true (left click), while every other missing boolean
        // defaults to false.
        boolean isLeftClick = buf.readableBytes() > 0 ? buf.readBoolean() : true;
        boolean isCtrl = buf.readableBytes() > 0 && buf.readBoolean();
        boolean isAlt = buf.readableBytes() > 0 && buf.readBoolean();
        class_243 aimTarget = class_243.field_1353;
        
        // Parse aimTarget si está disponible
        if (buf.readableBytes() >= 24) {
            double ax = buf.readDouble();
            double ay = buf.readDouble();
            double az = buf.readDouble();
            aimTarget = new class_243(ax, ay, az);
        }
        
        // Parse transactionId si está disponible
        long transactionId = buf.readableBytes() >= 8 ? buf.readLong() : 0L;
        
        return new ComboPacketPayload(
                comboName, isPerfect, isHold, holdDuration, isLeftClick, 
                isCtrl, isAlt, aimTarget, transactionId);
    }
}
