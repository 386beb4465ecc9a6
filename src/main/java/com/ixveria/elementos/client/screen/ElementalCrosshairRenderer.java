package com.ixveria.elementos.client.screen;

import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackState;
import com.ixveria.elementos.client.combat.MartialBufferController;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.passive.BendingEnvironmentChecker;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Elemental crosshair renderer.
 * Reflects activation states with a dynamic charge ring
 * and per-element colors.
 */
public final class ElementalCrosshairRenderer {

    /**
     * These values persist across frames. Smoothing and spin advance once per render call, so
     * their speed follows the frame rate.
     */
    private static float animatedChargeProgress = 0.0f;
    private static float animatedSpinAngle = 0.0f;

    private ElementalCrosshairRenderer() {}

    public static void render(class_332 context, int screenWidth, int screenHeight, float tickDelta) {
        class_310 client = class_310.method_1551();
        // Returns without drawing when there is no player, when the options flag field_1842 is
        // set, or when the combat stance is off.
        if (client.field_1724 == null || client.field_1690.field_1842 || !MaestroElementosClient.combatStanceActive) return;

        int cx = screenWidth / 2;
        int cy = screenHeight / 2;

        // 1. REMOTE FLOATING EARTH CONTROL (Long-Range Ballistic Mortar Crosshair)
        if (MaestroElementosClient.isControllingFloatingEarthBlock(client.field_1724)) {
            renderBallisticMortarCrosshair(context, cx, cy, tickDelta);
            return;
        }

        // 2. STANDARD / DEFENSIVE COMBAT CROSSHAIR
        String element = BendingEnvironmentChecker.getActiveElement(client.field_1724);
        int elementColor = getElementColor(element);
        int glowColor = getElementGlowColor(element);

        boolean inDefense = MaestroElementosClient.defenseStanceActive;
        MartialAttackState state = MartialActionQueue.getCurrentState();
        boolean isOptimal = MartialActionQueue.isOptimalTimingWindow();
        boolean isDesbalanced = MartialBufferController.isDesbalanced() || state == MartialAttackState.DESBALANCE;

        // Interpolate charge progress directly and smoothly
        float targetCharge = 0.0f;
        if (state == MartialAttackState.CHARGING || 
            state == MartialAttackState.CHANNELING ||
            ComboHUDOverlay.isHoldingAny()) {
            targetCharge = 1.0f;
        }
        // Moves 15% of the remaining distance toward the target on each call. Starting from 0,
        // that gives 0.15, then 0.2775, and so on.
        animatedChargeProgress = class_3532.method_16439(0.15f, animatedChargeProgress, targetCharge);

        // Rotation pulsing speed increases as charge builds up or is at Optimal window
        animatedSpinAngle += isDesbalanced ? 0 : (isOptimal ? 8.0f : 1.0f + animatedChargeProgress * 5.0f);

        // Base rotating elements radius. Pulsates tighter as charge is accumulated.
        float currentRadius = class_3532.method_16439(animatedChargeProgress, inDefense ? 8.5f : 11.5f, 6.5f);
        
        // Dynamic pulsing effect for desbalanced / optimal states
        if (isDesbalanced) {
            currentRadius = 5.5f; // Collapsed inwards
        } else if (isOptimal) {
            currentRadius = 14.0f; // Expanded outwards
        }

        // The angle is wrapped to 0-360 before converting to radians.
        float spinRad = (float) Math.toRadians(animatedSpinAngle % 360.0f);

        // Draw center focus dot (with dynamic color shift)
        context.method_25294(cx - 2, cy - 2, cx + 2, cy + 2, 0xAA000000); // Shadow
        int centerDotColor = isDesbalanced ? 0xFFFF3333 : (isOptimal ? 0xFFFFD700 : elementColor);
        context.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, centerDotColor);

        // Draw 4 segments of the rotating Bagua (Trigram ring) representing combo count hits (max 4)
        int comboLength = ComboHUDOverlay.getComboBuffer().getSequence().size();

        for (int i = 0; i < 4; i++) {
            // Four segments sit 90 degrees apart. Only the first four combo steps can ever be lit.
            float baseAngle = (float) (i * (Math.PI / 2.0)) + spinRad;
            boolean isStepActive = i < comboLength;

            // Color priority is: off balance, then optimal window, then a lit step, then guard,
            // then the element color.
            int arcColor = isDesbalanced ? 0xFFFF3333 : 
                           (isOptimal ? 0xFFFFD700 : 
                           (isStepActive ? 0xFFFFFFFF : (inDefense ? 0xCCFFFFFF : elementColor)));
            int effectiveGlow = isDesbalanced ? 0xAAFF3333 : (isOptimal ? 0xAAFFD700 : glowColor);

            renderBaguaSegment(context, cx, cy, baseAngle, currentRadius, inDefense, arcColor, effectiveGlow);
        }

        // Draw threshold warning rim if Optimal or Desbalanced
        if (isDesbalanced) {
            drawRingOutline(context, cx, cy, (int) currentRadius + 2, 0xFFFF3333);
        } else if (isOptimal) {
            drawRingOutline(context, cx, cy, (int) currentRadius + 2, 0xFFFFD700);
        } else if (inDefense) {
            drawRingOutline(context, cx, cy, (int) currentRadius + 3, glowColor);
        }

        // Draw radial charge progress ring
        float chargeProgress = MartialActionQueue.getChargeProgress();
        // The meter is skipped for negligible progress so stray dots are not drawn at the top.
        if (chargeProgress > 0.001f) {
            renderRadialChargeMeter(context, cx, cy, 14.5f, chargeProgress, elementColor, glowColor);
        }
    }

    /**
     * Draws an elegant radial clock/charge progress ring around the crosshair.
     */
    private static void renderRadialChargeMeter(class_332 context, int cx, int cy, float radius, float progress, int color, int glowColor) {
        // Draw a faint outer track ring
        drawRingOutline(context, cx, cy, (int) radius, 0x55000000);

        // Draw progress arc
        float startAngle = (float) (-Math.PI / 2.0); // -90 degrees (top)
        float sweepAngle = (float) (progress * 2.0 * Math.PI);

        // Dots are placed every 1/36 of a turn (10 degrees), with at least 3. Points past the
        // sweep are clamped to its end. For example, progress 0.25 gives 9 segments from -90 to 0
        // degrees, while 0.02 stacks its last three dots at 7.2 degrees.
        int segments = Math.max(3, (int) (progress * 36));
        for (int i = 0; i <= segments; i++) {
            // Screen y grows downward, so -90 degrees is the top and increasing angles run
            // clockwise.
            float a = startAngle + (i / 36.0f) * (float) (2.0 * Math.PI);
            if (a > startAngle + sweepAngle) {
                a = startAngle + sweepAngle;
            }

            int px = Math.round(cx + class_3532.method_15362(a) * radius);
            int py = Math.round(cy + class_3532.method_15374(a) * radius);

            // At full charge every dot is gold. Otherwise dots alternate between orange and the
            // element color.
            int arcColor = (progress >= 1.0f) ? 0xFFFFD700 : (i % 2 == 0 ? 0xFFFF6600 : color);

            context.method_25294(px - 1, py - 1, px + 2, py + 2, glowColor & 0x77FFFFFF);
            context.method_25294(px, py, px + 1, py + 1, arcColor);
        }

        // Draw ready flash effect when fully charged
        if (progress >= 1.0f) {
            // Four white pips at the cardinal points mark a full charge.
            context.method_25294(cx - 1, (int) (cy - radius - 2.0f), cx + 1, (int) (cy - radius + 1.0f), 0xFFFFFFFF); // Top pip
            context.method_25294(cx - 1, (int) (cy + radius - 1.0f), cx + 1, (int) (cy + radius + 2.0f), 0xFFFFFFFF); // Bottom pip
            context.method_25294((int) (cx - radius - 2.0f), cy - 1, (int) (cx - radius + 1.0f), cy + 1, 0xFFFFFFFF); // Left pip
            context.method_25294((int) (cx + radius - 1.0f), cy - 1, (int) (cx + radius + 2.0f), cy + 1, 0xFFFFFFFF); // Right pip
        }
    }

    private static void renderBaguaSegment(class_332 context, int cx, int cy, float angle, float radius, boolean inDefense, int color, int glowColor) {
        // Eleven points (j from -5 to 5) spread evenly across the span. In guard that is 0.65 rad,
        // one point every 0.065 rad.
        float arcSpan = inDefense ? 0.65f : 0.40f; // Span in radians
        int steps = 5;
        for (int j = -steps; j <= steps; j++) {
            float subAngle = angle + ((j / (float) steps) * (arcSpan / 2.0f));
            int px = Math.round(cx + class_3532.method_15362(subAngle) * radius);
            int py = Math.round(cy + class_3532.method_15374(subAngle) * radius);

            // Draw micro-segment glow and solid core
            context.method_25294(px - 1, py - 1, px + 2, py + 2, glowColor & 0x66FFFFFF);
            context.method_25294(px, py, px + 1, py + 1, color);
        }
    }

    private static void drawRingOutline(class_332 context, int cx, int cy, int radius, int color) {
        // The passed alpha is always replaced by 0x44. The 16 dots are 22.5 degrees apart.
        int alphaColor = (color & 0x00FFFFFF) | 0x44000000; // Faint background alpha ring
        int segments = 16;
        for (int i = 0; i < segments; i++) {
            float a = (float) (i * 2 * Math.PI / segments);
            int x = Math.round(cx + class_3532.method_15362(a) * radius);
            int y = Math.round(cy + class_3532.method_15374(a) * radius);
            context.method_25294(x, y, x + 1, y + 1, alphaColor);
        }
    }

    /**
     * Exact, case-sensitive match. A null or unknown element falls back to the fire color.
     */
    public static int getElementColor(String element) {
        if ("FUEGO".equals(element))   return 0xFFFF4500; // Orange-red
        if ("AIRE".equals(element))    return 0xFF00E5FF; // Cyan Neon
        if ("AGUA".equals(element))    return 0xFF0088FF; // Ocean Blue
        if ("TIERRA".equals(element))  return 0xFF55CC00; // Earth green
        if ("OMNI".equals(element))    return 0xFFFFFFFF; // Pure White
        return 0xFFFF4500;
    }

    public static int getElementGlowColor(String element) {
        if ("FUEGO".equals(element))   return 0x88FF2200; // Red bloom
        if ("AIRE".equals(element))    return 0x880088FF; // Blue bloom
        if ("AGUA".equals(element))    return 0x880033CC; // Deep blue bloom
        if ("TIERRA".equals(element))  return 0x88339900; // Green bloom
        if ("OMNI".equals(element))    return 0xAA00FFFF; // Cyan bloom
        return 0x88FF4400;
    }

    private static void renderBallisticMortarCrosshair(class_332 context, int cx, int cy, float tickDelta) {
        class_310 client = class_310.method_1551();
        // Stays at 1.0 when no controlled block is found, which leaves the markers at their base
        // distances.
        float gravityMult = 1.0f;
        if (client.field_1724 != null) {
            FloatingEarthBlockEntity block = MaestroElementosClient.getControlledFloatingEarthBlock(client.field_1724);
            if (block != null) {
                gravityMult = block.getGravityMultiplier();
            }
        }

        // Sleek minimalist high-tech mortar/rifle scope
        int mainColor = 0xFFE5A638; // Amber
        int darkGlow = 0x88000000;
        int brightAccent = 0xFFFFF2A1; // Pale accent

        // Center solid tactical dot
        context.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, brightAccent);

        // Minimalist crosshair open-center (dynamic crosshair ring)
        drawRingOutline(context, cx, cy, 4, 0xAA000000);
        drawRingOutline(context, cx, cy, 3, mainColor);

        // Elegant structural side drop lines (Industrial Scope)
        int bracketDist = 18;
        context.method_25294(cx - bracketDist - 2, cy - 8, cx - bracketDist, cy + 8, darkGlow); // Shadow line
        context.method_25294(cx - bracketDist - 1, cy - 7, cx - bracketDist, cy + 7, mainColor);
        context.method_25294(cx - bracketDist, cy - 8, cx - bracketDist + 4, cy - 7, mainColor); // top hook
        context.method_25294(cx - bracketDist, cy + 7, cx - bracketDist + 4, cy + 8, mainColor); // bottom hook

        context.method_25294(cx + bracketDist, cy - 8, cx + bracketDist + 2, cy + 8, darkGlow); // Shadow line
        context.method_25294(cx + bracketDist, cy - 7, cx + bracketDist + 1, cy + 7, mainColor);
        context.method_25294(cx + bracketDist - 4, cy - 8, cx + bracketDist, cy - 7, mainColor); // top hook
        context.method_25294(cx + bracketDist - 4, cy + 7, cx + bracketDist, cy + 8, mainColor); // bottom hook

        // Steady, high-contrast gravity range markers under the center
        int drop1 = Math.round(8.0f * gravityMult);
        int drop2 = Math.round(16.0f * gravityMult);
        int drop3 = Math.round(26.0f * gravityMult);

        // [1] Short Range Centered Dot
        context.method_25294(cx - 3, cy + drop1 - 1, cx + 3, cy + drop1 + 1, darkGlow);
        context.method_25294(cx - 2, cy + drop1, cx + 2, cy + drop1 + 1, mainColor);

        // [2] Medium Range Structural Bar (accent)
        context.method_25294(cx - 5, cy + drop2 - 1, cx + 5, cy + drop2 + 1, darkGlow);
        context.method_25294(cx - 4, cy + drop2, cx + 4, cy + drop2 + 1, brightAccent);

        // [3] Long Range Broad Bar
        context.method_25294(cx - 7, cy + drop3 - 1, cx + 7, cy + drop3 + 1, darkGlow);
        context.method_25294(cx - 6, cy + drop3, cx + 6, cy + drop3 + 1, mainColor);

        // Thin vertical guide lines descending from center
        context.method_25294(cx - 1, cy + (drop1 / 2), cx + 1, cy + (drop1 / 2) + 1, 0xCCFFFFFF);
        context.method_25294(cx - 1, cy + ((drop1 + drop2) / 2), cx + 1, cy + ((drop1 + drop2) / 2) + 1, 0xCCFFFFFF);
        context.method_25294(cx - 1, cy + ((drop2 + drop3) / 2), cx + 1, cy + ((drop2 + drop3) / 2) + 1, 0xCCFFFFFF);

        // Subtle target-lock indicator (top range bar)
        long now = System.currentTimeMillis();
        // The pulse period is about 2π/0.006, roughly 1047 ms, and alpha swings between 120 and
        // 220.
        float pulse = (float) (Math.sin(now * 0.006) * 0.5 + 0.5);
        int pulseAlpha = (int) (120.0f + pulse * 100.0f);
        int pulseColor = (pulseAlpha << 24) | (mainColor & 0x00FFFFFF);
        context.method_25294(cx - 1, cy - 12, cx + 1, cy - 7, pulseColor);
    }
}
