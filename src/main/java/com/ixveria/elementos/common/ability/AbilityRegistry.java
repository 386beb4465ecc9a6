/*
 * Holds abilities in a static map keyed by each ability's id and resolves identifiers to them.
 * init fills the map once through the four element classes. getAbility calls init first, so
 * lookups also work before startup init has run. A lookup tries the exact id, then falls back to
 * substring matching on id fragments and Spanish ability names; execute runs whatever is found.
 */
package com.ixveria.elementos.common.ability;

import com.ixveria.elementos.common.ability.air.AirAbilities;
import com.ixveria.elementos.common.ability.earth.EarthAbilities;
import com.ixveria.elementos.common.ability.fire.FireAbilities;
import com.ixveria.elementos.common.ability.water.WaterAbilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;

// ==========================================
// ABILITY REGISTRY CENTRAL
// ==========================================

public final class AbilityRegistry {

    private static final Map<String, Ability> ABILITIES = new HashMap<>();
    private static boolean initialized = false;

    private AbilityRegistry() {}

    public static synchronized void init() {
        // The flag is set only after all four element classes have registered, and the lock makes
        // concurrent first callers wait instead of registering twice.
        if (initialized) return;
        FireAbilities.registerAll();
        AirAbilities.registerAll();
        WaterAbilities.registerAll();
        EarthAbilities.registerAll();
        initialized = true;
    }

    public static void register(Ability ability) {
        // A repeated id silently replaces the earlier ability.
        ABILITIES.put(ability.getId(), ability);
    }

    public static Ability getAbility(String identifier) {
        init();
        if (identifier == null) return null;
        // An exact id returns at once. Otherwise the checks below run in order and the first match
        // wins. For example, "Rayo de Chispa" contains "Chispa" and maps to FIRE_1 before the
        // FIRE_4 test can see "Rayo", and "FIRE_12" contains "FIRE_1".
        if (ABILITIES.containsKey(identifier)) return ABILITIES.get(identifier);

        // Mapear por coincidencia de texto con otros nombres de habilidad
        if (identifier.contains("FIRE_1") || identifier.contains("Chispa") || identifier.contains("Soplete") || identifier.contains("Deflexion"))
            return ABILITIES.get("FIRE_1");
        if (identifier.contains("FIRE_2") || identifier.contains("Patada") || identifier.contains("Giro de Llama") || identifier.contains("Propulsion"))
            return ABILITIES.get("FIRE_2");
        if (identifier.contains("FIRE_3") || identifier.contains("Explosion") || identifier.contains("Combustion"))
            return ABILITIES.get("FIRE_3");
        if (identifier.contains("FIRE_4") || identifier.contains("Relampago") || identifier.contains("Rayo"))
            return ABILITIES.get("FIRE_4");
        if (identifier.contains("AIR_1") || identifier.contains("Rafaga") || identifier.contains("Parry"))
            return ABILITIES.get("AIR_1");
        if (identifier.contains("WATER_1") || identifier.contains("Amague"))
            return ABILITIES.get("WATER_1");
        if (identifier.contains("WATER_2") || identifier.contains("Latigo"))
            return ABILITIES.get("WATER_2");
        if (identifier.contains("WATER_3") || identifier.contains("Globulo"))
            return ABILITIES.get("WATER_3");
        if (identifier.contains("WATER_4") || identifier.contains("Lanza") || identifier.contains("Rampa"))
            return ABILITIES.get("WATER_4");
        if (identifier.contains("EARTH_1") || identifier.contains("Guijarro") || identifier.contains("Movedizo"))
            return ABILITIES.get("EARTH_1");
        if (identifier.contains("EARTH_2") || identifier.contains("Falla") || identifier.contains("Fuerte"))
            return ABILITIES.get("EARTH_2");
        if (identifier.contains("EARTH_3") || identifier.contains("Onda"))
            return ABILITIES.get("EARTH_3");

        // Null also comes back for a null identifier, so callers cannot tell an unknown name from
        // no input.
        return null;
    }

    public static boolean execute(String identifier, class_3222 player, AbilityContext context) {
        Ability ability = getAbility(identifier);
        if (ability != null) {
            // The explicit player argument is passed on, not the player stored in the context.
            ability.execute(player, context);
            return true;
        }
        return false;
    }
}
