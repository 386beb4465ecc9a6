/*
 * Declares the fixed set of martial attacks as immutable records. Each holds an id, an animation
 * id, the arm side, the tick marks MartialActionQueue uses to time its phases, an element and
 * combo tag, and whether a hold can turn it into a charge. Tick fields count from the start of the
 * attack, and in every constant here castApexTick < climaxFrame < recoveryStartTick < totalTicks.
 */
package com.ixveria.elementos.client.combat;

import net.minecraft.class_2960;

/**
 * The queue moves WINDUP to ACTIVE at castApexTick and ACTIVE to RECOVERY at recoveryStartTick,
 * and ends the attack at totalTicks. climaxFrame times the optimal hit window at 50 ms per tick,
 * and from recoveryStartTick on the controller no longer counts presses as spam. element and
 * isRightArm are sent to the server when the attack starts.
 */
public record MartialAttackDefinition(
        String id,
        class_2960 animationId,
        boolean isRightArm,
        int totalTicks,
        int windupEndTick,          // When actual punch extension physically starts in animation
        int castApexTick,           // Tick where the attack leaves windup and becomes active
        int climaxFrame,            // Optimal arm extension (used for the timing window)
        int recoveryStartTick,      // Cancel window opens here
        String element,
        String comboId,
        boolean canHold
) {
    // Basic Fire Punches
    public static final MartialAttackDefinition FIRE_PUNCH_RIGHT = new MartialAttackDefinition(
            "FIRE_PUNCH_R", new class_2960("maestroelementos", "fire_punch_right"), true, 9, 1, 2, 4, 5, "FUEGO", "FIRE_1", true
    );
    /**
     * Same timing as the right punch; only the id, animation and arm differ.
     */
    public static final MartialAttackDefinition FIRE_PUNCH_LEFT = new MartialAttackDefinition(
            "FIRE_PUNCH_L", new class_2960("maestroelementos", "fire_punch_left"), false, 9, 1, 2, 4, 5, "FUEGO", "FIRE_1", true
    );

    // Kicks
    public static final MartialAttackDefinition FIRE_KICK = new MartialAttackDefinition(
            "FIRE_KICK", new class_2960("maestroelementos", "fire_kick"), true, 12, 2, 4, 6, 8, "FUEGO", "FIRE_2", true
    );

    // Enhanced & Charged Flame Punches
    public static final MartialAttackDefinition FIRE_COMBUSTION = new MartialAttackDefinition(
            "FIRE_COMBUSTION", new class_2960("maestroelementos", "fire_combustion"), false, 14, 2, 4, 6, 8, "FUEGO", "FIRE_3", true
    );
    /**
     * The longest fire attack: active from count 5 to 9, then recovery until 16. climaxFrame 7
     * gives 350 ms, so the optimal window runs from 310 to 430 ms.
     */
    public static final MartialAttackDefinition FIRE_LIGHTNING = new MartialAttackDefinition(
            "FIRE_LIGHTNING", new class_2960("maestroelementos", "fire_lightning"), true, 16, 2, 5, 7, 9, "FUEGO", "FIRE_4", true
    );

    // Esculturas y Cadena Especializadas
    public static final MartialAttackDefinition FIRE_WALL = new MartialAttackDefinition(
            "FIRE_WALL", new class_2960("maestroelementos", "fire_wall"), false, 14, 2, 4, 6, 8, "FUEGO", "FIRE_2_ALT", false
    );
    /**
     * canHold is false, so even a held press goes from WINDUP to ACTIVE at castApexTick without
     * charging.
     */
    public static final MartialAttackDefinition FIRE_WALL_PUSH = new MartialAttackDefinition(
            "FIRE_WALL_PUSH", new class_2960("maestroelementos", "fire_wall_push"), false, 10, 1, 2, 4, 5, "FUEGO", "FIRE_1", false
    );

    /**
     * The air and water palms share the punch timing but last 10 ticks instead of 9, adding one
     * recovery tick.
     */
    public static final MartialAttackDefinition AIR_PALM_RIGHT = new MartialAttackDefinition(
            "AIR_PALM_R",
            new class_2960("maestroelementos", "air_punch_right"),
            true,
            10, 1, 2, 4, 5, "AIRE", "AIR_1", true
    );
    public static final MartialAttackDefinition AIR_PALM_LEFT = new MartialAttackDefinition(
            "AIR_PALM_L",
            new class_2960("maestroelementos", "air_punch_left"),
            false,
            10, 1, 2, 4, 5, "AIRE", "AIR_1", true
    );

    public static final MartialAttackDefinition WATER_PUNCH_RIGHT = new MartialAttackDefinition(
            "WATER_PUNCH_R",
            new class_2960("maestroelementos", "water_punch_right"),
            true,
            10, 1, 2, 4, 5, "AGUA", "WATER_1", true
    );
    public static final MartialAttackDefinition WATER_PUNCH_LEFT = new MartialAttackDefinition(
            "WATER_PUNCH_L",
            new class_2960("maestroelementos", "water_punch_left"),
            false,
            10, 1, 2, 4, 5, "AGUA", "WATER_1", true
    );
    public static final MartialAttackDefinition WATER_WHIP = new MartialAttackDefinition(
            "WATER_WHIP",
            new class_2960("maestroelementos", "water_whip"),
            true,
            12, 1, 3, 5, 7, "AGUA", "WATER_2", false
    );

    /**
     * A slow opener: WINDUP until count 8, ACTIVE until 13, then recovery for the remaining 7
     * ticks.
     */
    public static final MartialAttackDefinition EARTH_RAISE = new MartialAttackDefinition(
            "EARTH_RAISE",
            new class_2960("maestroelementos", "earth_raise"),
            false,
            20, 5, 8, 10, 13, "TIERRA", "EARTH_1", true
    );
    /**
     * With castApexTick 2, an early release goes active on the second tick, while a hold past 300
     * ms switches to charging instead.
     */
    public static final MartialAttackDefinition EARTH_HOLD = new MartialAttackDefinition(
            "EARTH_HOLD",
            new class_2960("maestroelementos", "earth_hold_stance"),
            false,
            20, 0, 2, 4, 6, "TIERRA", "EARTH_1", true
    );
    public static final MartialAttackDefinition EARTH_LAUNCH = new MartialAttackDefinition(
            "EARTH_LAUNCH",
            new class_2960("maestroelementos", "earth_launch"),
            true,
            20, 4, 8, 10, 14, "TIERRA", "EARTH_1", false
    );
    public static final MartialAttackDefinition EARTH_WALL_PUSH = new MartialAttackDefinition(
            "EARTH_WALL_PUSH",
            new class_2960("maestroelementos", "earth_wall_push"),
            false,
            20, 8, 8, 10, 14, "TIERRA", "EARTH_1", false
    );
    public static final MartialAttackDefinition EARTH_WALL_RAISE = new MartialAttackDefinition(
            "EARTH_WALL_RAISE",
            new class_2960("maestroelementos", "earth_wall_raise"),
            false,
            20, 4, 8, 10, 14, "TIERRA", "EARTH_2", false
    );
    /**
     * EARTH_FISSURE and EARTH_SHOCKWAVE reuse the earth_launch animation id and EARTH_LAUNCH's
     * timing, differing only in id and combo tag.
     */
    public static final MartialAttackDefinition EARTH_FISSURE = new MartialAttackDefinition(
            "EARTH_FISSURE",
            new class_2960("maestroelementos", "earth_launch"),
            true,
            20, 4, 8, 10, 14, "TIERRA", "EARTH_2", false
    );
    public static final MartialAttackDefinition EARTH_SHOCKWAVE = new MartialAttackDefinition(
            "EARTH_SHOCKWAVE",
            new class_2960("maestroelementos", "earth_launch"),
            true,
            20, 4, 8, 10, 14, "TIERRA", "EARTH_3", false
    );
}
