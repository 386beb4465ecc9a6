// Stand-in for Minecraft's TextRenderer: every character 6 pixels wide (the default font's common
// width), 7 in bold text, lines wrapped at spaces.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Widths here count characters, so "abc" is 18 pixels, while Minecraft adds up each glyph's own
 * advance.
 */
public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.stringForRun());
    }

    public int method_27525(class_5348 text) {
        return text.getString().length() * charWidth(text);
    }

    public class_5348 method_1714(class_5348 text, int width) {
        String string = text.getString();
        return class_5348.method_29430(string.substring(0, Math.max(0, Math.min(string.length(), width / charWidth(text)))));
    }

    private static int charWidth(class_5348 text) {
        return text instanceof class_5250 styled && styled.formattings().contains(class_124.field_1067) ? CHAR_WIDTH + 1 : CHAR_WIDTH;
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / CHAR_WIDTH)));
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            // A word wider than the limit stays whole on its own line here, while Minecraft's
            // wrapping splits it.
            if (method_1727(next) <= width || line.length() == 0) {
                line = new StringBuilder(next);
            } else {
                String done = line.toString();
                lines.add(() -> done);
                line = new StringBuilder(word);
            }
        }
        String last = line.toString();
        lines.add(() -> last);
        return lines;
    }
}
