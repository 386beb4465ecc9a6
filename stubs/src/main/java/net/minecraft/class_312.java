// Stand-in for Minecraft's Mouse: the cursor position (window pixels, which are GUI pixels at the
// stand-in's scale), and button and wheel events, which go to the open screen.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double field_1795;
    private double field_1794;

    public class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() { return field_1795; }
    public double method_1604() { return field_1794; }

    public void method_1600(long window, double x, double y) {
        if (window != client.method_22683().method_4490()) return;
        this.field_1795 = x;
        this.field_1794 = y;
    }

    public void method_1601(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) return;
        if (client.field_1755 != null && action == 1) {
            client.field_1755.method_25402(field_1795, field_1794, button);
        }
    }

    public void method_1598(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490()) return;
        if (client.field_1755 != null) {
            client.field_1755.method_25401(field_1795, field_1794, vertical);
        }
    }
}
