// Stand-in for LWJGL's GLFW: the constants the mod uses, with GLFW's values, and the mouse-button
// query, answered from the stand-in client's window (real GLFW needs a native window and mouse).
package org.lwjgl.glfw;

import net.minecraft.class_1041;
import net.minecraft.class_310;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_1 = 49;
    public static final int GLFW_KEY_2 = 50;
    public static final int GLFW_KEY_3 = 51;
    public static final int GLFW_KEY_4 = 52;
    public static final int GLFW_KEY_5 = 53;
    public static final int GLFW_KEY_I = 73;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_ALT = 346;

    private GLFW() {}

    public static int glfwGetMouseButton(long window, int button) {
        class_1041 w = class_310.method_1551().method_22683();
        return w.method_4490() == window && w.isMouseButtonDownForRun(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
