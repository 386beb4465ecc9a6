// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Exact Math.sin here, while Minecraft reads a precomputed table, so results can differ
     * slightly.
     */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    /**
     * Exact here too, unlike Minecraft's table lookup.
     */
    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0f;
        if (wrapped >= 180.0f) wrapped -= 360.0f;
        if (wrapped < -180.0f) wrapped += 360.0f;
        return wrapped;
    }

    public static double method_15338(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) wrapped -= 360.0;
        if (wrapped < -180.0) wrapped += 360.0;
        return wrapped;
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }
}
