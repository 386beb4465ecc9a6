/*
 * Keeps per-player bending progress and combat flags in memory, keyed by player UUID, and exposes
 * static getters and setters that all go through getState. Level and XP are the only values saved
 * to and loaded from NBT. Flinch, stun, combat, defense, fire exposure and damage time live only
 * in the map. Flinch ticks count down by one on each tick call.
 */
package com.ixveria.elementos.common.passive;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class BendingPlayerState {
    /**
     * Entries are created lazily on first lookup by getState, and no method in this class removes
     * one.
     */
    private static final Map<UUID, PlayerState> STATES = new HashMap<>();

    public static class PlayerState {
        public int level = 1;
        public int xp = 0;
        public long lastDamageTime = 0;
        public int flinchTicks = 0;
        public boolean isStunned = false;
        public boolean combatActive = false;
        public boolean defenseActive = false;
        public int fireExposureTicks = 0;

        /**
         * Adds XP and levels up as many times as the total allows, carrying the remainder over.
         * For example, at level 1 with 0 XP, adding 400 first needs 150, leaving 250 at level 2.
         * It then needs 200, leaving 50 at level 3, and stops because 50 is below 250.
         */
        public void addXp(int amount, class_1657 player) {
            this.xp += amount;
            int xpNeeded = getXpForNextLevel();
            while (this.xp >= xpNeeded) {
                this.xp -= xpNeeded;
                this.level++;
                xpNeeded = getXpForNextLevel();
                // The chat message and sound run once per level gained, and only when the world's
                // method_8608 check is false.
                if (!player.method_37908().method_8608()) {
                    player.method_7353(class_2561.method_43470("§6§l★ ¡NIVEL DE MAESTRÍA AUMENTADO! ★ §eAhora eres Nivel " + this.level)
                            .method_27692(class_124.field_1065), false);
                    player.method_37908().method_8396(null, player.method_24515(), 
                            class_3417.field_15195, class_3419.field_15248, 1.5f, 1.0f);
                }
            }
        }

        public int getXpForNextLevel() {
            // Level 1 needs 150 XP and level 2 needs 200, with each further level adding 50.
            return 100 + (level * 50);
        }
    }

    public static PlayerState getState(class_1657 player) {
        return STATES.computeIfAbsent(player.method_5667(), uuid -> new PlayerState());
    }

    public static void setFlinchTicks(class_1657 player, int ticks) {
        getState(player).flinchTicks = ticks;
    }

    public static boolean isFlinching(class_1657 player) {
        return getState(player).flinchTicks > 0;
    }

    /**
     * The count stops at zero, so isFlinching turns false after exactly as many tick calls as
     * setFlinchTicks asked for.
     */
    public static void tick(class_1657 player) {
        PlayerState state = getState(player);
        if (state.flinchTicks > 0) {
            state.flinchTicks--;
        }
    }

    public static void setLastDamageTime(class_1657 player, long time) {
        getState(player).lastDamageTime = time;
    }

    public static long getLastDamageTime(class_1657 player) {
        return getState(player).lastDamageTime;
    }

    public static void addXp(class_1657 player, int amount) {
        getState(player).addXp(amount, player);
    }

    public static int getLevel(class_1657 player) {
        return getState(player).level;
    }

    public static void setCombatActive(class_1657 player, boolean active) {
        getState(player).combatActive = active;
    }

    public static boolean isCombatActive(class_1657 player) {
        return getState(player).combatActive;
    }

    public static void setDefenseActive(class_1657 player, boolean active) {
        getState(player).defenseActive = active;
    }

    public static boolean isDefenseActive(class_1657 player) {
        return getState(player).defenseActive;
    }

    public static int getFireExposureTicks(class_1657 player) {
        return getState(player).fireExposureTicks;
    }

    public static void setFireExposureTicks(class_1657 player, int ticks) {
        getState(player).fireExposureTicks = ticks;
    }

    public static void writeToNbt(class_1657 player, class_2487 nbt) {
        PlayerState state = getState(player);
        class_2487 bendingNbt = new class_2487();
        bendingNbt.method_10569("Level", state.level);
        bendingNbt.method_10569("XP", state.xp);
        nbt.method_10566("BendingState", bendingNbt);
    }

    public static void readFromNbt(class_1657 player, class_2487 nbt) {
        // Without a BendingState tag the in-memory state is left as it was. With one, a missing
        // Level or XP key reads as 0.
        if (nbt.method_10545("BendingState")) {
            class_2487 bendingNbt = nbt.method_10562("BendingState");
            PlayerState state = getState(player);
            state.level = bendingNbt.method_10550("Level");
            state.xp = bendingNbt.method_10550("XP");
        }
    }
}
