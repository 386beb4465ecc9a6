/*
 * Fires one cone-shaped flame pulse on the server. A block raycast along the look direction sets
 * how far the cone reaches. Cubes sampled along that ray then collect living, non-spectator
 * entities, which are damaged, set on fire and pushed. The caster gets a slight recoil, a
 * temporary light block is placed ahead, and a visual packet is sent with the cut range. Light
 * blocks are tracked in one static list shared by all pulses and worlds, and tick() must run once
 * per server tick to age them and put back the original block after three ticks.
 */
package com.ixveria.elementos.common.combat;

import com.ixveria.elementos.common.network.s2c.FlameStreamVisualS2CPacket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Pulso tipo llamarada en forma de cono.
 * Daño por contacto, empuje leve, fuego tras impacto y luz breve delante del jugador.
 */
public final class FlameStreamManager {

    private FlameStreamManager() {}

    public static void executePulse(class_3218 level, class_1657 player, class_243 origin, class_243 look, float potency) {
        // Normalized so every distance below is in blocks, whatever the length of look.
        class_243 d = look.method_1029();
        double range = 6.5D;
        class_243 end = origin.method_1019(d.method_1021(range));
        // Block-only raycast that skips fluids and the caster, so the pulse passes through water
        // and stops only at collidable blocks.
        class_3965 bhr = level.method_17742(new class_3959(
                origin,
                end,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
        ));
        double effectiveRange = range;
        if (bhr.method_17783() != class_239.class_240.field_1333) {
            // The cone stops at the hit point, floored at 0.5; e.g. a wall 2.3 blocks away leaves
            // samples at 0.8, 1.3 and 1.8 only.
            effectiveRange = Math.max(0.5D, origin.method_1022(bhr.method_17784()));
            // Fire goes in the neighbour on the struck face's side, the open block the pulse came
            // through, and only when that block is air or replaceable.
            class_2338 burnPos = bhr.method_17777().method_10093(bhr.method_17780());
            if (level.method_8320(burnPos).method_26215() || level.method_8320(burnPos).method_45474()) {
                level.method_8501(burnPos, class_2246.field_10036.method_9564());
            }
            level.method_14199(class_2398.field_11239,
                    bhr.method_17784().field_1352, bhr.method_17784().field_1351, bhr.method_17784().field_1350,
                    4, 0.1, 0.1, 0.1, 0.05);
        }

        // Cubes overlap, so the same mob can appear in several; add() returning false keeps
        // damage, fire and knockback to once per pulse.
        Set<class_1297> hurt = new HashSet<>();
        double inc = 0.5D;
        // At full range the samples run 0.8, 1.3, ... 6.3, twelve steps, because 6.8 exceeds 6.5;
        // the tip is covered only by the last cube's half-width.
        for (double dist = 0.80D; dist <= effectiveRange; dist += inc) {
            class_243 p = origin.method_1019(d.method_1021(dist));
            double coneProgress = dist / range;
            // The half-width grows over the full 6.5 even when the range is cut: 0.35 at the origin
            // up to 1.2 at 6.5. At 3.3 it is 0.35 + 0.51*0.85 ≈ 0.78.
            double r = 0.35D + (coneProgress * 0.85D);
            class_238 box = new class_238(p.field_1352 - r, p.field_1351 - r, p.field_1350 - r, p.field_1352 + r, p.field_1351 + r, p.field_1350 + r);
            List<class_1297> list = level.method_8333(player, box, e -> e instanceof class_1309 && e.method_5805() && !e.method_7325());
            for (class_1297 e : list) {
                if (hurt.add(e)) {
                    class_1309 le = (class_1309) e;
                    // Damage scales linearly with potency: 1.0 gives 4.5, 2.0 gives 9.
                    float dmg = 4.5F * potency;
                    le.method_5639(4);
                    le.method_5643(level.method_48963().method_48802(player), dmg);
                    // A push of 0.4 along the pulse plus a 0.08 lift is added to the current
                    // velocity rather than replacing it.
                    class_243 knock = d.method_1021(0.4D).method_1031(0, 0.08D, 0);
                    le.method_18799(le.method_18798().method_1019(knock));
                    le.field_6037 = true;
                }
            }
        }

        // Recoil takes 0.04 of the horizontal direction off the caster's velocity and leaves
        // vertical motion untouched.
        player.method_18799(player.method_18798().method_1023(d.field_1352 * 0.04D, 0, d.field_1350 * 0.04D));

        player.field_6037 = true;

        // The light sits 3 blocks ahead, or just short of the cut hit distance if that is closer,
        // so it falls in the open block before the struck face.
        class_243 lightPos = origin.method_1019(d.method_1021(Math.min(effectiveRange - 0.01D, 3.0D)));
        class_2338 bp = new class_2338((int) Math.floor(lightPos.field_1352), (int) Math.floor(lightPos.field_1351), (int) Math.floor(lightPos.field_1350));
        class_2680 cur = level.method_8320(bp);
        // An existing light block is accepted too, so a repeated pulse can refresh it instead of
        // skipping the light.
        if (cur.method_26215() || cur.method_45474() || cur.method_27852(class_2246.field_31037)) {
            boolean alreadyTracked = false;
            // Linear search over every tracked light; a match in the same world and block only
            // resets its countdown and keeps the first recorded original state.
            for (TimedLight tl : activeTimedLights) {
                if (tl.world == level && tl.pos.equals(bp)) {
                    tl.ticksRemaining = 3;
                    alreadyTracked = true;
                    break;
                }
            }
            if (!alreadyTracked) {
                // When the spot already holds a light block not tracked here, air is stored as the
                // original, so expiry clears it instead of putting a light back.
                activeTimedLights.add(new TimedLight(level, bp, cur.method_27852(class_2246.field_31037) ? class_2246.field_10124.method_9564() : cur, 3));
                try {
                    // If setting the level 15 property throws, no block is placed, but the entry
                    // stays tracked and is dropped on expiry because the block is then not a
                    // light.
                    level.method_8501(bp, class_2246.field_31037.method_9564().method_11657(class_2741.field_12538, 15));
                } catch (Exception ignored) {}
            }
        }

        // Llamarada principal + segunda capa de sonido.
        level.method_43128(null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_15013,
                class_3419.field_15248,
                0.85F,
                1.3F);
        level.method_43128(null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_14970,
                class_3419.field_15248,
                0.7F,
                1.1F);

        // Clients receive the cut range, so the drawn flame stops at the wall.
        FlameStreamVisualS2CPacket.sendPulse(level, player, origin, d, effectiveRange);
    }

    /**
     * Shared by every pulse and world with no locking, so executePulse and tick must not run at
     * the same time.
     */
    private static final List<TimedLight> activeTimedLights = new ArrayList<>();

    private static class TimedLight {
        private final class_3218 world;
        private final class_2338 pos;
        private final class_2680 originalState;
        private int ticksRemaining;

        TimedLight(class_3218 world, class_2338 pos, class_2680 originalState, int ticks) {
            this.world = world;
            this.pos = pos;
            this.originalState = originalState;
            this.ticksRemaining = ticks;
        }
    }

    /**
     * A light created with 3 lasts three calls. It is restored only if the block is still a light
     * block, so anything placed there meanwhile is kept, and the entry is removed either way.
     */
    public static void tick() {
        Iterator<TimedLight> it = activeTimedLights.iterator();
        while (it.hasNext()) {
            TimedLight tl = it.next();
            tl.ticksRemaining--;
            if (tl.ticksRemaining <= 0) {
                if (tl.world.method_8320(tl.pos).method_27852(class_2246.field_31037)) {
                    tl.world.method_8501(tl.pos, tl.originalState != null ? tl.originalState : class_2246.field_10124.method_9564());
                }
                it.remove();
            }
        }
    }
}
