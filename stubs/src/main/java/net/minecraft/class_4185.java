// Stand-in for Minecraft's ButtonWidget (with the ClickableWidget members the mod uses): a box
// that runs its action when an active button is left-clicked inside it, and draws its message.
package net.minecraft;

public class class_4185 {
    public boolean field_22763 = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25355(class_2561 message) { this.message = message; }

    /**
     * No click sound plays here, while Minecraft's button plays one before it runs the action.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            onPress.onPress(this);
            return true;
        }
        return false;
    }

    /**
     * Only the centred message is recorded, while Minecraft also draws the button's background
     * texture.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_51439(textRenderer, message, x + (width - textRenderer.method_1727(message.getString())) / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0, true);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
