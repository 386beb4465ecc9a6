// Stand-in for Minecraft's BlockView: block lookup and the block ray cast, which walks the blocks
// the segment crosses and stops at the first whose shape (or fluid, when asked) it enters.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);

    default class_3965 method_17742(class_3959 context) {
        class_243 start = context.method_17750();
        class_243 end = context.method_17747();
        class_243 delta = end.method_1020(start);
        int x = class_3532.method_15357(start.field_1352), y = class_3532.method_15357(start.field_1351), z = class_3532.method_15357(start.field_1350);
        int endX = class_3532.method_15357(end.field_1352), endY = class_3532.method_15357(end.field_1351), endZ = class_3532.method_15357(end.field_1350);
        int stepX = Double.compare(delta.field_1352, 0), stepY = Double.compare(delta.field_1351, 0), stepZ = Double.compare(delta.field_1350, 0);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1352);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1351);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1350);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? (x + 1 - start.field_1352) : (start.field_1352 - x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? (y + 1 - start.field_1351) : (start.field_1351 - y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? (z + 1 - start.field_1350) : (start.field_1350 - z));
        // Stops after 1024 blocks and then reports a miss at the end point, while the game walks
        // the whole segment.
        for (int guard = 0; guard < 1024; guard++) {
            class_2338 pos = new class_2338(x, y, z);
            class_2680 state = method_8320(pos);
            if (context.method_17748(state)) {
                // Every block the context accepts counts as a full cube here, while the game
                // traces the block's real shape, so slabs, stairs and fluids are hit only where
                // their shape lies.
                class_238 cube = new class_238(pos);
                if (cube.method_1006(start)) {
                    return new class_3965(start, class_2350.method_10142(delta.field_1352, delta.field_1351, delta.field_1350).method_10153(), pos, true);
                }
                java.util.Optional<class_243> entry = cube.method_992(start, end);
                if (entry.isPresent()) {
                    return new class_3965(entry.get(), faceHit(cube, entry.get()), pos, false);
                }
            }
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                if (tMaxX > 1.0) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                if (tMaxY > 1.0) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        class_243 back = start.method_1020(end);
        return class_3965.method_17778(end, class_2350.method_10142(back.field_1352, back.field_1351, back.field_1350), class_2338.method_49638(end));
    }

    private static class_2350 faceHit(class_238 cube, class_243 p) {
        double eps = 1.0E-6;
        if (Math.abs(p.field_1352 - cube.field_1323) < eps) return class_2350.field_11039;
        if (Math.abs(p.field_1352 - cube.field_1320) < eps) return class_2350.field_11034;
        if (Math.abs(p.field_1351 - cube.field_1322) < eps) return class_2350.field_11033;
        if (Math.abs(p.field_1351 - cube.field_1325) < eps) return class_2350.field_11036;
        if (Math.abs(p.field_1350 - cube.field_1321) < eps) return class_2350.field_11043;
        return class_2350.field_11035;
    }
}
