// Stand-in for Minecraft's Vec3d.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0.0, 0.0, 0.0);

    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243(org.joml.Vector3f vector) {
        this(vector.x(), vector.y(), vector.z());
    }

    public static class_243 method_24954(class_2382 vec) {
        return new class_243(vec.method_10263(), vec.method_10264(), vec.method_10260());
    }

    public static class_243 method_24953(class_2382 vec) {
        return new class_243(vec.method_10263() + 0.5, vec.method_10264() + 0.5, vec.method_10260() + 0.5);
    }

    public static class_243 method_24955(class_2382 vec) {
        return new class_243(vec.method_10263() + 0.5, vec.method_10264(), vec.method_10260() + 0.5);
    }

    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1020(class_243 v) { return method_1023(v.field_1352, v.field_1351, v.field_1350); }
    public class_243 method_1023(double x, double y, double z) { return method_1031(-x, -y, -z); }
    public class_243 method_1021(double f) { return method_18805(f, f, f); }
    public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }
    public class_243 method_22882() { return method_1021(-1.0); }

    public class_243 method_1029() {
        double length = Math.sqrt(method_1027());
        return length < 1.0E-4 ? field_1353 : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
    }

    public double method_1026(class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; }

    public class_243 method_1036(class_243 v) {
        return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351,
                field_1350 * v.field_1352 - field_1352 * v.field_1350,
                field_1352 * v.field_1351 - field_1351 * v.field_1352);
    }

    public double method_1027() { return method_1026(this); }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public double method_37267() { return Math.sqrt(method_37268()); }
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }

    public double method_1025(class_243 v) {
        double dx = v.field_1352 - field_1352, dy = v.field_1351 - field_1351, dz = v.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_1028(double x, double y, double z) {
        return method_1025(new class_243(x, y, z));
    }

    public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }

    /** Rotates about the Y axis by the angle in radians. */
    public class_243 method_1024(float angle) {
        // Uses exact Math.cos and Math.sin; the game takes both from its float lookup table, so
        // rotated values differ slightly, and the same holds for the X-axis rotation below.
        double c = Math.cos(angle), s = Math.sin(angle);
        return new class_243(field_1352 * c + field_1350 * s, field_1351, field_1350 * c - field_1352 * s);
    }

    /** Rotates about the X axis by the angle in radians. */
    public class_243 method_1037(float angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new class_243(field_1352, field_1351 * c + field_1350 * s, field_1350 * c - field_1351 * s);
    }

    public class_243 method_35590(class_243 to, double delta) {
        return new class_243(field_1352 + (to.field_1352 - field_1352) * delta, field_1351 + (to.field_1351 - field_1351) * delta,
                field_1350 + (to.field_1350 - field_1350) * delta);
    }

    public double method_10216() { return field_1352; }
    public double method_10214() { return field_1351; }
    public double method_10215() { return field_1350; }

    public org.joml.Vector3f method_46409() {
        return new org.joml.Vector3f((float) field_1352, (float) field_1351, (float) field_1350);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0
                && Double.compare(v.field_1351, field_1351) == 0 && Double.compare(v.field_1350, field_1350) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(field_1352) * 961 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350);
    }

    @Override
    public String toString() {
        // Rounds to three decimals with the default locale's separator; the game's Vec3d prints
        // each full double value.
        return String.format("(%.3f, %.3f, %.3f)", field_1352, field_1351, field_1350);
    }
}
