/*
 * Keeps shared static state for a combat FOV offset, a camera roll and an impact trauma level.
 * tick, run once per game tick, stores each value as its previous value and then eases it toward a
 * target. The tickDelta getters blend previous and current values so rendering between ticks stays
 * smooth.
 */
package com.ixveria.elementos.client.camera;

import net.minecraft.class_3532;
import net.minecraft.class_742;

/**
 * Dynamische Kampf-Kamera: FOV-Offset, Roll aus der Seitwärtsbewegung und Trauma
 * aus Treffern.
 */
public final class CombatCameraDynamics {

	private static float currentCombatFovOffset = 0.0f;
	private static float prevCombatFovOffset = 0.0f;
	private static float currentRollDegrees = 0.0f;
	private static float prevRollDegrees = 0.0f;
	private static float impactTrauma = 0.0f;
	private static float prevImpactTrauma = 0.0f;

	private CombatCameraDynamics() {}

	public static void tick(class_742 player, boolean combatActive) {
		// Copying before updating makes the tickDelta getters span exactly this tick's change.
		prevCombatFovOffset = currentCombatFovOffset;
		prevRollDegrees = currentRollDegrees;
		prevImpactTrauma = impactTrauma;

		if (combatActive) {
			// Closes 18% of the remaining gap each tick: from 0 it reaches 0.9, then 1.638,
			// approaching 5.
			currentCombatFovOffset = class_3532.method_16439(0.18f, currentCombatFovOffset, 5.0f);
		} else {
			currentCombatFovOffset = class_3532.method_16439(0.4f, currentCombatFovOffset, 0.0f);
			// The easing only approaches zero, so it is snapped to an exact 0 once it is small.
			if (Math.abs(currentCombatFovOffset) < 0.05f) {
				currentCombatFovOffset = 0.0f;
			}
		}

		if (player != null && combatActive) {
			float sidewaysInput = player.field_6212;
			// Full sideways input of 1.0 gives a target roll of -1.2 degrees.
			float targetRoll = sidewaysInput * -1.2f;
			currentRollDegrees = class_3532.method_16439(0.18f, currentRollDegrees, targetRoll);
		} else {
			currentRollDegrees = class_3532.method_16439(0.45f, currentRollDegrees, 0.0f);
			if (Math.abs(currentRollDegrees) < 0.02f) {
				currentRollDegrees = 0.0f;
			}
		}

		if (impactTrauma > 0.001f) {
			// Linear decay: trauma of 1.0 reaches 0.04 after 8 ticks and 0 on the ninth.
			impactTrauma = Math.max(0.0f, impactTrauma - 0.12f);
		}
	}

	/** Trauma zwischen 0 und 1. */
	public static void addImpactTrauma(float amount) {
		// Clamped, so stacked hits saturate: 0.7 plus 0.5 stays at 1.
		impactTrauma = class_3532.method_15363(impactTrauma + amount, 0.0f, 1.0f);
	}

	/**
	 * Returns the raw per-tick value with no interpolation between ticks.
	 */
	public static float getFovOffset() {
		return currentCombatFovOffset;
	}

	public static float getFovOffset(float tickDelta) {
		return class_3532.method_16439(tickDelta, prevCombatFovOffset, currentCombatFovOffset);
	}

	public static float getRollDegrees() {
		return currentRollDegrees;
	}

	public static float getRollDegrees(float tickDelta) {
		return class_3532.method_16439(tickDelta, prevRollDegrees, currentRollDegrees);
	}

	public static float getImpactTrauma() {
		return impactTrauma;
	}

	public static float getImpactTrauma(float tickDelta) {
		return class_3532.method_16439(tickDelta, prevImpactTrauma, impactTrauma);
	}
}
