/*
 * Public entry point for elemental strikes. The combo name is mapped to an element by
 * ElementalStrikeResolver, and ElementalStrikePhysics handles the strike only when an element is
 * found. The remaining static methods forward unchanged to those two classes for callers in this
 * package.
 */
package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.combat.interceptor.ElementalStrikePhysics;
import com.ixveria.elementos.common.combat.interceptor.ElementalStrikeResolver;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6862;

/**
 * Fachada pública de la intercepción táctica elemental; delega en la capa
 * interceptor.
 */
public class BendingActionInterceptor {

    /**
     * Returns false without calling the physics layer when the combo resolves to no element;
     * otherwise it returns whatever ElementalStrikePhysics.intercept returns.
     */
    public static boolean intercept(class_3222 player, String comboName, class_243 aimTarget, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick) {
        String element = ElementalStrikeResolver.resolveStrikeElement(comboName);
        if (element == null) {
            return false;
        }
        return ElementalStrikePhysics.intercept(player, comboName, element, aimTarget, isPerfect, isHold, holdDuration, isLeftClick);
    }

    /**
     * Overload for callers with no aim point; it passes class_243.field_1353 as the aim target.
     */
    public static boolean intercept(class_3222 player, String comboName, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick) {
        return intercept(player, comboName, class_243.field_1353, isPerfect, isHold, holdDuration, isLeftClick);
    }

    /**
     * Package-private pass-throughs that let code in this package reach the resolver and physics
     * helpers through this class.
     */
    static boolean isHomologous(String element, class_2680 state) {
        return ElementalStrikeResolver.isHomologous(element, state);
    }

    static class_6862<class_2248> getBlockTagForElement(String element) {
        return ElementalStrikeResolver.getBlockTagForElement(element);
    }

    static void executeContiguousBlockPush(class_3218 world, class_3222 player, class_2338 startPos, class_2680 state, class_243 look, String element) {
        ElementalStrikePhysics.executeContiguousBlockPush(world, player, startPos, state, look, element);
    }

    static void executeWaterBladeConversion(class_3218 world, class_3222 player, class_243 look) {
        ElementalStrikePhysics.executeWaterBladeConversion(world, player, look);
    }
}
