// Stand-in for Minecraft's Keyboard: a key event goes to the open screen, else to the key
// bindings (held state and presses).
package net.minecraft;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != client.method_22683().method_4490()) return;
        if (client.field_1755 != null) {
            if (action != 0) client.field_1755.method_25404(key, scancode, modifiers);
            return;
        }
        class_3675.class_306 inputKey = class_3675.method_15985(key, scancode);
        class_304.method_1416(inputKey, action != 0);
        if (action == 1) class_304.method_1420(inputKey);
    }
}
