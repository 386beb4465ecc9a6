package com.ixveria.elementos.common.ability;

import net.minecraft.class_3222;

// ==========================================
// API CENTRAL: ABILITY SYSTEM
// Estructura modular para asignar cada habilidad a un ID único
// permitiendo implementaciones independientes por elemento.
// ==========================================

public interface Ability {
    String getId();
    String getElement();
    /**
     * Defaults to the Alt modifier. Override this when an ability's defensive mode depends on
     * something else.
     */
    default boolean isDefensive(AbilityContext ctx) {
        return ctx.isAltModifier();
    }
    void execute(class_3222 player, AbilityContext ctx);
}
