package com.ixveria.elementos.common.passive;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class WaterPillarTracker {
    /**
     * There is at most one whirlwind per player UUID, and starting another replaces the entry.
     */
    private static final Map<UUID, Whirlwind> ACTIVE_WHIRLWINDS = new HashMap<>();

    public static class Whirlwind {
        public final UUID playerUuid;
        /**
         * The whirlwind lasts 50 ticks, decremented once per server tick.
         */
        public int ticksRemaining = 50;
        /** Each pillar position with the air or water it replaced. */
        public final Map<class_2338, class_2680> spawnedBlocks = new HashMap<>();
        /** The world the pillar stands in, where cleanup reverts it even after the player has left. */
        public class_1937 world;

        public Whirlwind(UUID playerUuid) {
            this.playerUuid = playerUuid;
        }
    }

    public static void startWhirlwind(class_3222 player) {
        ACTIVE_WHIRLWINDS.put(player.method_5667(), new Whirlwind(player.method_5667()));
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Whirlwind>> iterator = ACTIVE_WHIRLWINDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Whirlwind> entry = iterator.next();
            Whirlwind whirlwind = entry.getValue();
            class_3222 player = server.method_3760().method_14602(whirlwind.playerUuid);

            // If the player is offline or dead, or time has run out, the pillar blocks are removed
            // before the entry. iterator.remove allows deletion during the loop.
            if (player == null || player.method_29504() || whirlwind.ticksRemaining <= 0) {
                cleanupBlocks(whirlwind, server);
                iterator.remove();
                continue;
            }

            whirlwind.ticksRemaining--;
            // Last tick's blocks are removed before rebuilding, so the pillar follows the player
            // each tick.
            cleanupBlocks(whirlwind, server);

            class_1937 world = player.method_37908();
            whirlwind.world = world;
            class_2338 playerPos = player.method_24515();
            
            // Walk down through air to find the surface below the player
            class_2338 basePos = playerPos.method_10074();
            class_2338 surfacePos = basePos;
            // The walk stops at the world's minimum Y or at the first non-air block.
            while (surfacePos.method_10264() > world.method_31607() && world.method_8320(surfacePos).method_26215()) {
                surfacePos = surfacePos.method_10074();
            }

            // The height is at least 1. With the player at y=70, base 69 and surface 64, the
            // height is 5, and the inclusive loop fills y 64 to 69.
            int height = Math.max(1, basePos.method_10264() - surfacePos.method_10264());
            
            for (int i = 0; i <= height; i++) {
                class_2338 pos = surfacePos.method_10086(i);
                
                // Only replace air or water
                if (world.method_8320(pos).method_26215() || world.method_8320(pos).method_27852(class_2246.field_10382)) {
                    // Only positions that were air or water are recorded, with that block, so
                    // cleanup puts it back and never touches other existing blocks.
                    whirlwind.spawnedBlocks.put(pos, world.method_8320(pos));
                    world.method_8501(pos, class_2246.field_10110.method_9564()); // Temporary pillar block
                }
            }

            // Launch player upwards
            player.method_18800(player.method_18798().field_1352, 0.35, player.method_18798().field_1350);
            player.field_6037 = true;

            // Particles
            ((class_3218)world).method_14199(class_2398.field_11202, player.method_23317(), player.method_23318(), player.method_23321(), 15, 0.4, 0.4, 0.4, 0.05);
        }
    }

    private static void cleanupBlocks(Whirlwind whirlwind, MinecraftServer server) {
        for (class_2338 pos : whirlwind.spawnedBlocks.keySet()) {
            // Blocks are reverted in the world they were placed in, also when the owner has gone
            // offline or to another world since.
            class_1937 world = whirlwind.world;
            // Only positions still holding the pillar block get their air or water back, so blocks
            // changed meanwhile stay as they are.
            if (world.method_8320(pos).method_27852(class_2246.field_10110)) {
                world.method_8501(pos, whirlwind.spawnedBlocks.get(pos));
            }
        }
        whirlwind.spawnedBlocks.clear();
    }
}
