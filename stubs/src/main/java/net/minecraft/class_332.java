// Stand-in for Minecraft's DrawContext: each fill, border, text and scissor call is recorded in
// order; nothing is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls are only logged, never drawn, and a border is logged as one entry, while Minecraft draws
 * it as four fills.
 */
public class class_332 {
    /** Every call, in order; text is null for fills, borders and scissors. */
    public final List<Drawn> calls = new ArrayList<>();

    public record Drawn(String kind, int x1, int y1, int x2, int y2, int color, String text) {}

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add(new Drawn("fill", x1, y1, x2, y2, color, null));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        calls.add(new Drawn("border", x, y, x + width, y + height, color, null));
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return text(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return text(textRenderer, text.stringForRun(), x, y, color, shadow);
    }

    private int text(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int width = textRenderer.method_1727(text);
        calls.add(new Drawn("text", x, y, x + width, y + 9, color, text));
        return x + width + (shadow ? 1 : 0);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        calls.add(new Drawn("scissor", x1, y1, x2, y2, 0, null));
    }

    public void method_44380() {
        calls.add(new Drawn("scissor_end", 0, 0, 0, 0, 0, null));
    }
}
