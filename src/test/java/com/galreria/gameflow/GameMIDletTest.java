/*
 * Drives the real MIDlet through MicroEmulator key events while its own loop runs on its thread,
 * so each step waits by polling or sleeping instead of feeding frames. The tests run in name
 * order, and each begins where the previous one left the app: intro, menu, each menu row,
 * purchases, the score table, and Quit last because it ends the MIDlet. The 600 ms sleeps let the
 * menu's wait after a change pass, so the next press is not lost.
 */
package com.galreria.gameflow;

import static com.galreria.gameflow.Emulator.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import aladin.GameProgress;
import aladin.GameScreen;
import aladin.IntroScreen;
import aladin.ScoreTable;

/**
 * The MIDlet in the emulator, from its intro through the menu to Quit, with the emulator's keys.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest {

    /**
     * Copies the GameCanvas's private offscreen buffer as ARGB and counts the pure-white pixels,
     * ignoring alpha, as a sign that white text has been drawn.
     */
    private static int whitePixels() throws Exception {
        Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
        f.setAccessible(true);
        Image buffer = (Image)f.get(stage().getCanvas());
        int[] rgb = new int[buffer.getWidth() * buffer.getHeight()];
        buffer.getRGB(rgb, 0, buffer.getWidth(), 0, 0, buffer.getWidth(), buffer.getHeight());
        int count = 0;
        for (int i = 0; i != rgb.length; ++i)
            if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF)
                ++count;
        return count;
    }

    @Test
    public void a_startShowsTheIntroAndDrawsFrames() throws Exception {
        start();
        // No key has been pressed yet, so the intro must still be waiting.
        waitFor("the intro text", () -> whitePixels() > 20);
        assertFalse(IntroScreen.startPressed);
    }

    @Test
    public void b_aKeyLeadsToTheMenu() {
        toMenu();
        assertTrue(IntroScreen.startPressed);
        // A fresh menu has 7 rows; a saved game adds an eighth.
        assertEquals(7, rows());
        assertEquals(0, GameScreen.selectedRow);
    }

    @Test
    public void c_menuRowsMoveOnePerPress() {
        // Holding DOWN for a full second still moves the cursor only one row, so the menu does not
        // repeat held keys.
        display().keyPressed(DOWN);
        sleep(1000);
        display().keyReleased(DOWN);
        sleep(300);
        assertEquals(1, GameScreen.selectedRow);
        press(UP);
        waitFor("the cursor back on the first row", () -> GameScreen.selectedRow == 0);
        sleep(600);
    }

    @Test
    public void d_languageRowSwitchesTheLanguage() {
        int before = GameScreen.languageIndex;
        selectRow(1);
        press(FIRE);
        // The language indices are 0 and 1, so this row toggles between them.
        waitFor("the other language", () -> GameScreen.languageIndex == 1 - before);
    }

    @Test
    public void e_guideOpensAndGoesBack() {
        selectRow(3);
        press(FIRE);
        // The open flags live on the level screen's _gameScreen, and the left soft key closes each
        // view.
        waitFor("the guide", () -> ((Boolean)field(field(level(), "_gameScreen"), "guideOpen")).booleanValue());
        sleep(600);
        press(LEFT_SOFT);
        waitFor("the menu", () -> !((Boolean)field(field(level(), "_gameScreen"), "guideOpen")).booleanValue());
    }

    @Test
    public void f_optionsOpenAndGoBack() {
        sleep(600);
        selectRow(4);
        press(FIRE);
        waitFor("the options", () -> ((Boolean)field(field(level(), "_gameScreen"), "optionsOpen")).booleanValue());
        sleep(600);
        press(LEFT_SOFT);
        waitFor("the menu", () -> !((Boolean)field(field(level(), "_gameScreen"), "optionsOpen")).booleanValue());
    }

    @Test
    public void g_highScoresOpenAndGoBackToRowFive() {
        sleep(600);
        selectRow(5);
        press(FIRE);
        // Screen state 3 is the score table. Going back restores state 0 with the cursor still on
        // row 5.
        waitFor("the score table", () -> ((Short)field(level(), "_screenState")).intValue() == 3);
        sleep(600);
        press(LEFT_SOFT);
        waitFor("the menu again", () -> ((Short)field(level(), "_screenState")).intValue() == 0 && !GameScreen.needsInit);
        assertEquals(5, GameScreen.selectedRow);
    }

    @Test
    public void h_newGameNeedsATurn() {
        sleep(600);
        selectRow(0);
        press(FIRE);
        sleep(500);
        // With no turns, New game stays in phase 0 and asks for more turns in the footer. The
        // footer may be in either language, because the language was switched earlier.
        assertEquals(0, GameScreen.getPhase());
        assertEquals(0, new GameProgress().turns);
        String footer = new String((char[])field(field(field(level(), "_gameScreen"), "footer"), "text"));
        assertTrue(footer, footer.equals("Please buy more turns.") || footer.equals("Xin hãy mua thêm lượt"));
    }

    @Test
    public void i_anUnpaidPurchaseAddsNoTurns() {
        sleep(600);
        selectRow(2);
        press(FIRE);
        // Row 2 buys turns while the menu has 7 rows. The first command answers the question, and
        // without the paid flag that buyTurns sets, no turns are added.
        waitFor("the question", () -> !(display().getCurrent() instanceof unnamed.BaseCanvas));
        answer(0);
        waitFor("the answer", () -> display().getCurrent() instanceof javax.microedition.lcdui.Alert);
        assertEquals(0, new GameProgress().turns);
        // The answer's Alert replaced the canvas, so the canvas is made current again before the
        // next step.
        display().setCurrent((javax.microedition.lcdui.Displayable)stage().getCanvas());
        sleep(600);
    }

    @Test
    public void j_aPaidPurchaseAddsOneHundredFiftyTurns() {
        buyTurns();
        waitFor("the turns", () -> new GameProgress().turns == 150);
        waitFor("the answer", () -> display().getCurrent() instanceof javax.microedition.lcdui.Alert);
        display().setCurrent((javax.microedition.lcdui.Displayable)stage().getCanvas());
        sleep(600);
    }

    @Test
    public void k_theScoreTableKeepsTheBestFiveHighestFirst() {
        String store = stage().getCanvas().getScoreStoreName();
        // Seven saves into slot 2 leave the five highest in descending order; 0 and 100 drop out.
        for (int score : new int[] { 500, 900, 0, 700, 100, 300, 200 })
            new ScoreTable().save((short)score, store, 2);
        assertArrayEquals(new short[] { 900, 700, 500, 300, 200 }, ScoreTable.load(store, 2));
    }

    @Test
    public void z_quitEndsTheMIDlet() {
        // Row 6 quits, and the test waits until the emulator no longer has a context for the
        // MIDlet.
        selectRow(6);
        display().keyPressed(FIRE);
        waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(start()) == null);
    }
}
