/*
 * Tests whether a struck block belongs to a free-standing 3x3 wall of blocks that
 * ElementalStrikeResolver.isHomologous accepts for "TIERRA". It returns the cells, the center, the
 * side and the struck state, or null. It flood-fills matching blocks up, down and both ways along
 * hAxisDir, then checks the count, the vertical and horizontal extents, and that no matching block
 * sits on either face.
 */
package com.ixveria.elementos.common.combat.earth;

import com.ixveria.elementos.common.combat.interceptor.ElementalStrikeResolver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

public final class EarthWallStructureDetector {
    public static record ValidWallStructure(
            List<class_2338> blockPositions,
            class_2338 centerPos,
            class_2350 hitSide,
            class_2680 representativeState
    ) {}

    private EarthWallStructureDetector() {}

    public static ValidWallStructure detectWall(class_1937 world, class_2338 hitPos, class_2350 hitSide) {
        // Two direction values are rejected outright, as is a struck block that does not match.
        if (hitSide == class_2350.field_11036 || hitSide == class_2350.field_11033) return null;
        
        class_2680 hitState = world.method_8320(hitPos);
        if (!ElementalStrikeResolver.isHomologous("TIERRA", hitState)) return null;

        class_2350 normalBack = hitSide.method_10153();
        // Neighbors are limited to four: method_10084, method_10074 and hAxisDir both ways. The
        // fill never steps along hitSide itself.
        class_2350 hAxisDir = hitSide.method_10170(); 

        // Flood-fill earth blocks within the plane of the hit face
        Set<class_2338> connected = new HashSet<>();
        Queue<class_2338> queue = new LinkedList<>();
        queue.add(hitPos);
        connected.add(hitPos);

        while (!queue.isEmpty()) {
            class_2338 current = queue.poll();
            // Once more than 16 cells are found, the next poll stops the fill with null. This
            // bounds the work when the strike lands in large terrain.
            if (connected.size() > 16) {
                return null;
            }

            class_2338[] neighbors = {
                current.method_10084(),
                current.method_10074(),
                current.method_10093(hAxisDir),
                current.method_10093(hAxisDir.method_10153())
            };

            for (class_2338 n : neighbors) {
                if (!connected.contains(n)) {
                    class_2680 nState = world.method_8320(n);
                    if (ElementalStrikeResolver.isHomologous("TIERRA", nState)) {
                        connected.add(n);
                        queue.add(n);
                    }
                }
            }
        }
        
        // Any count but 9 fails, including a group that stopped between 10 and 16 or overshot past
        // 16 without another poll.
        if (connected.size() != 9) {
            return null;
        }

        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minH = Integer.MAX_VALUE;
        int maxH = Integer.MIN_VALUE;

        for (class_2338 pos : connected) {
            minY = Math.min(minY, pos.method_10264());
            maxY = Math.max(maxY, pos.method_10264());
            
            int hCoord = (hitSide.method_10166() == class_2350.class_2351.field_11051) ? pos.method_10263() : pos.method_10260();
            minH = Math.min(minH, hCoord);
            maxH = Math.max(maxH, hCoord);
        }

        // Nine distinct cells inside a 3 by 3 box must fill it completely, so any gap or stray
        // cell fails here.
        if (maxY - minY + 1 != 3 || maxH - minH + 1 != 3) {
            return null;
        }

        // The wall must be one block thick
        for (class_2338 pos : connected) {
            // A matching block on either face of any cell rejects the wall, so it must be exactly
            // one block thick and free-standing on both sides.
            class_2338 front = pos.method_10093(hitSide);
            class_2338 back = pos.method_10093(normalBack);
            class_2680 frontState = world.method_8320(front);
            class_2680 backState = world.method_8320(back);
            
            if (ElementalStrikeResolver.isHomologous("TIERRA", frontState) || ElementalStrikeResolver.isHomologous("TIERRA", backState)) {
                return null;
            }
        }

        // Reaching this point means the nine cells fill the 3 by 3 box, so the search finds the
        // middle cell at minY+1, minH+1. hitPos is only a fallback.
        int midY = minY + 1;
        int midH = minH + 1;
        class_2338 center = null;
        for (class_2338 pos : connected) {
            int hCoord = (hitSide.method_10166() == class_2350.class_2351.field_11051) ? pos.method_10263() : pos.method_10260();
            if (pos.method_10264() == midY && hCoord == midH) {
                center = pos;
                break;
            }
        }
        
        if (center == null) {
            center = hitPos;
        }

        // The list is a copy of a HashSet, so its order carries no meaning.
        return new ValidWallStructure(new ArrayList<>(connected), center, hitSide, hitState);
    }
}
