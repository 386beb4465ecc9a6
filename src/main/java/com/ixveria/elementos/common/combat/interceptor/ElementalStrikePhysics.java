/*
 * Turns a player's elemental strike into an effect in the world and carries it out. intercept is
 * the entry point: it settles an aim direction, then offers the strike in turn to the player's own
 * unlaunched floating earth blocks, to other nearby KineticTransmutable entities, to a water
 * source next to the player for AGUA, to an earth wall found by EarthWallStructureDetector, and
 * finally to the block in the line of sight. It stops at the first one that takes the strike.
 * resolveStrikeDirection bends each struck object toward a distant aim target.
 * executeContiguousBlockPush turns a flood-filled patch of earth into launched floating blocks,
 * and executeWaterBladeConversion fires three arrows in a fan.
 */
package com.ixveria.elementos.common.combat.interceptor;

import com.ixveria.elementos.common.combat.SeismicWaveScheduler;
import com.ixveria.elementos.common.combat.earth.EarthWallStructureDetector;
import com.ixveria.elementos.common.entity.KineticTransmutable;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1667;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_6862;

public final class ElementalStrikePhysics {

    /**
     * Caps findContiguousBlocks, so one push never lifts more than 12 blocks.
     */
    private static final int MAX_CONTIGUOUS_BLOCKS = 12;

    private ElementalStrikePhysics() {}

    /**
     * Returns the unit direction an object at objectCenter should fly. The base is fallbackDir
     * normalized when its squared length exceeds 0.001, otherwise the player's look. The aim
     * target wins only when it lies more than 2 blocks deeper along that base than the object, and
     * the object-to-target direction has a dot product above 0.5 with the base (within about 60
     * degrees). Example: eye at the origin, look (0,0,1), object at (0,0,3) with depth 3, target
     * (4,0,10) with depth 10; (4,0,7) normalizes to about (0.50,0,0.87) with a dot of 0.87, so
     * that direction is returned.
     */
    public static class_243 resolveStrikeDirection(class_3222 player, class_243 objectCenter, class_243 aimTarget, class_243 fallbackDir) {
        class_243 look = (fallbackDir != null && fallbackDir.method_1027() > 0.001) ? fallbackDir.method_1029() : player.method_5828(1.0f);
        // A null target, or the zero-vector constant itself (compared by identity), means there is
        // no aim target.
        if (aimTarget == null || aimTarget == class_243.field_1353) return look;
        class_243 playerEye = player.method_33571();
        double targetDepth = aimTarget.method_1020(playerEye).method_1026(look);
        double objectDepth = objectCenter.method_1020(playerEye).method_1026(look);
        if (targetDepth > objectDepth + 2.0) {
            class_243 targetVec = aimTarget.method_1020(objectCenter);
            if (targetVec.method_1027() > 0.001) {
                class_243 norm = targetVec.method_1029();
                if (norm.method_1026(look) > 0.5) {
                    return norm;
                }
            }
        }
        return look;
    }

    /**
     * Delegates with the zero-vector constant as the aim target, so strikes follow the look
     * direction.
     */
    public static boolean intercept(class_3222 player, String comboName, String element, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick) {
        return intercept(player, comboName, element, class_243.field_1353, isPerfect, isHold, holdDuration, isLeftClick);
    }

    /**
     * Tries the strike in a fixed order: the player's own unlaunched floating blocks, then other
     * transmutable entities, then draining water for AGUA, then an earth wall, then a matching
     * block that its push moves. Returns false if none of these takes the strike.
     */
    public static boolean intercept(class_3222 player, String comboName, String element, class_243 aimTarget, boolean isPerfect, boolean isHold, long holdDuration, boolean isLeftClick) {
        class_3218 world = (class_3218) player.method_37908();
        class_243 look = player.method_5828(1.0f);

        // Aim toward the given aim target, if any, instead of the plain look direction.
        if (aimTarget != null && aimTarget != class_243.field_1353) {
            // The convergence origin sits 0.2 below eye height, the same height at which
            // executeWaterBladeConversion spawns its arrows.
            class_243 startPos = new class_243(player.method_23317(), player.method_23320() - 0.2, player.method_23321());
            class_243 convergedDirection = aimTarget.method_1020(startPos).method_1029();
            // A target at the origin point normalizes to a zero vector, and this check keeps the
            // plain look in that case.
            if (convergedDirection.method_1027() > 0.001) {
                look = convergedDirection;
            }
        }

        class_243 rayStart = player.method_33571();
        // A 5-block sight segment along the adjusted look, tested against entity boxes in step 2.
        class_243 rayEnd = rayStart.method_1019(look.method_1021(5.0));
        class_238 searchBox = player.method_5829().method_1014(5.0);

        // Only living KineticTransmutable entities other than the player, inside the player's box
        // grown by 5, are kept. The cast in step 2 relies on this filter.
        List<class_1297> candidateEntities = world.method_8333(player, searchBox, e -> e instanceof KineticTransmutable && e.method_5805());

        // Step 1: the player's own floating earth blocks that have not been launched yet
        float forceMultiplier = isPerfect ? 1.25f : 1.0f;
        for (class_1297 candidate : candidateEntities) {
            // The first matching block in query order is struck and ends the call, with no check
            // that it lies in front of the player.
            if (candidate instanceof FloatingEarthBlockEntity block && !block.isLaunched() && block.getOwnerId() == player.method_5628()) {
                class_243 strikeDir = resolveStrikeDirection(player, block.method_19538(), aimTarget, look);
                block.onKineticStrike(player, strikeDir, forceMultiplier);
                return true;
            }
        }

        // Step 2: other transmutable entities near the line of sight
        for (class_1297 candidate : candidateEntities) {
            KineticTransmutable transmutable = (KineticTransmutable) candidate;
            // Floating blocks that step 1 skipped (launched or owned by someone else) still reach
            // this point if they accept the element.
            if (transmutable.canBeTransmutedBy(player, element)) {
                class_243 entityCenter = candidate.method_19538().method_1031(0.0, candidate.method_17682() * 0.5, 0.0);
                double dist = rayStart.method_1022(entityCenter);
                // Distance is measured from the eye to the body center, while the search box grows
                // from the bounding box, so the query can return entities farther than 5.
                if (dist > 5.0) continue;

                class_238 entityBox = candidate.method_5829().method_1014(0.5);
                boolean inSightRay = entityBox.method_992(rayStart, rayEnd).isPresent();
                class_243 toCenter = entityCenter.method_1020(rayStart).method_1029();
                double dot = look.method_1026(toCenter);

                // Any one condition is enough: the sight segment hits the box grown by 0.5, the
                // center lies within about 78 degrees of the aim (dot at least 0.2), or the entity
                // is within 4 blocks in any direction. The first candidate that qualifies is
                // struck.
                if (inSightRay || dot >= 0.2 || dist <= 4.0) {
                    // El muro dispara según el LOOK exacto del jugador.
                    class_243 strikeDir = (transmutable instanceof FireWallEntity) 
                            ? player.method_5828(1.0f) 
                            : resolveStrikeDirection(player, entityCenter, aimTarget, look);
                    transmutable.onKineticStrike(player, strikeDir, forceMultiplier);
                    return true;
                }
            }
        }

        // Step 3: Interception of source blocks (AGUA transmutation or ELEMENTAL block push/wall push)
        if ("AGUA".equals(element)) {
            // Checks the six neighbours of the block one above the player's feet, in Direction
            // order, and drains only the first match.
            class_2338 checkPos = player.method_24515().method_10084();
            boolean hasWaterSource = false;
            for (class_2350 dir : class_2350.values()) {
                class_2338 neighbor = checkPos.method_10093(dir);
                if (world.method_8320(neighbor).method_27852(class_2246.field_10382) || world.method_8320(neighbor).method_27852(class_2246.field_10295)) {
                    hasWaterSource = true;
                    // Drain it
                    world.method_8501(neighbor, class_2246.field_10124.method_9564());
                    break;
                }
            }

            // Blades fire only after a source was drained; otherwise AGUA falls through to the
            // block steps.
            if (hasWaterSource) {
                executeWaterBladeConversion(world, player, look);
                return true;
            }
        }

        // The block trace reaches 6 blocks, one more than the entity segment, along the same
        // adjusted look.
        class_243 blockRayEnd = player.method_33571().method_1019(look.method_1021(6.0));
        class_3965 blockHit = world.method_17742(new class_3959(
                player.method_33571(), blockRayEnd,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1345, player));

        if (blockHit.method_17783() == class_239.class_240.field_1332) {
            class_2338 hitPos = blockHit.method_17777();
            class_2680 state = world.method_8320(hitPos);
            class_2350 hitSide = blockHit.method_17780();

            // Only side faces can start a wall. The block is tested as TIERRA whatever the strike
            // element is, so any element can launch an earth wall.
            if (hitSide != class_2350.field_11036 && hitSide != class_2350.field_11033) {
                if (ElementalStrikeResolver.isHomologous("TIERRA", state)) {
                    EarthWallStructureDetector.ValidWallStructure wallStruct =
                            EarthWallStructureDetector.detectWall(world, hitPos, hitSide);

                    if (wallStruct != null) {
                        EarthWallEntity.spawnFromStructure(
                                world, player, wallStruct, aimTarget, player.method_5828(1.0f), forceMultiplier);
                        return true;
                    }
                }
            }

            // For any element other than TIERRA, this branch ends in executeContiguousBlockPush,
            // which returns false for them, so the call returns false.
            if (ElementalStrikeResolver.isHomologous(element, state)) {
                if ("TIERRA".equals(element)) {
                    class_2680 above = world.method_8320(hitPos.method_10084());
                    // A hit counts as ground when the top face was struck or the block above is
                    // air or not solid. Striking the side of a one-high stone step gives a wave;
                    // striking the side of a stone wall with stone on top gives a push.
                    boolean isGroundSurface = (hitSide == class_2350.field_11036) ||
                            above.method_26215() ||
                            !above.method_26212(world, hitPos.method_10084());

                    if (isGroundSurface) {
                        SeismicWaveScheduler.scheduleWave(world, player, hitPos, look, forceMultiplier);
                        return true;
                    } else {
                        // TIERRA reports success whatever the push returns.
                        executeContiguousBlockPush(world, player, hitPos, state, look, aimTarget, forceMultiplier, element);
                        return true;
                    }
                } else if (executeContiguousBlockPush(world, player, hitPos, state, look, aimTarget, forceMultiplier, element)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The contiguous structure is collected before any block is removed, so the removals cannot
     * change which blocks are taken. Returns whether any block was moved.
     */
    public static boolean executeContiguousBlockPush(class_3218 world, class_3222 player, class_2338 startPos, class_2680 state, class_243 look, class_243 aimTarget, float forceMultiplier, String element) {
        class_6862<class_2248> elementTag = ElementalStrikeResolver.getBlockTagForElement(element);
        // The flood fill runs for every element, but only TIERRA acts on the list. Other elements
        // leave the world unchanged and return false.
        List<class_2338> structure = findContiguousBlocks(world, startPos, elementTag, state);

        if ("TIERRA".equals(element)) {
            for (class_2338 pos : structure) {
                class_2680 blockState = world.method_8320(pos);
                // Each state is read before its block is set to air with flag 3, so the floating
                // block copies it and spawns into an empty spot.
                world.method_8652(pos, class_2246.field_10124.method_9564(), 3);

                FloatingEarthBlockEntity block = FloatingEarthBlockEntity.spawnAtPosition(world, player, pos, blockState);
                class_243 blockCenter = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
                // Each block resolves its own direction from its own center against the player's
                // current look, so blocks in one push can fly in slightly different directions
                // toward a shared target.
                class_243 strikeDir = resolveStrikeDirection(player, blockCenter, aimTarget, player.method_5828(1.0f));
                block.onKineticStrike(player, strikeDir, forceMultiplier);
            }

            // The two sounds play once at the start block, not once per block.
            world.method_8396(null, startPos, class_3417.field_16865, class_3419.field_15248, 1.2f, 0.6f);
            world.method_8396(null, startPos, class_3417.field_15152, class_3419.field_15248, 0.8f, 1.6f);
            return true;
        }
        return false;
    }

    /**
     * Pushes with no aim target and a multiplier of 1.0, and discards the result.
     */
    public static void executeContiguousBlockPush(class_3218 world, class_3222 player, class_2338 startPos, class_2680 state, class_243 look, String element) {
        executeContiguousBlockPush(world, player, startPos, state, look, class_243.field_1353, 1.0f, element);
    }

    public static void executeWaterBladeConversion(class_3218 world, class_3222 player, class_243 look) {
        for (int i = -1; i <= 1; i++) {
            // The offsets are -0.15, 0 and 0.15 radians about the vertical axis, a fan about 17
            // degrees wide.
            double angleOffset = (i * 0.15);
            class_243 dir = look.method_1024((float) angleOffset).method_1029();

            class_1667 waterBlade = new class_1667(world, player);
            // The position uses look, not the fanned dir, so all three arrows start at one point
            // 1.5 blocks ahead horizontally and 0.2 below eye height.
            waterBlade.method_5814(player.method_23317() + (look.field_1352 * 1.5),
                    player.method_23320() - 0.2,
                    player.method_23321() + (look.field_1350 * 1.5));

            waterBlade.method_7485(dir.field_1352 * 2.2, dir.field_1351 * 2.2, dir.field_1350 * 2.2, 2.2f, 1.0f);
            waterBlade.method_7438(8.0); // High damage
            world.method_8649(waterBlade);

            // The particles burst where each arrow spawned, which is the same point for all three.
            class_243 spawnPos = waterBlade.method_19538();
            world.method_14199(class_2398.field_11202,
                    spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350,
                    15, 0.15, 0.15, 0.15, 0.1);
            world.method_14199(class_2398.field_18306,
                    spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350,
                    8, 0.1, 0.1, 0.1, 0.05);
        }

        // The sounds play once at the player's block after all three arrows are out.
        world.method_8396(null, player.method_24515(), class_3417.field_14876, class_3419.field_15248, 1.3f, 1.4f);
        world.method_8396(null, player.method_24515(), class_3417.field_15001, class_3419.field_15248, 1.0f, 1.6f);
    }

    /**
     * A breadth-first flood fill over the six face neighbours. A position joins the result when it
     * carries the tag (if one is given) or is the same block as baseState. Only positions that
     * join expand further, so a non-matching block stops the spread. Positions are marked when
     * they are queued, so none is read twice. The nearest matches by step count fill the cap
     * first, and if start itself does not match, the result is empty.
     */
    private static List<class_2338> findContiguousBlocks(class_3218 world, class_2338 start, class_6862<class_2248> tag, class_2680 baseState) {
        List<class_2338> result = new ArrayList<>();
        Queue<class_2338> queue = new LinkedList<>();
        Set<class_2338> visited = new HashSet<>();

        queue.add(start);
        visited.add(start);

        // The loop ends as soon as 12 positions match, even with positions still queued.
        while (!queue.isEmpty() && result.size() < MAX_CONTIGUOUS_BLOCKS) {
            class_2338 current = queue.poll();
            class_2680 currentState = world.method_8320(current);

            boolean matches = false;
            if (tag != null && currentState.method_26164(tag)) {
                matches = true;
            } else if (currentState.method_26204() == baseState.method_26204()) {
                matches = true;
            }

            if (matches) {
                result.add(current);
                for (class_2350 dir : class_2350.values()) {
                    class_2338 neighbor = current.method_10093(dir);
                    if (!visited.contains(neighbor)) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }

        return result;
    }
}
