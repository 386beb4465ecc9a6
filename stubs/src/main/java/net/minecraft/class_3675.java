// Stand-in for Minecraft's InputUtil: keys by type and code, and the held-key query, answered
// from the stand-in window.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    public static class_306 method_15985(int keyCode, int scanCode) {
        return class_307.field_1668.method_1447(keyCode);
    }

    public static boolean method_15987(long handle, int code) {
        class_1041 window = class_310.method_1551().method_22683();
        return window.method_4490() == handle && window.isKeyDownForRun(code);
    }

    public enum class_307 {
        field_1668,
        field_1671,
        field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public record class_306(class_307 type, int code) {
        public int method_1444() { return code; }
    }
}
