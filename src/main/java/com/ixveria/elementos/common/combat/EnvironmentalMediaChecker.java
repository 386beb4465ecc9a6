/*
 * Finds blocks a player can draw on for earth and water abilities. It returns a record with the
 * block position, its state and the point where an effect should start, or null when nothing
 * qualifies. Earth sources come from a crosshair ray plus a box scan; the hardest candidate is
 * kept, and ties go to the nearer one. Water sources are tried in a fixed order (rain overhead,
 * crosshair ray, wet player, nearby box), and the first match is returned.
 */
package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.combat.interceptor.ElementalStrikeResolver;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class EnvironmentalMediaChecker {

    private EnvironmentalMediaChecker() {}

    /**
     * extractionOrigin is the exact ray hit point for crosshair sources, or (x+0.5, y+0.8, z+0.5)
     * for scanned blocks.
     */
    public record EarthSource(class_2338 pos, class_2680 state, class_243 extractionOrigin) {}
    /**
     * fromRain is true only in the rain branch, whose state is a fixed water state rather than one
     * read from the world.
     */
    public record WaterSource(class_2338 pos, class_2680 state, class_243 extractionOrigin, boolean fromRain) {}

    public static EarthSource findNearbyEarthSource(class_3218 world, class_3222 player, double maxDist) {
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        class_2338 playerPos = player.method_24515();
        class_2338 underFeet = playerPos.method_10074();

        EarthSource bestSource = null;
        float bestHardness = -1.0f;
        double bestDistSq = Double.MAX_VALUE;

        // 1. Direct crosshair-targeted ray trace scan
        class_243 rayEnd = eyePos.method_1019(look.method_1021(maxDist));
        class_3965 hit = world.method_17742(new class_3959(
                eyePos, rayEnd,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348,
                player
        ));

        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_2338 hitPos = hit.method_17777();
            if (!hitPos.equals(underFeet) && !hitPos.equals(playerPos)) {
                class_2680 hitState = world.method_8320(hitPos);
                if (ElementalStrikeResolver.isHomologous("TIERRA", hitState)) {
                    float h = hitState.method_26214(world, hitPos);
                    // Negative hardness ranks as 50, so such blocks beat ordinary earth instead of
                    // losing to it.
                    if (h < 0.0f) h = 50.0f; // Bedrock hardness mapping
                    bestSource = new EarthSource(hitPos, hitState, hit.method_17784());
                    bestHardness = h;
                    // This distance runs from the eyes to the hit point, while scanned blocks use
                    // the player's position to the block centre, so a tie between them compares
                    // different measures.
                    bestDistSq = eyePos.method_1025(hit.method_17784());
                }
            }
        }

        // 2. Surrounding proximity search
        int r = (int) Math.min(6.0, Math.ceil(maxDist));
        // The horizontal radius is min(6, ceil(maxDist)) and the vertical range is 3 below to 2
        // above; e.g. maxDist 4.2 gives radius 5, and the corners are cut by the squared-distance
        // test.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -3; dy <= 2; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // The whole vertical column through the player is skipped, not only the feet
                    // and the player's own block.
                    if (dx == 0 && dz == 0) continue;
                    class_2338 p = playerPos.method_10069(dx, dy, dz);
                    if (p.equals(underFeet) || p.equals(playerPos)) continue;

                    double dSq = player.method_5649(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5);
                    if (dSq > maxDist * maxDist) continue;

                    class_2680 s = world.method_8320(p);
                    if (ElementalStrikeResolver.isHomologous("TIERRA", s)) {
                        // Only use blocks with air or a non-solid block above them
                        // so we can manipulate them safely
                        class_2680 above = world.method_8320(p.method_10084());
                        // Scanned blocks need air or a non-solid block on top; the crosshair
                        // candidate is not held to this.
                        if (!above.method_26215() && above.method_26212(world, p.method_10084())) {
                            continue;
                        }

                        float h = s.method_26214(world, p);
                        if (h < 0.0f) h = 50.0f;

                        // A harder block wins, and equal hardness goes to the nearer one; e.g. a
                        // crosshair hit on dirt (0.5) is replaced by scanned stone (1.5).
                        if (h > bestHardness || (h == bestHardness && dSq < bestDistSq)) {
                            bestHardness = h;
                            bestDistSq = dSq;
                            bestSource = new EarthSource(p, s, new class_243(p.method_10263() + 0.5, p.method_10264() + 0.8, p.method_10260() + 0.5));
                        }
                    }
                }
            }
        }

        return bestSource;
    }

    public static WaterSource findNearbyWaterSource(class_3218 world, class_3222 player, double maxDist) {
        // 1. Check if raining at the current location under open sky
        if (world.method_8520(player.method_24515())) {
            // Rain counts only where it falls on the player's block and that block sees the sky;
            // this branch wins over any water in view.
            if (world.method_8311(player.method_24515())) {
                return new WaterSource(
                        player.method_24515(),
                        class_2246.field_10382.method_9564(),
                        player.method_33571().method_1031(0.0, 0.5, 0.0),
                        true
                );
            }
        }

        // 2. Crosshair raytrace fluid scan
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        class_243 rayEnd = eyePos.method_1019(look.method_1021(maxDist));
        // Uses a different fluid option from the earth ray, so the hit can land on fluid.
        class_3965 hit = world.method_17742(new class_3959(
                eyePos, rayEnd,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1345,
                player
        ));

        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_2338 hitPos = hit.method_17777();
            class_2680 hitState = world.method_8320(hitPos);
            if (ElementalStrikeResolver.isHomologous("AGUA", hitState)) {
                return new WaterSource(
                        hitPos, hitState, hit.method_17784(), false
                );
            }
        }

        // 3. Moisture / submerged / adjacent waterlogged scan
        class_2338 feet = player.method_24515();
        // A player who is in water or wet from rain counts as a source at the feet, with the
        // effect starting 0.5 above the player's position.
        if (player.method_5799() || player.method_5721()) {
            return new WaterSource(
                    feet, class_2246.field_10382.method_9564(), new class_243(player.method_23317(), player.method_23318() + 0.5, player.method_23321()), false
            );
        }

        // Surrounding sources
        int r = 3;
        // This fixed 7 by 5 by 7 box ignores maxDist and returns the first match in loop order,
        // lowest x offset first, so water three blocks west can be picked over water right beside
        // the player.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 p = feet.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    if (ElementalStrikeResolver.isHomologous("AGUA", s)) {
                        return new WaterSource(p, s, new class_243(p.method_10263() + 0.5, p.method_10264() + 0.8, p.method_10260() + 0.5), false);
                    }
                }
            }
        }

        return null;
    }
}
