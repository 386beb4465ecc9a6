/*
 * Defines the three earth abilities and registers one instance of each through registerAll. Every
 * ability reports the element "TIERRA", reads the world, look vector and player position from the
 * AbilityContext it is given, and picks its branch in execute from ctx.isAltModifier(). EARTH_1
 * and the alt branch of EARTH_2 both look for an earth source within 6.0 through
 * EnvironmentalMediaChecker. EARTH_1 aborts when none is found, while EARTH_2 falls back to a
 * default block state. The area effects collect living entities in a box and leave out the caster
 * through an e != player predicate.
 */
package com.ixveria.elementos.common.ability.earth;

import com.ixveria.elementos.common.ability.Ability;
import com.ixveria.elementos.common.ability.AbilityContext;
import com.ixveria.elementos.common.ability.AbilityRegistry;
import com.ixveria.elementos.common.combat.EnvironmentalMediaChecker;
import com.ixveria.elementos.common.combat.earth.EarthWallBuilder;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Habilidades de Tierra.
 *
 * <ul>
 *   <li>EARTH_1 — Lanzamiento de Bloque / ralentización en área frontal</li>
 *   <li>EARTH_2 — Falla Sísmica / Forja de muralla defensiva</li>
 *   <li>EARTH_3 — Onda de Choque Sísmica — daño en área y empuje hacia fuera</li>
 * </ul>
 */
public final class EarthAbilities {

    private EarthAbilities() {
    }

    /**
     * Creates a fresh instance of each nested ability and passes it to AbilityRegistry.register in
     * the order EARTH_1, EARTH_2, EARTH_3.
     */
    public static void registerAll() {
        AbilityRegistry.register(new LanzamientoBloqueTierra());
        AbilityRegistry.register(new FallaSismica());
        AbilityRegistry.register(new OndaChoqueSismica());
    }

    public static class LanzamientoBloqueTierra implements Ability {

        @Override
        public String getId() {
            return "EARTH_1";
        }

        @Override
        public String getElement() {
            return "TIERRA";
        }

        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_243 selectedLook = ctx.look();

            if (!ctx.isAltModifier()) {
                // Crear bloque flotante a partir de un medio terrestre cercano
                EnvironmentalMediaChecker.EarthSource source = EnvironmentalMediaChecker.findNearbyEarthSource(world, player, 6.0);
                // A null source means nothing suitable was found within 6.0 of the player: the
                // player gets a message plus particle and sound feedback at their position, and
                // the method returns before anything is spawned.
                if (source == null) {
                    player.method_7353(class_2561.method_43470(
                            "[Falla Elemental] No hay medio terrestre (roca, tierra o arena) cercano."), true);
                    world.method_14199(class_2398.field_11251,
                            player.method_23317(), player.method_23320() - 0.2, player.method_23321(),
                            6, 0.2, 0.1, 0.2, 0.02);
                    world.method_8396(null, player.method_24515(), class_3417.field_15221,
                            class_3419.field_15248, 0.8F, 0.6F);
                    return;
                }
                FloatingEarthBlockEntity.spawn(world, player, source.pos(), source.state());
            } else {
                // Modificador Alt: ralentización en AoE pequeño frontal
                class_2338 targetGround = ctx.playerPos().method_10069(
                        (int) (selectedLook.field_1352 * 4.0), -1, (int) (selectedLook.field_1350 * 4.0));
                // The target block is the player's position moved one block down and shifted by
                // the look's x and z times 4, each truncated toward zero, so a look of (0.7, y,
                // -0.3) gives offsets (2, -1, -1). Growing that one-block box by 2.5 on every side
                // makes a 6-block cube around it, and every living entity in it except the caster
                // gets the effect for 60 ticks at amplifier 3.
                class_238 box = new class_238(targetGround).method_1014(2.5);
                world.method_8390(class_1309.class, box, e -> e != player)
                        .forEach(living -> living.method_6092(new class_1293(
                                class_1294.field_5909, 60, 3, false, false)));
                world.method_8396(null, targetGround, class_3417.field_37333,
                        class_3419.field_15248, 1.2F, 0.8F);
            }
        }
    }

    public static class FallaSismica implements Ability {

        @Override
        public String getId() {
            return "EARTH_2";
        }

        @Override
        public String getElement() {
            return "TIERRA";
        }

        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_243 selectedLook = ctx.look();
            class_2338 playerPos = ctx.playerPos();

            if (!ctx.isAltModifier()) {
                // Línea fracturada corta
                for (int i = 1; i <= 6; i++) {
                    // The look's y is ignored and each step's offset is truncated, so diagonal
                    // looks repeat blocks: with x = 0.7 the six steps land at x offsets 0, 1, 2,
                    // 2, 3, 4.
                    class_2338 p = playerPos.method_10069((int) (selectedLook.field_1352 * i), 0, (int) (selectedLook.field_1350 * i));
                    world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10445.method_9564()),
                            p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5,
                            10, 0.3, 0.5, 0.3, 0.1);
                }
                // The hit box spans from the player's position to the end of the six-step line and
                // two blocks up, then grows by 1.5 on every side, so entities slightly off the
                // line or just behind the player are caught too.
                class_238 box = new class_238(playerPos, playerPos.method_10069((int) (selectedLook.field_1352 * 6.0), 2, (int) (selectedLook.field_1350 * 6.0))).method_1014(1.5);
                world.method_8390(class_1309.class, box, e -> e != player)
                        .forEach(living -> {
                            // Each target takes 9.0 from a damage source tied to the player and
                            // then gets 0.45 added to its vertical motion; field_6037 is set after
                            // the motion change, as in the other knockbacks here.
                            living.method_5643(world.method_48963().method_48802(player), 9.0F);
                            living.method_5762(0.0, 0.45, 0.0);
                            living.field_6037 = true;
                        });
                world.method_8396(null, playerPos, class_3417.field_14574, class_3419.field_15248, 1.2F, 0.8F);
            } else {
                // Forja de muralla defensiva en cuadrícula
                EnvironmentalMediaChecker.EarthSource source = EnvironmentalMediaChecker.findNearbyEarthSource(world, player, 6.0);
                // Without an earth source in range the wall uses the default state of
                // class_2246.field_10340, so a missing source does not stop this branch the way it
                // stops EARTH_1.
                class_2680 state = source != null ? source.state() : class_2246.field_10340.method_9564();
                EarthWallBuilder.buildWallInGrid(world, player, state, selectedLook);
            }
        }
    }

    public static class OndaChoqueSismica implements Ability {

        @Override
        public String getId() {
            return "EARTH_3";
        }

        @Override
        public String getElement() {
            return "TIERRA";
        }

        @Override
        public void execute(class_3222 player, AbilityContext ctx) {
            class_3218 world = ctx.world();
            class_2338 playerPos = ctx.playerPos();

            // Explosión expansiva en AoE
            world.method_14199(class_2398.field_11236,
                    playerPos.method_10263() + 0.5, playerPos.method_10264() + 0.5, playerPos.method_10260() + 0.5,
                    3, 1.0, 0.2, 1.0, 0.0);

            // Grows the player's block by 5.0 on each side, giving an 11-block cube centred on the
            // player.
            class_238 box = new class_238(playerPos).method_1014(5.0);
            world.method_8390(class_1309.class, box, e -> e != player)
                    .forEach(living -> {
                        living.method_5643(world.method_48963().method_48802(player), 12.0F);
                        // The push is the unit vector from the player to the target, scaled to 1.2
                        // and lifted by 0.4, so a target 3 blocks east at the same height gets
                        // (1.2, 0.4, 0). It replaces the target's motion rather than adding to it,
                        // unlike EARTH_2.
                        class_243 away = living.method_19538().method_1020(player.method_19538()).method_1029().method_1021(1.2).method_1031(0.0, 0.4, 0.0);
                        living.method_18799(away);
                        living.field_6037 = true;
                    });

            world.method_8396(null, playerPos, class_3417.field_15152, class_3419.field_15248, 1.0F, 0.6F);
        }
    }
}
