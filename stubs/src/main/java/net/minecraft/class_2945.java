// Stand-in for Minecraft's DataTracker: values an entity keeps for its clients.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

    private final class_1297 entity;
    private final Map<class_2940<?>, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) {
        this.entity = entity;
    }

    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        // Numbers each class from 0 on its own; the game starts after its superclasses' ids and
        // rejects ids above 254.
        int id = NEXT_IDS.merge(entityClass, 1, Integer::sum) - 1;
        return new class_2940<>(id, handler);
    }

    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + "!");
        }
        values.put(key, value);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Data value id not found: " + key.method_12713());
        }
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Data value id not found: " + key.method_12713());
        }
        return (T) values.get(key);
    }
}
