// Stand-in for Minecraft's Block: hardness and the few shape facts the stand-in needs (air,
// fluid, collidable, full solid cube, replaceable), its default state and the raw state ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_2248 implements class_1935 {
    private static final List<class_2680> STATE_IDS = new ArrayList<>();

    private final float hardness;
    private final Kind kind;
    private final class_2680 defaultState;

    /** What kind of shape the block has. */
    public enum Kind { AIR, FLUID, SOLID, NON_SOLID, PASSABLE }

    public class_2248(float hardness, Kind kind, Map<class_2769<?>, Comparable<?>> defaultProperties) {
        this.hardness = hardness;
        this.kind = kind;
        this.defaultState = new class_2680(this, defaultProperties);
    }

    public class_2680 method_9564() { return defaultState; }
    public float method_36555() { return hardness; }
    public boolean isAirForRun() { return kind == Kind.AIR; }
    public boolean isFluidForRun() { return kind == Kind.FLUID; }
    public boolean isSolidForRun() { return kind == Kind.SOLID; }
    public boolean isCollidableForRun() { return kind == Kind.SOLID || kind == Kind.NON_SOLID; }
    public boolean isReplaceableForRun() { return kind == Kind.AIR || kind == Kind.FLUID || kind == Kind.PASSABLE; }

    @Override
    public class_1792 method_8389() {
        return new class_1792(String.valueOf(class_7923.field_41175.method_10221(this)).replace("minecraft:", ""));
    }

    /**
     * Ids follow the order of first request, so 0 need not be air, unlike the game's fixed state
     * table.
     */
    public static synchronized int method_9507(class_2680 state) {
        if (state == null) return 0;
        int id = STATE_IDS.indexOf(state);
        if (id < 0) {
            STATE_IDS.add(state);
            id = STATE_IDS.size() - 1;
        }
        return id;
    }

    public static synchronized class_2680 method_9531(int id) {
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : class_2246.field_10124.method_9564();
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
