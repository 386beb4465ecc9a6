/*
 * Registers the four fire abilities in FIRE_1 to FIRE_4 order. The nested classes are empty
 * subclasses that inherit all their behaviour, including the id, from their base classes.
 */
package com.ixveria.elementos.common.ability.fire;

import com.ixveria.elementos.common.ability.AbilityRegistry;

/**
 * Habilidades de Fuego.
 *
 * <ul>
 *   <li>FIRE_1 — Puño Directo</li>
 *   <li>FIRE_2 — Patada de Llama</li>
 *   <li>FIRE_3 — Explosión Térmica</li>
 *   <li>FIRE_4 — Relámpago</li>
 * </ul>
 */
public final class FireAbilities {

    private FireAbilities() {
    }

    /**
     * Registers instances of the base classes, not of the nested subclasses.
     */
    public static void registerAll() {
        AbilityRegistry.register(new PunoDirectoAbility());
        AbilityRegistry.register(new PatadaLlamaAbility());
        AbilityRegistry.register(new ExplosionTermicaAbility());
        AbilityRegistry.register(new RelampagoAbility());
    }

    public static class PunoDirecto extends PunoDirectoAbility { }
    public static class PatadaLlama extends PatadaLlamaAbility { }
    public static class ExplosionTermica extends ExplosionTermicaAbility { }
    public static class Relampago extends RelampagoAbility { }
}
