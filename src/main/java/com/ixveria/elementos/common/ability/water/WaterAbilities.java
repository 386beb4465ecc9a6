/*
 * Registers four water abilities; each nested class supplies an id, the element "AGUA" and an
 * execute step driven by the AbilityContext's world and look vector. The first two need a water
 * source near the player and hand its extraction origin to WaterWhipProjectileManager.spawnWhip;
 * when there is none they show a message, spawn particles and play a sound instead. The other two
 * act along the look ray: one hurts living entities around a 12-unit ray, and the other hurts them
 * over 16 units or, with the alt modifier, builds a rising ramp of up to six blocks.
 */
package com.ixveria.elementos.common.ability.water;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.ability.AbilityRegistry;
import com.ixveria.elementos.common.combat.EnvironmentalMediaChecker;
import com.ixveria.elementos.common.combat.WaterWhipProjectileManager;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class WaterAbilities {
    private WaterAbilities() {}

    /**
     * Creates one instance of each ability and registers it; the ids run from WATER_1 to WATER_4.
     */
    public static void registerAll() {
        AbilityRegistry.register(new PreparacionFluida());
        AbilityRegistry.register(new LatigoAgua());
        AbilityRegistry.register(new DisparoGlobulo());
        AbilityRegistry.register(new LanzaHielo());
    }

    public static class PreparacionFluida implements Ability {
        @Override public String getId() { return "WATER_1"; }
        @Override public String getElement() { return "AGUA"; }
        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_243 look = ctx.look();
            // The search radius is 5.0; a null result means no source was found and sends the
            // method down the failure path below.
            EnvironmentalMediaChecker.WaterSource source = EnvironmentalMediaChecker.findNearbyWaterSource(world, player, 5.0);
            if (source == null) {
                // The message, four particles and a low sound (volume 0.6, pitch 0.5) take the
                // place of the whip; the return stops spawnWhip from running without a source.
                player.method_7353(class_2561.method_43470("[Falla Elemental] No hay fuente de agua, hielo o lluvia cercana."), true);
                world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23320() - 0.2, player.method_23321(), 4, 0.1, 0.1, 0.1, 0.01);
                world.method_8396(null, player.method_24515(), class_3417.field_15237, class_3419.field_15248, 0.6f, 0.5f);
                return;
            }
            // A perfect context doubles the multiplier passed to spawnWhip, giving 2.0 instead of
            // 1.0.
            float mult = ctx.isPerfect() ? 2.0f : 1.0f;
            WaterWhipProjectileManager.spawnWhip(world, player, source.extractionOrigin(), look, mult);
        }
    }

    public static class LatigoAgua implements Ability {
        @Override public String getId() { return "WATER_2"; }
        @Override public String getElement() { return "AGUA"; }
        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_243 look = ctx.look();
            // Same flow as PreparacionFluida except for the radius, which is 6.0 instead of 5.0.
            EnvironmentalMediaChecker.WaterSource source = EnvironmentalMediaChecker.findNearbyWaterSource(world, player, 6.0);
            if (source == null) {
                player.method_7353(class_2561.method_43470("[Falla Elemental] No hay fuente de agua, hielo o lluvia cercana."), true);
                world.method_14199(class_2398.field_11204, player.method_23317(), player.method_23320() - 0.2, player.method_23321(), 4, 0.1, 0.1, 0.1, 0.01);
                world.method_8396(null, player.method_24515(), class_3417.field_15237, class_3419.field_15248, 0.6f, 0.5f);
                return;
            }
            float mult = ctx.isPerfect() ? 2.0f : 1.0f;
            WaterWhipProjectileManager.spawnWhip(world, player, source.extractionOrigin(), look, mult);
        }
    }

    public static class DisparoGlobulo implements Ability {
        @Override public String getId() { return "WATER_3"; }
        @Override public String getElement() { return "AGUA"; }
        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_243 look = ctx.look();
            class_243 origin = player.method_33571();
            // d runs 1.0, 1.6, 2.2 and so on up to 11.8, because the next step, 12.4, exceeds
            // 12.0, so the beam is drawn as 19 points of four particles each.
            for (double d = 1.0; d <= 12.0; d += 0.6) {
                class_243 p = origin.method_1019(look.method_1021(d));
                world.method_14199(class_2398.field_18306, p.field_1352, p.field_1351, p.field_1350, 4, 0.1, 0.1, 0.1, 0.0);
            }
            // The hit area is the axis-aligned box spanning the ray's two ends, grown by 1.5 on
            // every side, so a diagonal aim also reaches entities well off the ray.
            class_238 box = new class_238(origin, origin.method_1019(look.method_1021(12.0))).method_1014(1.5);
            // Each living entity in the box except the caster takes 7.5 damage and two effects
            // lasting 30 ticks, with amplifiers 2 and 1.
            world.method_8390(class_1309.class, box, e -> e != player).forEach(living -> {
                living.method_5643(world.method_48963().method_48831(), 7.5f);
                living.method_6092(new class_1293(class_1294.field_5909, 30, 2, false, false));
                living.method_6092(new class_1293(class_1294.field_5911, 30, 1, false, false));
            });
            world.method_8396(null, ctx.playerPos(), class_3417.field_14737, class_3419.field_15248, 1.0f, 1.6f);
        }
    }

    public static class LanzaHielo implements Ability {
        @Override public String getId() { return "WATER_4"; }
        @Override public String getElement() { return "AGUA"; }
        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_243 look = ctx.look();
            class_243 origin = player.method_33571();
            // Without the alt modifier this is a 16-unit beam; with it, a ramp is built and
            // nothing is damaged.
            if (!ctx.isAltModifier()) {
                for (double d = 1.0; d <= 16.0; d += 0.5) {
                    class_243 p = origin.method_1019(look.method_1021(d));
                    world.method_14199(class_2398.field_28013, p.field_1352, p.field_1351, p.field_1350, 4, 0.1, 0.1, 0.1, 0.02);
                }
                // Uses the same box approach as DisparoGlobulo, but 16 units long and grown by
                // 1.2; the particle loop before it draws 31 points in steps of 0.5.
                class_238 box = new class_238(origin, origin.method_1019(look.method_1021(16.0))).method_1014(1.2);
                world.method_8390(class_1309.class, box, e -> e != player).forEach(living -> {
                    // Deals 12.0 damage from a source built with the player, then passes 140 to
                    // method_32317.
                    living.method_5643(world.method_48963().method_48802(player), 12.0f);
                    living.method_32317(140);
                });
                world.method_8396(null, ctx.playerPos(), class_3417.field_15081, class_3419.field_15248, 1.2f, 1.5f);
            } else {
                // Each step i moves i blocks up and truncates look.x*i and look.z*i toward zero.
                // For look.x 0.7 and look.z 0 the x offsets are 0, 1, 2, 2, 3, 4, so some steps
                // sit straight above the previous one.
                class_2338 base = player.method_24515();
                for (int i = 1; i <= 6; i++) {
                    class_2338 rampPos = base.method_10069((int)(look.field_1352 * i), i, (int)(look.field_1350 * i));
                    // Only air is replaced, using the block's default state; occupied positions
                    // are skipped, which leaves gaps in the ramp instead of breaking blocks.
                    if (world.method_8320(rampPos).method_26215()) {
                        world.method_8501(rampPos, class_2246.field_10110.method_9564());
                    }
                }
                world.method_8396(null, ctx.playerPos(), class_3417.field_27852, class_3419.field_15248, 1.0f, 1.2f);
            }
        }
    }
}
