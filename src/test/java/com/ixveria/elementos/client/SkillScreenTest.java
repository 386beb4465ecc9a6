package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.client.screen.BendingSkillTreeScreen;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/**
 * C4: the skill guide on the stand-in's 427×240 window (panel at 10,10, 407×220; tabs 77 px wide
 * from x 20 at y 48; cards from 20,72, 189 wide, 41 apart; detail panel from x 217).
 */
class SkillScreenTest {

    private static ClientRun openGuide() {
        ClientRun run = new ClientRun();
        run.press(ClientRun.I);
        run.tick(1);
        run.release(ClientRun.I);
        return run;
    }

    /** The detail panel's first title line, drawn at its left margin. */
    private static String detailTitle(class_332 frame) {
        return frame.calls.stream().filter(d -> d.text() != null && d.x1() == 225 && d.y1() == 78).findFirst().orElseThrow().text();
    }

    /** Top edges of the card boxes drawn in the list. */
    private static List<Integer> cardTops(class_332 frame) {
        return frame.calls.stream().filter(d -> d.kind().equals("border") && d.x1() == 20 && d.x2() == 209).map(class_332.Drawn::y1).toList();
    }

    @Test
    void keyIOpensTheGuideWhichDrawsTabsCardsAndDetailAndClosesOnIOrEsc() {
        ClientRun run = openGuide();
        assertInstanceOf(BendingSkillTreeScreen.class, run.client.field_1755);
        class_332 frame = run.frame();
        List<String> texts = run.texts(frame);
        assertTrue(texts.contains("Tu Nivel de Maestria: 1"));
        assertTrue(texts.containsAll(List.of("> FUEGO <", "TIERRA", "AGUA", "AIRE", "MARCIAL")));
        assertEquals(List.of(72, 113, 154, 195), cardTops(frame));
        // Card titles are drawn bold: the first is cut to end before its input badge at x 115.
        String cardTitle = frame.calls.stream().filter(d -> d.text() != null && d.x1() == 26 && d.y1() == 78).findFirst().orElseThrow().text();
        assertTrue(26 + new class_327().method_27525(class_2561.method_43470(cardTitle).method_27692(class_124.field_1067)) <= 115, cardTitle);
        assertEquals("PUNO DE FUEGO SHAOLIN", detailTitle(frame));
        // The power text wraps; its first row ends where the wrap puts the second row's start.
        assertTrue(texts.containsAll(List.of("Poder: ", "2 Corazones de dano", "(4 si mantienes el ritmo)")));
        assertFalse(run.client.method_1493());

        run.press(ClientRun.I);
        assertNull(run.client.field_1755);
        run.release(ClientRun.I);
        run.tick(1);
        assertNull(run.client.field_1755);

        run = openGuide();
        run.press(ClientRun.ESC);
        assertNull(run.client.field_1755);
    }

    @Test
    void tabsByKeyOrButtonResetSelectionAndScroll() {
        ClientRun run = openGuide();
        run.click(30, 72 + 2 * 41 + 5);
        assertEquals("PATADA GIRATORIA DE FUEGO", detailTitle(run.frame()));
        run.scroll(30, 100, -1);
        assertEquals(List.of(72 - 16, 72 - 16 + 41, 72 - 16 + 82, 72 - 16 + 123), cardTops(run.frame()));

        run.press(51);
        class_332 frame = run.frame();
        assertTrue(run.texts(frame).contains("> AGUA <"));
        assertEquals("LATIGO DE AGUA VELOZ", detailTitle(frame));
        assertEquals(72, cardTops(frame).get(0));

        run.click(20 + 77 + 5, 55);
        assertEquals("LEVITAR BLOQUE DE TIERRA", detailTitle(run.frame()));
        // The active tab's button is disabled; a click on it changes nothing.
        run.click(30, 72 + 41 + 5);
        run.click(20 + 77 + 5, 55);
        assertEquals("LANZAR BLOQUE FLOTANTE", detailTitle(run.frame()));
    }

    @Test
    void wheelScrollsOnlyOverTheListAndStaysWithinIt() {
        ClientRun run = openGuide();
        run.scroll(300, 100, -3);
        assertEquals(72, cardTops(run.frame()).get(0));
        // Six fire cards take 246 px in a 138 px list: the scroll stops at 108.
        run.scroll(30, 100, -20);
        assertEquals(List.of(72 - 108 + 82, 72 - 108 + 123, 72 - 108 + 164, 72 - 108 + 205), cardTops(run.frame()));
        // The second card, scrolled to y 5, lies above the list's band and takes no click.
        run.click(30, 10);
        assertEquals("PUNO DE FUEGO SHAOLIN", detailTitle(run.frame()));
        // The third card shows from the list's top edge down; a click there selects it.
        run.click(30, 72 + 5);
        assertEquals("PATADA GIRATORIA DE FUEGO", detailTitle(run.frame()));
        // Its hidden part reaches up under the tab buttons, which still take their clicks.
        run.click(20 + 77 + 5, 55);
        assertEquals("LEVITAR BLOQUE DE TIERRA", detailTitle(run.frame()));
        run.scroll(30, 100, 50);
        assertEquals(72, cardTops(run.frame()).get(0));
    }
}
