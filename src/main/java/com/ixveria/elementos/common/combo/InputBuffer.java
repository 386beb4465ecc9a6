package com.ixveria.elementos.common.combo;

import com.ixveria.elementos.client.combat.MartialActionQueue;
import com.ixveria.elementos.client.combat.MartialAttackDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accumulates player martial input actions (keys D and I).
 * Used to detect sequences (Ex: "DI", "II", "IDD", "IDID", "DDD", "DDI", "DII", "DIDI") in the current combat.
 */
public class InputBuffer {

    /**
     * Maximum number of inputs in a sequence.
     */
    public static final int MAX_SEQUENCE_LENGTH = 4;

    /**
     * Window in milliseconds after the last attack or input within which the next input
     * is chained into the current sequence.
     */
    private static final long CHAIN_WINDOW_MS = 650;

    /**
     * Holds up to MAX_SEQUENCE_LENGTH keys in press order. A pending chain input is not part of it
     * until onBufferedAttackConsumed.
     */
    private final List<Character> executedSequence = new ArrayList<>();
    /**
     * A second key during the same execution overwrites this one; only the last buffered key is
     * committed.
     */
    private Character pendingChainInput = null; // Buffered input during active execution

    /** Timestamp of when the last attack finished (used for chain window detection). */
    private long lastAttackEndTime = 0;

    /**
     * Timestamp of the most recent input. Used as fallback when lastAttackEndTime is 0,
     * so inputs don't expire immediately on the same tick they're registered.
     */
    private long lastInputTime = 0;

    /**
     * Set on every accepted input. It is never null for a non-empty sequence, because
     * getComboIdForSequence falls back.
     */
    private String lastResolvedComboId = null;

    /** Flag indicating the last action was a hold (long-press) */
    private boolean lastWasHold = false;
    private long lastHoldDuration = 0;

    // Registro base de combos ofensivos (Attack)
    private static final Map<String, String> OFFENSIVE_COMBO_REGISTRY = new HashMap<>();

    // Registro base de combos defensivos (Defense)
    private static final Map<String, String> DEFENSIVE_COMBO_REGISTRY = new HashMap<>();

    static {
        // --- ELEMENTO FOGO (Fire Sequences) ---

        OFFENSIVE_COMBO_REGISTRY.put("I", "FIRE_1");
        // Most keys map to the same id in both registries. Only "I" and "II" differ, and a few
        // keys are registered on one side only.
        DEFENSIVE_COMBO_REGISTRY.put("I", "FIRE_1_ALT");
        OFFENSIVE_COMBO_REGISTRY.put("II", "FIRE_2");
        DEFENSIVE_COMBO_REGISTRY.put("II", "FIRE_2_ALT");
        OFFENSIVE_COMBO_REGISTRY.put("IDI", "FIRE_3");
        DEFENSIVE_COMBO_REGISTRY.put("IDI", "FIRE_3");
        OFFENSIVE_COMBO_REGISTRY.put("IID", "FIRE_4");
        DEFENSIVE_COMBO_REGISTRY.put("IID", "FIRE_4");

        // --- ELEMENTO VENTO (Air Sequences) ---

        OFFENSIVE_COMBO_REGISTRY.put("D", "AIR_1");
        DEFENSIVE_COMBO_REGISTRY.put("D", "AIR_1");
        OFFENSIVE_COMBO_REGISTRY.put("DD", "AIR_2");
        // "DD" is offensive-only and "DDD" defensive-only. The other side resolves through the
        // all-D fallback to "AIR_1". "DDI" has no defensive entry and falls to the mixed fallback.
        DEFENSIVE_COMBO_REGISTRY.put("DDD", "AIR_2");
        OFFENSIVE_COMBO_REGISTRY.put("DDI", "AIR_3");

        // --- ELEMENTO ÁGUA (Water Sequences) ---

        OFFENSIVE_COMBO_REGISTRY.put("ID", "WATER_2");
        DEFENSIVE_COMBO_REGISTRY.put("ID", "WATER_2");
        OFFENSIVE_COMBO_REGISTRY.put("IDD", "WATER_3");
        DEFENSIVE_COMBO_REGISTRY.put("IDD", "WATER_3");
        OFFENSIVE_COMBO_REGISTRY.put("IDID", "WATER_4");
        DEFENSIVE_COMBO_REGISTRY.put("IDID", "WATER_4");

        // --- ELEMENTO TERRA (Earth Sequences) ---

        OFFENSIVE_COMBO_REGISTRY.put("DI", "EARTH_1");
        DEFENSIVE_COMBO_REGISTRY.put("DI", "EARTH_1");
        OFFENSIVE_COMBO_REGISTRY.put("DII", "EARTH_2");
        DEFENSIVE_COMBO_REGISTRY.put("DII", "EARTH_2");
        OFFENSIVE_COMBO_REGISTRY.put("DIDI", "EARTH_3");
        DEFENSIVE_COMBO_REGISTRY.put("DIDI", "EARTH_3");
    }

    /**
     * Records a martial action key (defaults to non-defense).
     */
    public synchronized MartialAttackDefinition onActionTriggered(char key, String element, boolean isRightArmFire, boolean isRightArmAir) {
        // Same as the five-argument form with isDefense false.
        return onActionTriggered(key, element, isRightArmFire, isRightArmAir, false);
    }

    /**
     * Records a martial action key.
     * While an attack is executing, the key is buffered as a pending chain input.
     * Returns the corresponding martial attack to fire (or secondary attack queued) if valid.
     */
    public synchronized MartialAttackDefinition onActionTriggered(char key, String element, boolean isRightArmFire, boolean isRightArmAir, boolean isDefense) {
        long now = System.currentTimeMillis();

        // 1. Se a janela expirou ou a sequência anterior já foi finalizada, reinicia com o novo input
        if (isExpired() || isTerminalSequence(getCurrentSequenceString())) {
            executedSequence.clear();
            executedSequence.add(key);
            pendingChainInput = null;
            lastInputTime = now;
            // Zero makes lastInputTime the window reference until the next attack finishes.
            lastAttackEndTime = 0; // Reinicia a janela para o novo input iniciar combo
            String seq = getCurrentSequenceString();
            lastResolvedComboId = getComboIdForSequence(seq, isDefense);
            return resolveAttackForSequence(seq, element, isRightArmFire, isRightArmAir, isDefense);
        }

        // 2. Se houver um ataque sendo executado, buffeamos o input para o Chain logic
        if (MartialActionQueue.isExecuting()) {
            lastInputTime = now;
            // With four keys already recorded, the input is dropped and null is returned.
            if (executedSequence.size() < MAX_SEQUENCE_LENGTH) {
                pendingChainInput = key;
                String nextSeq = getCurrentSequenceString() + key;
                lastResolvedComboId = getComboIdForSequence(nextSeq, isDefense);
                return resolveAttackForSequence(nextSeq, element, isRightArmFire, isRightArmAir, isDefense);
            }
            return null;
        }

        // Se a sequência atingiu o tamanho máximo, reiniciamos do zero com o novo input
        if (executedSequence.size() >= MAX_SEQUENCE_LENGTH) {
            executedSequence.clear();
        }

        executedSequence.add(key);
        pendingChainInput = null;
        lastInputTime = now;
        lastAttackEndTime = 0;

        String seq = getCurrentSequenceString();
        lastResolvedComboId = getComboIdForSequence(seq, isDefense);
        return resolveAttackForSequence(seq, element, isRightArmFire, isRightArmAir, isDefense);
    }

    /**
     * Commits the pending chain input into the executed sequence.
     * Called when the buffered attack is actually consumed/executed.
     */
    public synchronized void onBufferedAttackConsumed() {
        // Commits only when there is room; otherwise the pending key is kept and timestamps are
        // untouched.
        if (pendingChainInput != null && executedSequence.size() < MAX_SEQUENCE_LENGTH) {
            executedSequence.add(pendingChainInput);
            pendingChainInput = null;
            lastInputTime = System.currentTimeMillis();
            lastAttackEndTime = 0; // Reseta a janela para o input acabado de ser consumido
        }
    }

    /**
     * Called when an attack animation finishes.
     * Records the timestamp and, if the current sequence forms a terminal combo, clears it immediately.
     */
    public synchronized void onAttackFinished() {
        // Becomes the window reference, taking precedence over lastInputTime while nonzero.
        lastAttackEndTime = System.currentTimeMillis();
        
        // Limpa o buffer imediatamente se a combinação atual for um combo terminal.
        if (isTerminalSequence(getCurrentSequenceString())) {
            // clear() also resets hold state and lastResolvedComboId, not just the keys.
            clear();
        }
    }

    /**
     * Verifica se a sequência é um combo terminal, que encerra a sequência atual.
     */
    public static boolean isTerminalSequence(String seq) {
        if (seq == null || seq.isEmpty()) return false;
        // Any sequence of four or more keys is terminal, whether or not it is registered.
        if (seq.length() >= MAX_SEQUENCE_LENGTH) return true;
        
        // Combos terminais mapeados. "IDI" is not terminal: "IDID" extends it.
        return "IID".equals(seq) || // Fogo
               "DDD".equals(seq) || "DDI".equals(seq) || // Vento
               "DII".equals(seq) || "IDID".equals(seq) || "DIDI".equals(seq); // Terra & Água
    }

    /**
     * Returns the current input string sequence (e.g. "IIDD").
     */
    public synchronized String getCurrentSequenceString() {
        StringBuilder sb = new StringBuilder();
        for (char c : executedSequence) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns the ID of the last resolved combo (if any was matched).
     */
    public synchronized String getLastResolvedComboId() {
        return lastResolvedComboId;
    }

    /**
     * Calculates the identification key for a given sequence string with a defense flag.
     */
    public static String getComboIdForSequence(String seq, boolean isDefense) {
        // Returns null only for a null or empty sequence.
        if (seq == null || seq.isEmpty()) return null;

        Map<String, String> reg = isDefense ? DEFENSIVE_COMBO_REGISTRY : OFFENSIVE_COMBO_REGISTRY;
        String match = reg.get(seq);
        if (match != null) {
            return match;
        } else {
            // Fallbacks for unregistered sequences
            if (seq.startsWith("D") && !seq.contains("I")) {
                return "AIR_1";
            } else if (seq.startsWith("I") && !seq.contains("D")) {
                return isDefense ? "FIRE_1_ALT" : "FIRE_1";
            } else {
                // Se misturado, retornamos um ID genérico de fallback.
                return isDefense ? "FIRE_1_ALT" : "FIRE_1";
            }
        }
    }

    /**
     * Resolves the sequence string (e.g. "I", "D", "DI", etc.) into a MartialAttackDefinition (defaults to non-defense).
     */
    public MartialAttackDefinition resolveAttackForSequence(String seq, String element, boolean isRightArmFire, boolean isRightArmAir) {
        return resolveAttackForSequence(seq, element, isRightArmFire, isRightArmAir, false);
    }

    /**
     * Resolves the sequence string (e.g. "I", "D", "DI", etc.) into a MartialAttackDefinition.
     * Returns the partial or active attack corresponding to the building sequence.
     */
    public MartialAttackDefinition resolveAttackForSequence(String seq, String element, boolean isRightArmFire, boolean isRightArmAir, boolean isDefense) {
        if (seq == null || seq.isEmpty()) return null;

        // Exact matches must be tested before the prefix rules. Otherwise "II" would resolve to a
        // fire punch and never reach FIRE_KICK or FIRE_WALL.
        if ("DI".equals(seq)) return MartialAttackDefinition.EARTH_RAISE;
        if ("DII".equals(seq)) return isDefense ? MartialAttackDefinition.EARTH_WALL_RAISE : MartialAttackDefinition.EARTH_FISSURE;
        if ("DIDI".equals(seq)) return MartialAttackDefinition.EARTH_SHOCKWAVE;

        if ("ID".equals(seq)) return MartialAttackDefinition.WATER_WHIP;
        if ("IDD".equals(seq)) return MartialAttackDefinition.WATER_PUNCH_LEFT;
        if ("IDID".equals(seq)) return MartialAttackDefinition.WATER_PUNCH_RIGHT;

        if ("DDI".equals(seq)) return MartialAttackDefinition.AIR_PALM_LEFT;
        if (seq.startsWith("D") && !seq.contains("I")) {
            return isRightArmAir ? MartialAttackDefinition.AIR_PALM_RIGHT : MartialAttackDefinition.AIR_PALM_LEFT;
        }

        if ("II".equals(seq)) return isDefense ? MartialAttackDefinition.FIRE_WALL : MartialAttackDefinition.FIRE_KICK;
        if ("IID".equals(seq)) return MartialAttackDefinition.FIRE_LIGHTNING;
        if ("IDI".equals(seq)) return MartialAttackDefinition.FIRE_COMBUSTION;
        if (seq.startsWith("I") && !seq.contains("D")) {
            return isRightArmFire ? MartialAttackDefinition.FIRE_PUNCH_RIGHT : MartialAttackDefinition.FIRE_PUNCH_LEFT;
        }

        // Fallbacks parciais
        char firstKey = seq.charAt(0);
        // Unmatched mixed sequences follow their first key; for example, "DIID" gives an air palm
        // and "IDDI" a fire punch.
        if (firstKey == 'D') {
            return isRightArmAir ? MartialAttackDefinition.AIR_PALM_RIGHT : MartialAttackDefinition.AIR_PALM_LEFT;
        } else {
            return isRightArmFire ? MartialAttackDefinition.FIRE_PUNCH_RIGHT : MartialAttackDefinition.FIRE_PUNCH_LEFT;
        }
    }

    /**
     * Checks if the current sequence forms a registered offensive or defensive combo identifier.
     */
    public synchronized String checkComboMatch(boolean isDefense) {
        return getComboIdForSequence(getCurrentSequenceString(), isDefense);
    }

    /**
     * Checks if the current sequence forms a registered combo identifier (defaults to offensive).
     */
    public String checkComboMatch() {
        // Not synchronized itself, but it only delegates to the synchronized overload.
        return checkComboMatch(false);
    }

    /**
     * Clears the sequence together with all timing and hold state.
     */
    public synchronized void clear() {
        executedSequence.clear();
        pendingChainInput = null;
        lastAttackEndTime = 0;
        lastInputTime = 0;
        lastResolvedComboId = null;
        lastWasHold = false;
        lastHoldDuration = 0;
    }

    // Limpa a sequência quando a janela de encadeamento expira.
    public synchronized void tick() {
        // The window never expires while an attack executes, however long it lasts.
        if (MartialActionQueue.isExecuting()) return;
        if (executedSequence.isEmpty()) return;

        // Example: an input at 1000 ms with no finished attack is cleared on the first tick after
        // 1650 ms.
        long referenceTime = lastAttackEndTime > 0 ? lastAttackEndTime : lastInputTime;
        if (System.currentTimeMillis() - referenceTime > CHAIN_WINDOW_MS) {
            clear();
        }
    }

    public synchronized List<Character> getSequence() {
        // Returns a copy, so callers cannot change the buffer through it.
        return new ArrayList<>(executedSequence);
    }

    /**
     * Checks if the buffer has expired (CHAIN_WINDOW_MS elapsed since last action).
     * When an attack animation is executing, never mark as expired.
     */
    public synchronized boolean isExpired() {
        if (executedSequence.isEmpty()) return true;
        if (MartialActionQueue.isExecuting()) return false;

        long referenceTime = lastAttackEndTime > 0 ? lastAttackEndTime : lastInputTime;
        return System.currentTimeMillis() - referenceTime > CHAIN_WINDOW_MS;
    }

    /** Timestamp da última entrada de botão de ataque ou defesa. */
    public synchronized long getLastInputTime() {
        return lastInputTime;
    }

    /** Sets the last action type (hold vs press) and duration. */
    public synchronized void setLastHold(boolean isHold, long holdDurationMs) {
        // Stored as given, with no range check; the values are cleared by clear() and therefore by
        // a terminal finish.
        this.lastWasHold = isHold;
        this.lastHoldDuration = holdDurationMs;
    }

    /** Returns true if the last action was a long-press hold. */
    public synchronized boolean wasLastHold() {
        return lastWasHold;
    }

    /** Returns the duration in ms the key was held before release. */
    public synchronized long getLastHoldDuration() {
        return lastHoldDuration;
    }
}
