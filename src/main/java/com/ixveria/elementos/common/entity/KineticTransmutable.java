package com.ixveria.elementos.common.entity;

import net.minecraft.class_1657;
import net.minecraft.class_243;

/**
 * Interfaz de sistema que indica que una entidad puede ser transmutada
 * o afectada por ataques físicos de ciertos elementos.
 */
public interface KineticTransmutable {

    /**
     * Devuelve el nombre del elemento al cual es transmutable este bloque/entidad.
     * @return Elemento (ej. "TIERRA").
     */
    String getTransmutableElement();

    /**
     * Determina si esta entidad puede ser alterada/impactada por un ataque físico con el elemento del atacante.
     *
     * @param player El jugador que realiza el impacto o aplica el ataque sobre esta entidad.
     * @param attackElement El elemento del ataque que interactúa con la entidad.
     * @return true si la entidad es afectada por este ataque, false de lo contrario.
     */
    boolean canBeTransmutedBy(class_1657 player, String attackElement);

    /**
     * Maneja el impacto cinético o directo que se genera al transmutar/golpear esta entidad.
     *
     * @param player El jugador que ejecuta la habilidad.
     * @param strikeDirection Vector de dirección del impacto.
     * @param forceMultiplier Multiplicador de fuerza y velocidad cinética.
     */
    void onKineticStrike(class_1657 player, class_243 strikeDirection, float forceMultiplier);

}
