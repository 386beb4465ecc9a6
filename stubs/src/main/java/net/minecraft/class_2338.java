// Stand-in for Minecraft's BlockPos.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public static class_2338 method_49638(class_243 pos) {
        return method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return (dx == 0 && dy == 0 && dz == 0) ? this
                : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10074() { return method_10087(1); }
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }

    public class_2338 method_10093(class_2350 direction) {
        return method_10079(direction, 1);
    }

    public class_2338 method_10079(class_2350 direction, int distance) {
        return method_10069(direction.method_10148() * distance, direction.method_10164() * distance,
                direction.method_10165() * distance);
    }

    /** Every position of the box between the two corners, inclusive. */
    public static Iterable<class_2338> method_10097(class_2338 start, class_2338 end) {
        return method_10094(Math.min(start.method_10263(), end.method_10263()), Math.min(start.method_10264(), end.method_10264()),
                Math.min(start.method_10260(), end.method_10260()), Math.max(start.method_10263(), end.method_10263()),
                Math.max(start.method_10264(), end.method_10264()), Math.max(start.method_10260(), end.method_10260()));
    }

    /**
     * Fills a list with separate immutable positions, where the game yields one reused mutable
     * position that callers must copy.
     */
    public static Iterable<class_2338> method_10094(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        List<class_2338> positions = new ArrayList<>();
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    positions.add(new class_2338(x, y, z));
                }
            }
        }
        return positions;
    }

    public class_2338 method_10062() {
        return this;
    }
}
