/*
 * Draws the parts of a skill menu through the game's draw context: bevelled boxes for list cards,
 * a dark framed panel for the detail view, and the text laid out inside both. renderSkillCard
 * draws the box first. It then sizes the input badge at the top right, fits the bold title into
 * the width left of the badge, and fills a bottom row with the level or availability text on the
 * right and the category in the space to its left. renderDetailPanel stacks wrapped sections
 * downward with a running y cursor and drops description and tip lines that would pass the panel's
 * bottom. All methods are static and keep no state, and every text width is measured with the text
 * renderer passed in.
 */
package com.ixveria.elementos.client.screen;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

public final class MartialSkillCardRenderer {

    /**
     * The private constructor means the class is never instantiated; every member is used
     * statically.
     */
    private MartialSkillCardRenderer() {
    }

    /**
     * Selected wins over hovered when both are true, because it is tested first. The interior is
     * split into two colour bands at height / 2. For height 20 the top band covers rows y + 1 to y
     * + 9 and the bottom band covers rows y + 10 to y + 18, leaving the outermost row and column
     * for the black frame.
     */
    public static void drawMinecraftButtonBox(class_332 context, int x, int y, int width, int height, boolean isHovered, boolean isSelected) {
        int topColor;
        int bottomColor;
        int borderTL;
        int borderBR;

        if (isSelected) {
            topColor = 0xFF585858;
            bottomColor = 0xFF383838;
            borderTL = 0xFFFFFFFF;
            borderBR = 0xFF1B1B1B;
        } else if (isHovered) {
            topColor = 0xFF8B8B8B;
            bottomColor = 0xFF6B6B6B;
            borderTL = 0xFFE0E0E0;
            borderBR = 0xFF2A2A2A;
        } else {
            topColor = 0xFF6E6E6E;
            bottomColor = 0xFF4E4E4E;
            borderTL = 0xFFAAAAAA;
            borderBR = 0xFF1E1E1E;
        }

        // The black frame is drawn first as a one-pixel outline of the whole rectangle, and every
        // fill below starts one pixel inside it, so none of them covers the frame.
        context.method_49601(x, y, width, height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height / 2, topColor);
        context.method_25294(x + 1, y + height / 2, x + width - 1, y + height - 1, bottomColor);

        context.method_25294(x + 1, y + 1, x + width - 1, y + 2, borderTL);
        context.method_25294(x + 1, y + 1, x + 2, y + height - 1, borderTL);

        // The shadow edges are drawn after the highlight edges, so at the bottom-left and
        // top-right inner corners the shadow colour overwrites the highlight pixel.
        context.method_25294(x + 1, y + height - 2, x + width - 1, y + height - 1, borderBR);
        context.method_25294(x + width - 2, y + 1, x + width - 1, y + height - 1, borderBR);
    }

    /**
     * Unlike the button box, this fills the translucent background over the whole rectangle first
     * and then draws the black frame over its outer pixels. The inner bevel uses fixed colours,
     * with no hover or selected state.
     */
    public static void drawMinecraftPanel(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, 0xEE141414);
        context.method_49601(x, y, width, height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + 2, 0xFF3C3C3C);
        context.method_25294(x + 1, y + 1, x + 2, y + height - 1, 0xFF3C3C3C);
        context.method_25294(x + 1, y + height - 2, x + width - 1, y + height - 1, 0xFF1C1C1C);
        context.method_25294(x + width - 2, y + 1, x + width - 1, y + height - 1, 0xFF1C1C1C);
    }

    /**
     * isSelected, isHovered and isUnlocked change only colours and texts, never positions. The
     * badge is measured before the title because the title's width budget depends on the badge
     * width.
     */
    public static void renderSkillCard(class_332 context, class_327 textRenderer, MartialSkillData skill, int x, int y, int width, int height, boolean isSelected, boolean isHovered, boolean isUnlocked) {
        drawMinecraftButtonBox(context, x, y, width, height, isHovered, isSelected);

        int maxBadgeW = width / 2;
        String safeBadge = skill.inputHelp();
        // The input hint may use at most half the card width. A longer hint is cut to that width
        // minus the width of "..." and the dots are appended, so on a 120 px card the badge text
        // is at most 60 px wide.
        if (textRenderer.method_1727(safeBadge) > maxBadgeW) {
            safeBadge = textRenderer.method_27523(safeBadge, maxBadgeW - textRenderer.method_1727("...")) + "...";
        }
        // The 6 px gives 3 px of padding on each side, matching the text drawn at badgeX + 3, and
        // the badge's right edge sits 4 px inside the card.
        int badgeW = textRenderer.method_1727(safeBadge) + 6;
        int badgeX = x + width - badgeW - 4;
        int badgeY = y + 4;

        context.method_25294(badgeX, badgeY, badgeX + badgeW, badgeY + 12, 0xC0000000);
        context.method_49601(badgeX, badgeY, badgeW, 12, isSelected ? 0xFFFFD700 : 0xFF555555);
        context.method_51439(textRenderer, class_2561.method_43470(safeBadge).method_27692(class_124.field_1054), badgeX + 3, badgeY + 2, 0xFFFF55, true);

        // The title starts at x + 6 and must stop 4 px before the badge. The gap from x + 6 to
        // badgeX is width - badgeW - 10, and taking off 4 more gives 14. For width 120 and badgeW
        // 50 the title may use 56 px.
        int maxTitleW = width - badgeW - 14;
        String rawTitle = skill.name();
        String safeTitle = rawTitle;
        // The title is drawn bold, so it is measured and cut in bold.
        class_5250 boldTitle = class_2561.method_43470(rawTitle).method_27692(class_124.field_1067);
        class_5250 boldDots = class_2561.method_43470("...").method_27692(class_124.field_1067);
        if (textRenderer.method_27525(boldTitle) > maxTitleW) {
            safeTitle = textRenderer.method_1714(boldTitle, maxTitleW - textRenderer.method_27525(boldDots)).getString() + "...";
        }

        // Locked cards use one grey whatever their hover or selection state; on unlocked cards
        // hover takes precedence over selection.
        int titleColor = isUnlocked ? (isHovered ? 0xFFFFA0 : (isSelected ? 0xFFFFFF : 0xE0E0E0)) : 0x888888;
        context.method_51439(textRenderer, class_2561.method_43470(safeTitle).method_27692(class_124.field_1067), x + 6, y + 6, titleColor, true);

        String reqText = isUnlocked ? "Disponible" : "Nivel " + skill.reqLevel();
        int reqColor = isUnlocked ? 0x55FF55 : 0xFF5555;
        int reqW = textRenderer.method_1727(reqText);
        // The requirement text is right-aligned 6 px inside the card on the second row and is
        // never trimmed, so the category only gets the width this text leaves over.
        int reqX = x + width - reqW - 6;
        int reqY = y + 23;

        context.method_51439(textRenderer, class_2561.method_43470(reqText), reqX, reqY, reqColor, true);

        // The category runs from x + 6 to 4 px before reqX. The distance to reqX is width - reqW -
        // 12, and taking off the 4 px gap gives width - reqW - 16.
        int maxCatW = width - reqW - 16;
        String rawCat = skill.category();
        String safeCat = rawCat;
        if (textRenderer.method_1727(rawCat) > maxCatW) {
            safeCat = textRenderer.method_27523(rawCat, maxCatW - textRenderer.method_1727("...")) + "...";
        }
        context.method_51439(textRenderer, class_2561.method_43470(safeCat).method_27692(class_124.field_1080), x + 6, reqY, 0xAAAAAA, true);
    }

    /**
     * Sections are drawn from the top down, with each wrapped line advancing curY by 10 px. curY
     * carries the position from one section to the next and through the property helper, so the
     * order of the steps below is the vertical order on screen.
     */
    public static void renderDetailPanel(class_332 context, class_327 textRenderer, MartialSkillData skill, int x, int y, int width, int height) {
        // With no skill, nothing is drawn at all, not even the empty panel frame.
        if (skill == null) return;

        drawMinecraftPanel(context, x, y, width, height);

        int curY = y + 6;
        int contentX = x + 8;
        int contentW = width - 16;

        // The name is upper-cased and wrapped to contentW, which is the panel width minus 8 px of
        // margin on each side, so a long name takes several rows instead of being cut.
        List<class_5481> titleLines = textRenderer.method_1728(class_5348.method_29430(skill.name().toUpperCase()), contentW);
        for (class_5481 line : titleLines) {
            context.method_51430(textRenderer, line, contentX, curY, 0xFFAA00, true);
            curY += 10;
        }
        curY += 1;

        String inputLine = "Como usarlo: " + skill.inputHelp();
        List<class_5481> inputLines = textRenderer.method_1728(class_5348.method_29430(inputLine), contentW);
        for (class_5481 line : inputLines) {
            context.method_51430(textRenderer, line, contentX, curY, 0xFFFF55, true);
            curY += 10;
        }
        curY += 2;

        context.method_25294(contentX, curY, contentX + contentW, curY + 1, 0xFF3C3C3C);
        curY += 5;

        // Each property call returns the y just below its last row, so the three rows chain one
        // under another in this order.
        curY = drawSimpleProperty(context, textRenderer, "Tipo", skill.category(), contentX, curY, contentW, 0x55FFFF);
        curY = drawSimpleProperty(context, textRenderer, "Poder", skill.power(), contentX, curY, contentW, 0xFFAAFF);
        curY = drawSimpleProperty(context, textRenderer, "Requisito", skill.requirement(), contentX, curY, contentW, 0xAAFFAA);
        curY += 2;

        context.method_25294(contentX, curY, contentX + contentW, curY + 1, 0xFF3C3C3C);
        curY += 4;

        context.method_51439(textRenderer, class_2561.method_43470("\u00bfQue hace?:").method_27695(class_124.field_1080, class_124.field_1056), contentX, curY, 0xAAAAAA, false);
        curY += 10;

        List<class_5481> descLines = textRenderer.method_1728(class_5348.method_29430(skill.description()), contentW);
        for (class_5481 line : descLines) {
            // Description lines stop once the next 9 px line would cross 28 px above the panel
            // bottom, which keeps that strip for the tip section. Any remaining lines are dropped
            // without a marker.
            if (curY + 9 > y + height - 28) break;
            context.method_51430(textRenderer, line, contentX, curY, 0xFFFFFF, true);
            curY += 10;
        }

        // The tip section is drawn only if at least 18 px remain below curY, and its own lines
        // stop 6 px above the bottom edge. For example, with the panel bottom at 200 and curY at
        // 185, the whole section is skipped.
        if (curY + 18 <= y + height) {
            curY += 2;
            context.method_25294(contentX, curY, contentX + contentW, curY + 1, 0xFF3C3C3C);
            curY += 4;

            context.method_51439(textRenderer, class_2561.method_43470("Consejo de Maestro:").method_27695(class_124.field_1065, class_124.field_1067), contentX, curY, 0xFFAA00, true);
            curY += 10;

            List<class_5481> tipLines = textRenderer.method_1728(class_5348.method_29430(skill.masterTip()), contentW);
            for (class_5481 line : tipLines) {
                if (curY + 9 > y + height - 6) break;
                context.method_51430(textRenderer, line, contentX, curY, 0x55FF55, true);
                curY += 10;
            }
        }
    }

    /**
     * Draws "label: value" wrapped to maxWidth, with the label in grey and the value in valColor,
     * and places rows 9 px apart. It returns the y one pixel below the last row, so a value that
     * fits on one row yields y + 10, and an empty wrap result yields y + 1.
     */
    private static int drawSimpleProperty(class_332 context, class_327 textRenderer, String label, String value, int x, int y, int maxWidth, int valColor) {
        String fullText = label + ": " + value;
        List<class_5481> lines = textRenderer.method_1728(class_5348.method_29430(fullText), maxWidth);

        int currentY = y;
        for (int i = 0; i < lines.size(); i++) {
            class_5481 line = lines.get(i);
            if (i == 0) {
                String lblPrefix = label + ": ";
                int lblWidth = textRenderer.method_1727(lblPrefix);

                context.method_51439(textRenderer, class_2561.method_43470(lblPrefix).method_27692(class_124.field_1080), x, currentY, 0x888888, false);

                // The first row is rebuilt from the unwrapped string and trimmed to the width the
                // wrapped first line takes after the label, so label and value can take different
                // colours and the second row starts where it ends. Later rows draw the wrapped
                // lines indented 4 px.
                String restOfFirstLine = fullText.substring(lblPrefix.length());
                String trimmed = textRenderer.method_27523(restOfFirstLine, textRenderer.method_30880(line) - lblWidth);
                context.method_51439(textRenderer, class_2561.method_43470(trimmed), x + lblWidth, currentY, valColor, true);
            } else {
                context.method_51430(textRenderer, line, x + 4, currentY, valColor, true);
            }
            // Rows here step 9 px, while the detail panel's own loops step 10 px, so property
            // blocks are slightly tighter than the other text.
            currentY += 9;
        }
        return currentY + 1;
    }
}
