/*
 * Decides what a player can draw water or earth from, and spends inventory resources.
 * scanWaterSource and scanEarthSource each return a fixed value when method_7337 or method_7325 is
 * true. Otherwise they check the inventory slots, then a cube of blocks around the player's block
 * position, and return the first match by priority or NONE. consumeInventoryResource takes one of
 * the *_INVENTORY results and removes or swaps one matching item using the same item tests as the
 * scans, so it only finds something when given the value a scan just returned.
 */
package com.ixveria.elementos.common.combat;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

public class BendingResourceScanner {

    /**
     * Kinds of source a scan can report: *_INVENTORY values come from item slots, *_ENVIRONMENT
     * values come from nearby blocks, and NONE means nothing matched. Only ICE_INVENTORY,
     * WATER_INVENTORY and STONE_INVENTORY lead consumeInventoryResource to change the inventory.
     */
    public enum ElementalSource {
        ICE_INVENTORY,
        WATER_INVENTORY,
        ICE_ENVIRONMENT,
        WATER_ENVIRONMENT,
        STONE_INVENTORY,
        STONE_ENVIRONMENT,
        EARTH_ENVIRONMENT,
        NONE
    }

    /**
     * Realiza un escaneo combinado de inventario y cubo 9x6x9 alrededor del jugador
     * para detectar si hay fuentes de agua o hielo.
     */
    public static ElementalSource scanWaterSource(class_1657 player) {
        // Creativo y espectador pueden hacer magia elemental sin gastar recursos.
        if (player.method_7337() || player.method_7325()) {
            return ElementalSource.ICE_ENVIRONMENT; // Simulates a generic free source for creative
        }

        // Water items only set this flag instead of returning, so ice in a later slot still wins:
        // a water item in slot 0 and an ice item in slot 5 yield ICE_INVENTORY.
        boolean hasWaterBottleOrBucket = false;

        // 1. Escaneo de Inventario Combinado (Hielo prioridad sobre Agua)
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            // Hielo en inventario
            if (stack.method_31574(class_1802.field_8426) || stack.method_31574(class_1802.field_8081) || stack.method_31574(class_1802.field_8178)) {
                return ElementalSource.ICE_INVENTORY;
            }
            // Agua en inventario
            if (stack.method_31574(class_1802.field_8705) || stack.method_31574(class_1802.field_27876)) {
                hasWaterBottleOrBucket = true;
            } else if (stack.method_31574(class_1802.field_8574)) {
                String potionKey = stack.method_7948().method_10558("Potion");
                // Only the plain water potion counts, so a water breathing potion is not water. The
                // item name is still tested for "water".
                if (potionKey.equals("minecraft:water") || stack.method_7909().toString().contains("water")) {
                    hasWaterBottleOrBucket = true;
                }
            } else {
                // Any other item counts as water when its string form contains "waterskin" or
                // "cantimplora". consumeInventoryResource has no branch for these items, so it
                // returns false when they are the only water items held.
                String itemName = stack.method_7909().toString();
                if (itemName.contains("waterskin") || itemName.contains("cantimplora")) {
                    hasWaterBottleOrBucket = true;
                }
            }
        }

        if (hasWaterBottleOrBucket) {
            return ElementalSource.WATER_INVENTORY;
        }

        // 2. Escaneo de Espacio Circundante 9x6x9 alrededor del jugador
        class_1937 world = player.method_37908();
        class_2338 playerPos = player.method_24515();
        boolean foundWaterBlock = false;

        // The cube covers x and z from -4 to 4 and y from -2 to 3, which is 9x6x9 = 486 blocks.
        // Ice returns at once, while water only sets a flag, so the rest of the cube is still
        // searched for ice.
        for (int x = -4; x <= 4; x++) {
            for (int y = -2; y <= 3; y++) {
                for (int z = -4; z <= 4; z++) {
                    class_2338 pos = playerPos.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);

                    // Hielo tiene prioridad sobre Agua
                    if (state.method_27852(class_2246.field_10295) || state.method_27852(class_2246.field_10225) || state.method_27852(class_2246.field_10384)) {
                        return ElementalSource.ICE_ENVIRONMENT;
                    }
                    if (state.method_27852(class_2246.field_10382) || state.method_27852(class_2246.field_27879) || state.method_27852(class_2246.field_10477) || state.method_27852(class_2246.field_10491)) {
                        foundWaterBlock = true;
                    }
                }
            }
        }

        if (foundWaterBlock) {
            return ElementalSource.WATER_ENVIRONMENT;
        }

        return ElementalSource.NONE;
    }

    /**
     * Realiza un escaneo de selección de piedra/tierra en el inventario y cubo 7x6x7 alrededor del jugador.
     */
    public static ElementalSource scanEarthSource(class_1657 player) {
        // Creativo y espectador pueden usar tierra libremente.
        if (player.method_7337() || player.method_7325()) {
            // This environment value never selects an inventory item to remove.
            return ElementalSource.STONE_ENVIRONMENT;
        }

        // 1. Escaneo de Inventario
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            if (stack.method_31574(class_1802.field_20412) || stack.method_31574(class_1802.field_20391) ||
                stack.method_31574(class_1802.field_28866) || stack.method_31574(class_1802.field_8110)) {
                return ElementalSource.STONE_INVENTORY;
            }
        }

        // 2. Escaneo de Espacio Circundante (Cubo de 7x6x7 alrededor del jugador)
        class_1937 world = player.method_37908();
        class_2338 playerPos = player.method_24515();
        boolean foundEarthBlock = false;

        // The cube covers x and z from -3 to 3 and y from -3 to 2, which is 7x6x7 = 294 blocks,
        // reaching three blocks below the player but only two above.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 2; y++) {
                for (int z = -3; z <= 3; z++) {
                    class_2338 pos = playerPos.method_10069(x, y, z);
                    class_2680 state = world.method_8320(pos);

                    // Piedra tiene prioridad sobre Tierra
                    if (state.method_26164(class_3481.field_25806) ||
                        state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_9979) || state.method_27852(class_2246.field_10344)) {
                        return ElementalSource.STONE_ENVIRONMENT;
                    }
                    // Earth matches come from two block tags or two specific blocks and only set a
                    // flag, so a stone match later in the loop still returns STONE_ENVIRONMENT.
                    if (state.method_26164(class_3481.field_29822) || state.method_26164(class_3481.field_15466) ||
                        state.method_27852(class_2246.field_10460) || state.method_27852(class_2246.field_10255)) {
                        foundEarthBlock = true;
                    }
                }
            }
        }

        if (foundEarthBlock) {
            return ElementalSource.EARTH_ENVIRONMENT;
        }

        return ElementalSource.NONE;
    }

    /**
     * Consume un elemento del inventario una vez que se ejecuta con éxito.
     */
    public static boolean consumeInventoryResource(class_1657 player, ElementalSource source) {
        // These players always succeed and nothing is removed, matching the free sources the scans
        // report for them.
        if (player.method_7337() || player.method_7325()) return true;

        // For ice, one item is removed from the first matching stack in place.
        if (source == ElementalSource.ICE_INVENTORY) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_31574(class_1802.field_8426) || stack.method_31574(class_1802.field_8081) || stack.method_31574(class_1802.field_8178)) {
                    stack.method_7934(1);
                    return true;
                }
            }
        } else if (source == ElementalSource.WATER_INVENTORY) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                // Water items are not shrunk; instead the whole slot is overwritten with a new
                // one-item stack of another item: field_8550 for the first two kinds and
                // field_8469 for a potion.
                if (stack.method_31574(class_1802.field_8705)) {
                    player.method_31548().method_5447(i, new class_1799(class_1802.field_8550));
                    return true;
                } else if (stack.method_31574(class_1802.field_27876)) {
                    player.method_31548().method_5447(i, new class_1799(class_1802.field_8550));
                    return true;
                } else if (stack.method_31574(class_1802.field_8574)) {
                    // Same test as the scan.
                    String potionKey = stack.method_7948().method_10558("Potion");
                    if (potionKey.equals("minecraft:water") || stack.method_7909().toString().contains("water")) {
                        player.method_31548().method_5447(i, new class_1799(class_1802.field_8469));
                        return true;
                    }
                }
            }
        } else if (source == ElementalSource.STONE_INVENTORY) {
            // Stone uses the same four items as scanEarthSource and removes one item from the
            // first match.
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_31574(class_1802.field_20412) || stack.method_31574(class_1802.field_20391) ||
                    stack.method_31574(class_1802.field_28866) || stack.method_31574(class_1802.field_8110)) {
                    stack.method_7934(1);
                    return true;
                }
            }
        }

        // Returns false when the source is not one of the three inventory kinds, which includes
        // NONE and every environment value, or when no slot matches.
        return false;
    }
}
