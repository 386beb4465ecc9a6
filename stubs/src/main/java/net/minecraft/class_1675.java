// Stand-in for Minecraft's ProjectileUtil: the nearest entity whose box the segment crosses (a
// raycast takes the boxes as they are, a projectile's collision grows them by 0.3).
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /** The nearest hit of the entity's world within the squared distance. */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistanceSq) {
        class_3966 hit = nearest(entity.method_37908(), entity, min, max, box, predicate, 0.0);
        return hit != null && min.method_1025(hit.method_17784()) <= maxDistanceSq ? hit : null;
    }

    public static class_3966 method_18077(class_1937 world, class_1297 except, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate) {
        return nearest(world, except, min, max, box, predicate, 0.3);
    }

    private static class_3966 nearest(class_1937 world, class_1297 except, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double margin) {
        double best = Double.MAX_VALUE;
        class_1297 found = null;
        class_243 foundPos = null;
        for (class_1297 entity : world.method_8333(except, box, predicate)) {
            class_238 entityBox = entity.method_5829().method_1014(margin);
            Optional<class_243> hit = entityBox.method_992(min, max);
            if (hit.isPresent()) {
                double d = min.method_1025(hit.get());
                if (d < best) {
                    best = d;
                    found = entity;
                    foundPos = hit.get();
                }
            }
        }
        return found == null ? null : new class_3966(found, foundPos);
    }
}
