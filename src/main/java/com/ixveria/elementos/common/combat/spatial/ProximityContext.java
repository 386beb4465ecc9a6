package com.ixveria.elementos.common.combat.spatial;

import com.ixveria.elementos.common.combat.earth.EarthWallStructureDetector;
import com.ixveria.elementos.common.entity.KineticTransmutable;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3965;

/**
 * Encapsulates contextual data of player proximity.
 *
 * @param primaryMeleeTarget    Closest living entity within melee reach and line of sight.
 * @param distanceToTarget      Distance from the player's eyes to the primary melee target's surface.
 * @param transmutableTarget    Owned idle earth block, or nearest kinetic entity in front of the player.
 * @param wallStructure3x3      Detected 3x3 wall on the faced block, if any.
 * @param interceptableThreats  Projectiles close to the player.
 * @param surfaceHit            Hit result from line casting against localized blocks.
 * @param isMeleeRange          Flag indicating whether primaryMeleeTarget is within maximum melee reach.
 */
public record ProximityContext(
        class_1309 primaryMeleeTarget,
        double distanceToTarget,
        KineticTransmutable transmutableTarget,
        EarthWallStructureDetector.ValidWallStructure wallStructure3x3,
        List<class_1297> interceptableThreats,
        class_3965 surfaceHit,
        boolean isMeleeRange
) {
    // Maximum melee interaction range
    public static final double MAX_MELEE_RANGE = 3.4;

    /**
     * Returns an empty context with no targets.
     */
    public static ProximityContext empty() {
        // MAX_VALUE distance and nulls match the scanner's no-target state.
        // Collections.emptyList() is immutable, so callers must not add to it.
        return new ProximityContext(null, Double.MAX_VALUE, null, null, Collections.emptyList(), null, false);
    }

    public boolean hasMeleeTarget() {
        // Liveness is checked on each call rather than at scan time, and isMeleeRange must also
        // hold.
        return isMeleeRange && primaryMeleeTarget != null && primaryMeleeTarget.method_5805();
    }

    public boolean hasTransmutable() {
        return transmutableTarget != null;
    }

    public boolean has3x3Wall() {
        return wallStructure3x3 != null;
    }
}
