/*
 * Bundles what one ability activation needs: the player, its server world, a launch direction, the
 * raw aim target, the block position and the input flags. The factory derives the world, direction
 * and position from the player. The shorter overload delegates with class_243.field_1353 as an
 * empty aim target.
 */
package com.ixveria.elementos.common.ability;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public record AbilityContext(class_3222 player, class_3218 world, class_243 look, class_243 aimTarget, class_2338 playerPos, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick, boolean isCtrlModifier, boolean isAltModifier) {
    public static AbilityContext of(class_3222 player, class_243 aimTarget, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick, boolean isCtrlModifier, boolean isAltModifier) {
        class_3218 world = (class_3218) player.method_37908();
        class_243 look = player.method_5828(1.0f);
        
        // Si el servidor interceptó un objetivo válido, ajustar la dirección de lanzamiento
        // desde un punto algo por debajo de los ojos hacia el objetivo de la mira.
        if (aimTarget != null && aimTarget != class_243.field_1353) {
            // The identity check skips this branch when the short overload has passed its
            // field_1353 constant. For example, a target 5 blocks along +z from this start point
            // gives the direction (0, 0, 1).
            class_243 startPos = new class_243(player.method_23317(), player.method_23320() - 0.2, player.method_23321());
            class_243 convergedDirection = aimTarget.method_1020(startPos).method_1029();
            // A result near zero, when the target sits on the start point, gives no usable
            // direction, so the look vector is kept.
            if (convergedDirection.method_1027() > 0.001) {
                look = convergedDirection;
            }
        }
        
        class_2338 playerPos = player.method_24515();
        return new AbilityContext(player, world, look, aimTarget, playerPos, isPerfect, isHold, holdDuration, isLeftClick, isCtrlModifier, isAltModifier);
    }

    public static AbilityContext of(class_3222 player, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick, boolean isCtrlModifier, boolean isAltModifier) {
        return of(player, class_243.field_1353, isPerfect, isHold, holdDuration, isLeftClick, isCtrlModifier, isAltModifier);
    }
}
