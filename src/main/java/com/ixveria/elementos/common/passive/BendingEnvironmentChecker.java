package com.ixveria.elementos.common.passive;

import com.ixveria.elementos.common.combat.BendingResourceScanner;
import com.ixveria.elementos.common.combat.interceptor.ElementalStrikeResolver;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Reads the player's active element from where he stands. Nothing is stored: the same blocks give
 * the same answer on the server and on the client.
 *
 * <ul>
 *   <li>The block at the feet wins (water, fire, lava, powder snow), then the block underfoot:
 *       AGUA, FUEGO or TIERRA by {@link ElementalStrikeResolver#isHomologous}.</li>
 *   <li>Burning or in lava counts as FUEGO.</li>
 *   <li>Otherwise AIRE under the open sky, and OMNI under a roof.</li>
 * </ul>
 */
public final class BendingEnvironmentChecker {

    private static final String[] ELEMENTS = {"AGUA", "FUEGO", "TIERRA"};

    private BendingEnvironmentChecker() {}

    public static String getActiveElement(class_1657 player) {
        class_1937 world = player.method_37908();
        class_2338 feet = player.method_24515();
        String element = elementOf(world.method_8320(feet));
        if (element == null && (player.method_5809() || player.method_5771())) {
            element = "FUEGO";
        }
        if (element == null) {
            element = elementOf(world.method_8320(feet.method_10074()));
        }
        if (element == null) {
            element = world.method_8311(feet) ? "AIRE" : "OMNI";
        }
        return element;
    }

    private static String elementOf(class_2680 state) {
        for (String element : ELEMENTS) {
            if (ElementalStrikeResolver.isHomologous(element, state)) return element;
        }
        return null;
    }

    public static boolean hasEarthNearby(class_1657 player) {
        return BendingResourceScanner.scanEarthSource(player) != BendingResourceScanner.ElementalSource.NONE;
    }

    public static boolean hasWaterNearbyOrInventory(class_1657 player) {
        return BendingResourceScanner.scanWaterSource(player) != BendingResourceScanner.ElementalSource.NONE;
    }
}
