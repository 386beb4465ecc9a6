// Stand-in for Minecraft's BlockState: a block and its property values.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> properties;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> properties) {
        this.block = block;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 block) { return this.block == block; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.containsForRun(block); }
    public class_2464 method_26217() {
        return method_26215() || block.isFluidForRun() ? class_2464.field_11455 : class_2464.field_11458;
    }

    public boolean method_26215() { return block.isAirForRun(); }
    public boolean method_45474() { return block.isReplaceableForRun(); }
    /**
     * The world and position are ignored and the block's flag answers; the game's default asks
     * whether the state is a full cube at that place.
     */
    public boolean method_26212(class_1922 world, class_2338 pos) { return block.isSolidForRun(); }
    public float method_26214(class_1922 world, class_2338 pos) { return block.method_36555(); }
    public boolean method_51366() { return block.isSolidForRun(); }

    public Map<class_2769<?>, Comparable<?>> propertiesForRun() {
        return properties;
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = properties.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return property.method_11902().cast(value);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!properties.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.method_11898().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(properties);
        copy.put(property, value);
        // A new object every time, so states match only through equals here; the game hands back
        // one shared instance per combination, so == holds there.
        return new class_2680(block, copy);
    }

    class_2680 withParsedForRun(class_2769<?> property, String value) {
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(properties);
        property.method_11900(value).ifPresent(v -> copy.put(property, v));
        return new class_2680(block, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.properties.equals(properties);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(block) + "}" + (properties.isEmpty() ? "" : properties.toString());
    }
}
