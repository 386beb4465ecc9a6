package com.ixveria.elementos.common.combat.spatial;

import com.ixveria.elementos.common.combat.earth.EarthWallStructureDetector;
import com.ixveria.elementos.common.entity.KineticTransmutable;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Proximity scanner around the player.
 * Evaluates facing-specific hitboxes for direct melee strikes and returns a context record.
 */
public final class CombatSpatialScanner {

    // Default scan radius range (meters)
    public static final double DEFAULT_SCAN_RADIUS = 6.0;

    // Maximum emptyhanded strike range allowed for player melee (3.4 meters)
    public static final double MAX_MELEE_REACH = 3.4;

    /**
     * Static utility; it is never instantiated.
     */
    private CombatSpatialScanner() {}

    /**
     * Scans around the player for melee targets, transmutable entities, walls, and nearby threats.
     */
    public static ProximityContext scan(class_1937 level, class_1657 player) {
        // Uses DEFAULT_SCAN_RADIUS (6.0) for the query box and wall ray, with no custom look
        // vector.
        return scan(level, player, DEFAULT_SCAN_RADIUS);
    }

    /**
     * Scans around the player with a customizable scan radius.
     */
    public static ProximityContext scan(class_1937 level, class_1657 player, double maxDist) {
        return scan(level, player, maxDist, null);
    }

    /**
     * Scans around the player using a custom reference look vector.
     */
    public static ProximityContext scan(class_1937 level, class_1657 player, double maxDist, class_243 customLook) {
        // A null level or player returns the empty context instead of throwing, so callers always
        // get a record to read.
        if (level == null || player == null) {
            return ProximityContext.empty();
        }

        class_243 eyePos = player.method_33571();
        // A custom look is used only when the value from method_1027 exceeds 0.001; otherwise the
        // player's own look is used.
        class_243 look = (customLook != null && customLook.method_1027() > 0.001) 
                ? customLook.method_1029() : player.method_5828(1.0f);

        // Query larger bounds of nearby entities within scan radius
        class_238 scanBox = player.method_5829().method_1014(maxDist);
        // Double.MAX_VALUE sentinels let the first valid candidate win the "<" comparison. With no
        // target, this value is what the record reports as the distance.
        class_1309 closestMeleeTarget = null;
        double closestMeleeDist = Double.MAX_VALUE;
        
        KineticTransmutable closestTransmutable = null;
        double closestTransmutableDist = Double.MAX_VALUE;
        
        // Threats are kept in the order the query returns them, not sorted by distance.
        List<class_1297> threats = new ArrayList<>();

        List<class_1297> nearby = level.method_8335(player, scanBox);
        for (class_1297 entity : nearby) {
            // The player is never its own target, and skipped entities count for none of the three
            // categories below.
            if (entity == null || !entity.method_5805() || entity.method_7325() || entity == player) {
                continue;
            }

            // 1. Melee Target Evaluation
            if (entity instanceof class_1309 living) {
                // Get the living entity's hitbox inflated slightly
                class_238 livingBox = living.method_5829().method_1014(0.35);
                // The center sits half of method_17682 above the entity position; for example, 1.8
                // places it 0.9 up. The line-of-sight ray aims here.
                class_243 entityCenter = living.method_19538().method_1031(0.0, living.method_17682() * 0.5, 0.0);

                // Perform ray-AABB intersection
                class_243 rayEnd = eyePos.method_1019(look.method_1021(MAX_MELEE_REACH));
                // The segment ends at MAX_MELEE_REACH and the box is grown by 0.35, so near-misses
                // within reach still register a hit point.
                Optional<class_243> hitOpt = livingBox.method_992(eyePos, rayEnd);
                
                double surfaceDist = Double.MAX_VALUE;
                boolean isValidMelee = false;

                if (hitOpt.isPresent()) {
                    // The distance is measured to the entry point on the inflated box, not to the
                    // center, so it can be shorter than the true surface distance.
                    surfaceDist = eyePos.method_1022(hitOpt.get());
                    isValidMelee = surfaceDist <= MAX_MELEE_REACH;
                } else {
                    // Approximation fallback when the ray misses the hitbox
                    double centerDist = eyePos.method_1022(entityCenter);
                    // Fallback when the segment misses the box. If both vectors are unit length, a
                    // dot above 0.40 accepts directions up to about 66 degrees off the look.
                    class_243 toTarget = entityCenter.method_1020(eyePos).method_1029();
                    double dot = look.method_1026(toTarget);

                    // Half of the target's width
                    double maxRadius = living.method_17681() * 0.5;
                    
                    // Approximate direct shortest distance from player eye to target surface
                    double approxSurfaceDist = Math.max(0.0, centerDist - maxRadius);

                    // Accept targets roughly in front of the player and within reach
                    if (dot > 0.40 && approxSurfaceDist <= MAX_MELEE_REACH) {
                        surfaceDist = approxSurfaceDist;
                        isValidMelee = true;
                    }
                }

                // Only a candidate closer than the current best pays for the block ray trace.
                if (isValidMelee && surfaceDist < closestMeleeDist) {
                    // Fire shadow ray to verify that blocks are not obstructing the strike
                    class_3959 losCtx = new class_3959(
                            eyePos, entityCenter,
                            class_3959.class_3960.field_17558, // Respect landscape obstructions
                            class_3959.class_242.field_1348,
                            player
                    );
                    class_3965 los = level.method_17742(losCtx);
                    // The candidate replaces the previous best only when the trace result type is
                    // field_1333. Any other result leaves the earlier choice in place.
                    if (los.method_17783() == class_239.class_240.field_1333) {
                        closestMeleeDist = surfaceDist;
                        closestMeleeTarget = living;
                    }
                }
            }

            // 2. Kinetic Entity Target Evaluation
            if (entity instanceof KineticTransmutable transmutable) {
                class_243 entityCenter = entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0);
                double dist = eyePos.method_1022(entityCenter);
                // The fixed 5.0 limit ignores maxDist. A smaller maxDist still limits candidates
                // through the query box.
                if (dist <= 5.0) {
                    // High-priority: non-launched blocks owned by the player
                    if (transmutable instanceof FloatingEarthBlockEntity feb && !feb.isLaunched() && feb.getOwnerId() == player.method_5628()) {
                        closestTransmutable = transmutable;
                        closestTransmutableDist = 0.0;
                    } else if (closestTransmutableDist > 0.0) {
                        // Otherwise pick the nearest one in front of the player
                        class_243 toEntity = entityCenter.method_1020(eyePos).method_1029();
                        double dot = look.method_1026(toEntity);
                        // 0.70 is a narrower cone than the 0.40 used for melee.
                        if (dot > 0.70 && dist < closestTransmutableDist) {
                            closestTransmutableDist = dist;
                            closestTransmutable = transmutable;
                        }
                    }
                }
            }

            // 3. Threat Evaluation (Projectiles within 4 blocks of the player's eyes)
            if (entity instanceof class_1676) {
                // Measured to the entity position, not its center. The 4.0 limit is independent of
                // maxDist.
                double dist = eyePos.method_1022(entity.method_19538());
                if (dist <= 4.0) {
                    threats.add(entity);
                }
            }
        }

        // 4. Wall Structural Calculations
        // Perform standard ray tracing outward to compute the hitpoint and block normal
        class_243 reachEnd = eyePos.method_1019(look.method_1021(maxDist));
        class_3959 wallCtx = new class_3959(
                eyePos, reachEnd,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
        );
        class_3965 blockHit = level.method_17742(wallCtx);

        EarthWallStructureDetector.ValidWallStructure wall3x3 = null;

        // The wall detector runs only on a block hit of type field_1332; otherwise wall3x3 stays
        // null.
        if (blockHit.method_17783() == class_239.class_240.field_1332) {
            class_2350 hitSide = blockHit.method_17780();
            // Only side faces are checked for a 3x3 wall
            if (hitSide != class_2350.field_11036 && hitSide != class_2350.field_11033) {
                wall3x3 = EarthWallStructureDetector.detectWall(level, blockHit.method_17777(), hitSide);
            }
        }

        // Assemble the final contextual record
        boolean isMelee = (closestMeleeTarget != null && closestMeleeDist <= MAX_MELEE_REACH);
        return new ProximityContext(closestMeleeTarget, closestMeleeDist, closestTransmutable, wall3x3, threats, blockHit, isMelee);
    }
}
