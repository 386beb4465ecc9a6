package com.ixveria.elementos.common.combat.spatial;

import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Server-authoritative melee impact execution core.
 */
public final class MeleeCombatHandler {

    // Base melee punch damage (2.0 hearts)
    public static final float BASE_MELEE_DAMAGE = 4.0f;
    
    // Perfect strike damage (4.0 hearts)
    public static final float PERFECT_MELEE_DAMAGE = 8.0f;

    /**
     * Static utility; it is never instantiated.
     */
    private MeleeCombatHandler() {}

    /**
     * Executes a server-authoritative melee hit.
     * Applies damage, knockback, sounds and particles.
     *
     * @param player      Attacking server-side player.
     * @param target      Identified melee victim.
     * @param isPerfect   Flag indicating whether the strike was a perfect one.
     * @return true if damage was successfully applied to the target.
     */
    public static boolean applyMeleeHit(class_3222 player, class_1309 target, boolean isPerfect) {
        // Returns false with no side effects for a null player or target, or a target rejected by
        // these checks.
        if (player == null || target == null || !target.method_5805() || target.method_7325()) {
            return false;
        }

        float damageAmount = isPerfect ? PERFECT_MELEE_DAMAGE : BASE_MELEE_DAMAGE;

        // 1. Clear invulnerability frames so consecutive hits land
        target.field_6008 = 0;

        // 2. Apply authoritative damage
        boolean damaged = target.method_5643(player.method_37908().method_48963().method_48802(player), damageAmount);
        // Knockback, sounds and particles happen only when the damage call returns true.
        if (damaged) {
            // 3. Light visual punch knockback (pushes back along facing vector)
            class_243 look = player.method_5828(1.0f);
            // Strength 0.32 along the negated horizontal look components; the vertical look
            // component is not used.
            target.method_6005(0.32, -look.field_1352, -look.field_1350);

            // 4. Synthesize localized sounds for tactile melee body impact
            player.method_37908().method_43128(null, target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321(),
                    class_3417.field_14999, class_3419.field_15248, 1.15f, isPerfect ? 1.3f : 0.95f);
            
            player.method_37908().method_43128(null, target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321(),
                    isPerfect ? class_3417.field_15016 : class_3417.field_14840,
                    class_3419.field_15248, 1.0f, isPerfect ? 1.2f : 0.85f);

            // 5. Spawn tactile contact particles
            if (player.method_37908() instanceof class_3218 serverLevel) {
                // Particles are spawned only when the level is a class_3218: 20 for a perfect
                // strike, 12 otherwise, with 0.25 spread per axis and 0.15 as the last argument.
                serverLevel.method_14199(isPerfect ? class_2398.field_11208 : class_2398.field_11205,
                        target.method_23317(), target.method_23318() + target.method_17682() * 0.5, target.method_23321(),
                        isPerfect ? 20 : 12, 0.25, 0.25, 0.25, 0.15);
            }

            return true;
        }

        return false;
    }
}
