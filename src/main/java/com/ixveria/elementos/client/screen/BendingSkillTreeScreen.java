/*
 * A client screen showing a five-tab skill guide. Tab buttons run along the top, a clipped,
 * scrollable list of skill cards sits on the left, and the selected card's details are on the
 * right. Init, click, scroll and render each recompute the same panel geometry from the screen
 * size, so the hit tests match what is drawn, and a layout constant must be changed in every one
 * of them. The fields activeTab, selectedSkillIndex and scrollOffset are shared by all handlers.
 * setTab resets the last two and refreshes the button labels. Each event fetches the active tab's
 * skills from MartialSkillRegistry again.
 */
package com.ixveria.elementos.client.screen;

import com.ixveria.elementos.client.MaestroElementosClient;
import com.ixveria.elementos.common.passive.BendingPlayerState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class BendingSkillTreeScreen extends class_437 {

    /**
     * Index into TAB_NAMES, 0 to 4; it is also the position of the matching button in tabButtons.
     */
    private int activeTab = 0;
    /**
     * Index into the active tab's skill list. Render treats any out-of-range value as no
     * selection.
     */
    private int selectedSkillIndex = 0;
    /**
     * Pixels the list is scrolled down. The scroll handler keeps it within [0, maxScroll].
     */
    private int scrollOffset = 0;
    private static final String[] TAB_NAMES = {"FUEGO", "TIERRA", "AGUA", "AIRE", "MARCIAL"};

    // Constantes geométricas de diseño
    private static final int CARD_HEIGHT = 38;
    private static final int CARD_SPACING = 3;

    // Botones de pestañas
    private final List<class_4185> tabButtons = new ArrayList<>();

    public BendingSkillTreeScreen() {
        super(class_2561.method_43470("Guia de Maestria y Katas Elementales"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Init can run more than once, for example on resize. updateTabButtons matches buttons to
        // tabs by list position, so the list must hold only the current set.
        tabButtons.clear();

        // Worked layout for a 600×400 window: panel 540×310 at (30,45); tabs 104 wide at y=83;
        // list at (40,107) sized 256×228; details at x=304.
        int panelW = Math.min(540, this.field_22789 - 20);
        int panelH = Math.min(310, this.field_22790 - 20);
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        // Generar botones de las pestañas superiores
        int tabW = (panelW - 20) / TAB_NAMES.length;
        int tabY = panelY + 38;

        for (int i = 0; i < TAB_NAMES.length; i++) {
            // A per-iteration final copy is needed for the lambda to capture.
            final int tabIndex = i;
            // Tabs start at x=40, 144, 248 and so on; each button is tabW-3 wide, which leaves a
            // 3px gap between buttons.
            int tx = panelX + 10 + (i * tabW);
            class_4185 tabBtn = class_4185.method_46430(class_2561.method_43470(TAB_NAMES[i]), button -> {
                setTab(tabIndex);
            }).method_46434(tx, tabY, tabW - 3, 20).method_46431();
            
            tabButtons.add(tabBtn);
            method_37063(tabBtn);
        }

        updateTabButtons();
    }

    private void updateTabButtons() {
        for (int i = 0; i < tabButtons.size(); i++) {
            class_4185 btn = tabButtons.get(i);
            // Only the current tab's button is made inactive and highlighted; every other tab gets
            // plain text.
            btn.field_22763 = (i != activeTab);
            if (i == activeTab) {
                btn.method_25355(class_2561.method_43470("> " + TAB_NAMES[i] + " <")
                        .method_27695(class_124.field_1054, class_124.field_1067));
            } else {
                btn.method_25355(class_2561.method_43470(TAB_NAMES[i])
                        .method_27692(class_124.field_1068));
            }
        }
    }

    private void setTab(int tab) {
        this.activeTab = tab;
        this.selectedSkillIndex = 0;
        this.scrollOffset = 0;
        updateTabButtons();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Gestionar clic sobre tarjetas de la lista desplazable izquierda
        int panelW = Math.min(540, this.field_22789 - 20);
        int panelH = Math.min(310, this.field_22790 - 20);
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        List<MartialSkillData> skills = MartialSkillRegistry.getSkillsForTab(activeTab);

        // Área de la lista izquierda
        int listX = panelX + 10;
        int listY = panelY + 62;
        int listW = (panelW / 2) - 14;
        int listH = panelH - 82;

        for (int i = 0; i < skills.size(); i++) {
            // The card top moves up by scrollOffset. For example, card 2 with an offset of 20
            // starts at 107 + 82 - 20 = 169.
            int cy = listY + (i * (CARD_HEIGHT + CARD_SPACING)) - scrollOffset;
            // Only the part of a card inside the visible list band can be clicked. The first card
            // under the cursor wins and the click is consumed.
            if (cy >= listY - CARD_HEIGHT && cy <= listY + listH) {
                if (mouseX >= listX && mouseX <= listX + listW && mouseY >= Math.max(cy, listY) && mouseY <= Math.min(cy + CARD_HEIGHT, listY + listH)) {
                    selectedSkillIndex = i;
                    return true;
                }
            }
        }

        // Clicks that miss every card, including clicks on the tab buttons, fall through to the
        // superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int panelW = Math.min(540, this.field_22789 - 20);
        int listW = (panelW / 2) - 14;
        int panelX = (this.field_22789 - panelW) / 2;
        
        int panelH = Math.min(310, this.field_22790 - 20);
        int listH = panelH - 82;

        // Verificar si el mouse está sobre la lista izquierda
        if (mouseX >= panelX + 10 && mouseX <= panelX + 10 + listW) {
            List<MartialSkillData> skills = MartialSkillRegistry.getSkillsForTab(activeTab);
            int totalListHeight = skills.size() * (CARD_HEIGHT + CARD_SPACING);
            int maxScroll = Math.max(0, totalListHeight - listH);

            // Each wheel unit moves 16px, and a positive amount scrolls up. With 10 skills the
            // total is 410; with listH 228 the scroll is clamped to [0, 182].
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (amount * 16)));
            return true;
        }

        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Atajos numéricos rápidos para pestañas
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_1) {
            setTab(0);
            return true;
        }
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_2) {
            setTab(1);
            return true;
        }
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_3) {
            setTab(2);
            return true;
        }
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_4) {
            setTab(3);
            return true;
        }
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_5) {
            setTab(4);
            return true;
        }
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_I ||
            (MaestroElementosClient.skillTreeKey != null && MaestroElementosClient.skillTreeKey.method_1417(keyCode, scanCode))) {
            this.method_25419();
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        this.method_25420(drawContext);

        int panelW = Math.min(540, this.field_22789 - 20);
        int panelH = Math.min(310, this.field_22790 - 20);
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        // 1. Dibujar el marco central principal
        MartialSkillCardRenderer.drawMinecraftPanel(drawContext, panelX, panelY, panelW, panelH);

        // Título principal superior
        String mainTitle = "GUIA DE MAESTRIA Y ATAQUES ELEMENTALES";
        drawContext.method_51439(this.field_22793,
                class_2561.method_43470(mainTitle).method_27695(class_124.field_1065, class_124.field_1067),
                panelX + (panelW - this.field_22793.method_1727(mainTitle)) / 2, panelY + 8, 0xFFAA00, true);

        // Nivel actual del jugador
        int currentLevel = this.field_22787 != null && this.field_22787.field_1724 != null
                ? BendingPlayerState.getLevel(this.field_22787.field_1724) : 1;
        String levelStr = "Tu Nivel de Maestria: " + currentLevel;
        drawContext.method_51439(this.field_22793,
                class_2561.method_43470(levelStr).method_27692(class_124.field_1075),
                panelX + 10, panelY + 23, 0x55FFFF, true);

        // 2. Área de listado (izquierda) y de detalles (derecha)
        int listX = panelX + 10;
        int listY = panelY + 62;
        int listW = (panelW / 2) - 14;
        int listH = panelH - 82;

        int detailX = panelX + (panelW / 2) + 4;
        int detailY = panelY + 62;
        int detailW = (panelW / 2) - 14;
        int detailH = panelH - 82;

        List<MartialSkillData> skills = MartialSkillRegistry.getSkillsForTab(activeTab);

        drawContext.method_44379(listX, listY, listX + listW, listY + listH);

        for (int i = 0; i < skills.size(); i++) {
            MartialSkillData skill = skills.get(i);
            int cy = listY + (i * (CARD_HEIGHT + CARD_SPACING)) - scrollOffset;
            // Cards entirely outside the list band are skipped. With listH 228 and a 41px pitch,
            // at most about six cards are visible.
            if (cy + CARD_HEIGHT < listY || cy > listY + listH) continue;

            boolean isSelected = (i == selectedSkillIndex);
            // Hover uses the full card rectangle, while the click handler only accepts the part of
            // a card inside the visible band.
            boolean isHovered = (mouseX >= listX && mouseX <= listX + listW && mouseY >= cy && mouseY <= cy + CARD_HEIGHT);
            // A skill counts as unlocked once the player's level reaches its reqLevel, inclusive.
            boolean isUnlocked = currentLevel >= skill.reqLevel();

            MartialSkillCardRenderer.renderSkillCard(drawContext, this.field_22793, skill,
                    listX, cy, listW, CARD_HEIGHT, isSelected, isHovered, isUnlocked);
        }

        drawContext.method_44380();

        // 3. Dibujar panel de detalles de la habilidad seleccionada
        MartialSkillData selectedSkill = selectedSkillIndex >= 0 && selectedSkillIndex < skills.size() ? skills.get(selectedSkillIndex) : null;
        MartialSkillCardRenderer.renderDetailPanel(drawContext, this.field_22793, selectedSkill, detailX, detailY, detailW, detailH);

        // Instrucciones inferiores
        String footerHint = "[Tecla I / ESC] Cerrar | [1-5] Pestanas | [Clic] Ver Ataque | [Rueda] Desplazar";
        drawContext.method_51439(this.field_22793,
                class_2561.method_43470(footerHint).method_27692(class_124.field_1063),
                panelX + (panelW - this.field_22793.method_1727(footerHint)) / 2, panelY + panelH - 14, 0x888888, true);

        // Called last, so the superclass draws the tab buttons on top of the panel.
        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
