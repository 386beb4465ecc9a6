/*
 * Maps combo names to element keys and decides which blocks belong to an element.
 * ElementalStrikePhysics uses isHomologous to choose between a wave, a push or a wall, and
 * getBlockTagForElement to widen its flood fill.
 */
package com.ixveria.elementos.common.combat.interceptor;

import java.util.Locale;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

public final class ElementalStrikeResolver {

    private ElementalStrikeResolver() {}

    /**
     * Matches substrings of the name after upper-casing it with Locale.ROOT. The groups are tested
     * in the order FUEGO, TIERRA, AGUA, AIRE, and the first match wins, so "Fire Water" gives
     * FUEGO. Accented letters are upper-cased too, so "látigo de agua" becomes "LÁTIGO DE AGUA"
     * and gives AGUA. A null name or a name with no match gives null.
     */
    public static String resolveStrikeElement(String comboName) {
        if (comboName == null) return null;
        String upper = comboName.toUpperCase(Locale.ROOT);
        // "PATA" matches anywhere in the name, not only as a whole word.
        if (upper.startsWith("FIRE") || upper.contains("FUEGO") || upper.contains("CHISPA") || upper.contains("PUÑO DE FUEGO") || upper.contains("PATA")) {
            return "FUEGO";
        } else if (upper.startsWith("EARTH") || upper.contains("TIERRA") || upper.contains("ROCA") || upper.contains("GUIJARRO")) {
            return "TIERRA";
        } else if (upper.startsWith("WATER") || upper.contains("AGUA") || upper.contains("MAREAS") || upper.contains("LÁTIGO")) {
            return "AGUA";
        } else if (upper.startsWith("AIR") || upper.contains("AIRE") || upper.contains("VIENTO") || upper.contains("RÁFAGA")) {
            return "AIRE";
        }
        return null;
    }

    /**
     * Only TIERRA, AGUA and FUEGO have block lists. AIRE, null or any other key gives false.
     */
    public static boolean isHomologous(String element, class_2680 state) {
        if ("TIERRA".equals(element)) {
            // TIERRA accepts a block through any of four tags or an exact block match, so a block
            // can qualify without being in any tag.
            return state.method_26164(class_3481.field_25806)
                    || state.method_26164(class_3481.field_25807)
                    || state.method_26164(class_3481.field_29822)
                    || state.method_26164(class_3481.field_15466)
                    || state.method_27852(class_2246.field_10540)
                    || state.method_27852(class_2246.field_22423)
                    || state.method_27852(class_2246.field_10460)
                    || state.method_27852(class_2246.field_10255)
                    || state.method_27852(class_2246.field_10415)
                    || state.method_27852(class_2246.field_9979)
                    || state.method_27852(class_2246.field_10344)
                    || state.method_27852(class_2246.field_10445)
                    || state.method_27852(class_2246.field_9989)
                    || state.method_27852(class_2246.field_29031)
                    || state.method_27852(class_2246.field_27114)
                    || state.method_27852(class_2246.field_28049)
                    || state.method_27852(class_2246.field_10471)
                    || state.method_27852(class_2246.field_37556)
                    || state.method_27852(class_2246.field_37557)
                    || state.method_27852(class_2246.field_10135);
        } else if ("AGUA".equals(element)) {
            return state.method_27852(class_2246.field_10382) // water
                    || state.method_27852(class_2246.field_10295)
                    || state.method_27852(class_2246.field_10225)
                    || state.method_27852(class_2246.field_10384)
                    || state.method_27852(class_2246.field_10477)
                    || state.method_27852(class_2246.field_27879);
        } else if ("FUEGO".equals(element)) {
            return state.method_27852(class_2246.field_10036) // fire
                    || state.method_27852(class_2246.field_22089) // soul_fire
                    || state.method_27852(class_2246.field_10164) // lava
                    || state.method_27852(class_2246.field_10092); // magma_block
        }
        return false;
    }

    /**
     * Only TIERRA maps to a tag. A null return makes findContiguousBlocks match only blocks
     * identical to the struck one.
     */
    public static class_6862<class_2248> getBlockTagForElement(String element) {
        if ("TIERRA".equals(element)) {
            return class_3481.field_25806;
        }
        return null;
    }
}
