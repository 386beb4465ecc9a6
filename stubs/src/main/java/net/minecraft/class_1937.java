// Stand-in for Minecraft's World: blocks in a map (air where none is set), entities in a list,
// and the sounds, particles and explosions it was asked for, recorded in lists a run can read.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    public static final int TOP_Y = 320;

    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final boolean isClient;
    public final class_5819 field_9229 = new class_5819(0L);
    private final class_8109 damageSources = new class_8109();
    private boolean raining;
    private long time;

    /** Everything played, spawned or blown up here, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticles> particles = new ArrayList<>();
    public final List<class_1927> explosions = new ArrayList<>();

    public record PlayedSound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public record SpawnedParticles(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    protected class_1937(boolean isClient) {
        this.isClient = isClient;
    }

    public boolean method_8608() { return isClient; }
    public class_5819 method_8409() { return field_9229; }
    public class_8109 method_48963() { return damageSources; }
    public long method_8510() { return time; }
    protected void advanceTime() { time++; }
    /**
     * Fixed limits here; the game takes them from the dimension.
     */
    public int method_31607() { return -64; }
    public int method_31600() { return TOP_Y; }

    // ---- blocks ----
    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    /**
     * Flags are ignored and out-of-height positions are stored; the game rejects those and
     * notifies neighbours according to the flags.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        class_2680 old = method_8320(key);
        if (old == state) return false;
        if (state.method_26215()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * The drop flag is ignored: nothing drops and no break effect plays, unlike the game.
     */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** No block that is not air stands above the position. */
    public boolean method_8311(class_2338 pos) {
        for (int y = pos.method_10264() + 1; y < TOP_Y; y++) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) return false;
        }
        return true;
    }

    public boolean method_8419() { return raining; }
    public void setRainingForRun(boolean raining) { this.raining = raining; }

    /**
     * No biome or heightmap check, unlike the game.
     */
    public boolean method_8520(class_2338 pos) {
        return raining && method_8311(pos);
    }

    // ---- entities ----
    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) return false;
        entity.method_51502(this);
        entities.add(entity);
        return true;
    }

    /** Each entity ages and ticks; removed ones leave the world. */
    protected void tickEntitiesForRun() {
        for (class_1297 e : List.copyOf(entities)) {
            if (e.method_31481()) continue;
            e.field_6012++;
            e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    /** The entities of the type that are still in the world. */
    protected <T> List<T> liveEntitiesForRun(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481()) result.add(type.cast(e));
        }
        return result;
    }

    public List<class_1297> entitiesForRun() {
        return List.copyOf(entities);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) {
            if (e.method_5628() == id) return e;
        }
        return null;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> result = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities)) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) result.add(e);
        }
        return result;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8333(except, box, e -> true);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) result.add(type.cast(e));
        }
        return result;
    }

    public abstract List<? extends class_1657> method_18456();

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 p : method_18456()) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    // ---- effects ----
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, category, volume, pitch));
    }

    /** A sound at a position, heard only by a client; the server world plays none. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {}

    /**
     * Recorded on either side; the game's base world shows particles only on the client.
     */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new SpawnedParticles(effect, x, y, z, 1, vx, vy, vz, 0.0));
    }

    /** An explosion: living entities within twice the power take damage falling off with distance and are pushed away. */
    public class_1927 method_8437(class_1297 source, double x, double y, double z, float power, class_7867 sourceType) {
        class_1927 explosion = new class_1927(this, source, x, y, z, power);
        explosions.add(explosion);
        if (!isClient) explosion.method_8348();
        // Pitch is fixed at 0.7 where the game randomizes it, and the source type is ignored.
        method_43128(null, x, y, z, class_3417.field_15152, class_3419.field_15245, 4.0f, 0.7f);
        return explosion;
    }

    public enum class_7867 {
        field_40887,
        field_40888,
        field_40889,
        field_40890
    }
}
