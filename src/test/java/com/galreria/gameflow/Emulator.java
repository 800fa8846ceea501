package com.galreria.gameflow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import aladin.AladinLevelScreen;
import aladin.GameProgress;
import aladin.HeroSprite;
import aladin.LevelData;
import aladin.GameScreen;
import aladin.ScoreTable;
import unnamed.Stage;

/**
 * Runs the MIDlet in MicroEmulator without a window, once for each test JVM, and presses its keys.
 */
public final class Emulator {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static GameMIDlet midlet;

    public static synchronized GameMIDlet start() {
        if (midlet == null) {
            Headless.main(new String[] { "--appclassloader", "system", GameMIDlet.class.getName() });
            waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
            midlet = (GameMIDlet)MIDletBridge.getCurrentMIDlet();
            waitFor("the canvas", () -> AladinLevelScreen._graphicsStage != null
                    && ((Displayable)AladinLevelScreen._graphicsStage.getCanvas()).isShown());
        }
        return midlet;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * One press, held for a few frames.
     */
    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        sleep(150);
        display().keyReleased(keyCode);
        sleep(150);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting for " + what);
                sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the intro to the menu.
     */
    public static void toMenu() {
        start();
        press(FIRE);
        waitFor("the menu", () -> !GameScreen.needsInit && ((Short)field(level(), "_screenState")).intValue() == 0);
        sleep(600);
    }

    /**
     * Moves the menu cursor to a row, pressing again where a press fell in the menu's wait after a change.
     */
    public static void selectRow(int row) {
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.selectedRow != row) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the cursor did not reach row " + row);
            int before = GameScreen.selectedRow;
            press(GameScreen.selectedRow < row ? DOWN : UP);
            for (int i = 0; i != 40 && GameScreen.selectedRow == before; ++i)
                sleep(20);
        }
        sleep(600);
    }

    /**
     * Buys turns from the menu, with the text-message stand-in set to paid.
     */
    public static void buyTurns() {
        org.microemu.cldc.sms.Connection.paid = true;
        selectRow(rows() == 8 ? 3 : 2);
        press(FIRE);
        waitFor("the question", () -> !(display().getCurrent() instanceof unnamed.BaseCanvas));
        // The purchase thread rewrites the menu's texts, so the loop holds still until it is done
        // rather than lay the same text out at the same time.
        ScoreTable.paused = true;
        sleep(100);
        answer(0);
        waitFor("the answer", () -> display().getCurrent() instanceof javax.microedition.lcdui.Alert);
        ScoreTable.paused = false;
    }

    /**
     * From the intro to level 1: buys turns and starts a new game, then takes over the frames.
     */
    public static void toLevel() {
        toMenu();
        buyTurns();
        waitFor("the turns", () -> new GameProgress().turns == 150);
        waitFor("the answer", () -> display().getCurrent() instanceof javax.microedition.lcdui.Alert);
        display().setCurrent((Displayable)stage().getCanvas());
        sleep(600);
        selectRow(0);
        press(FIRE);
        waitFor("level 1", () -> ((Short)field(level(), "_screenState")).intValue() == 1 && AladinLevelScreen._levelState == 0);
        takeOver();
    }

    public static int rows() {
        return ((Short)staticField(GameScreen.class, "rowCount")).intValue();
    }

    /**
     * Chooses the command of the form on screen, in the order they were added.
     */
    public static void answer(int index) {
        Displayable form = display().getCurrent();
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            display().commandAction((Command)((Vector)commands.invoke(form)).elementAt(index), form);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static GameLoop loop() {
        return (GameLoop)field(start(), "loop");
    }

    public static AladinLevelScreen level() {
        return (AladinLevelScreen)field(loop(), "flow");
    }

    public static GameContext context() {
        return (GameContext)field(loop(), "context");
    }

    public static HeroSprite hero() {
        return (HeroSprite)field(level(), "_objHeroSprite");
    }

    public static LevelData data() {
        return (LevelData)field(level(), "_objLevelData");
    }

    public static int number(Object owner, String name) {
        return ((Number)field(owner, name)).intValue();
    }

    /**
     * Builds the level again from its file with 5 lives and no score, and runs its first frames.
     */
    public static void startLevel(int number) {
        setIn(AladinLevelScreen.class, null, "_levelNum", Short.valueOf((short)number));
        AladinLevelScreen._lifeNum = 5;
        AladinLevelScreen._scoreThousands = AladinLevelScreen._scoreHundreds = AladinLevelScreen._scoreTens = AladinLevelScreen._scoreOnes = 0;
        AladinLevelScreen._countdownTimer = 0;
        AladinLevelScreen._levelState = 1;
        frames(3, 0);
    }

    /**
     * Puts the hero standing on a platform of the level, at x.
     */
    public static void standOn(int platform, int x) {
        hero()._posX = (short)x;
        hero()._posY = (short)(data()._platformY[platform] - 63);
        frame(0);
    }

    /**
     * The platform whose top is at y and that spans x.
     */
    public static int platformAt(int x, int y) {
        for (int i = 0; i != data()._platformCount; ++i)
            if (data()._platformY[i] == y && data()._platformX[i] <= x && x < data()._platformX[i] + data()._platformLength[i] * 52)
                return i;
        throw new AssertionError("no platform at " + x + ", " + y);
    }

    /**
     * Takes the head nearest before x on the same platform, which shields the hero.
     */
    public static void shieldOn(int platform) {
        for (int i = 0; i != data()._headCount; ++i)
            if (data()._headY[i] == data()._platformY[platform] - 30 && platformAt(data()._headX[i], data()._platformY[platform]) == platform) {
                standOn(platform, data()._headX[i]);
                return;
            }
        throw new AssertionError("no head on platform " + platform);
    }

    public static int score() {
        return AladinLevelScreen._scoreThousands * 1000 + AladinLevelScreen._scoreHundreds * 100 + AladinLevelScreen._scoreTens * 10 + AladinLevelScreen._scoreOnes;
    }

    public static Stage stage() {
        return AladinLevelScreen._graphicsStage;
    }

    /**
     * Stops the loop, as a pause of the MIDlet does, and lets the test run the frames itself.
     */
    public static void takeOver() {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        sleep(300);
        ScoreTable.paused = false;
    }

    /**
     * One frame of the game with the given key bits.
     */
    public static void frame(int keys) {
        context().keys = keys;
        level().update(50);
    }

    public static void frames(int count, int keys) {
        for (int i = 0; i != count; ++i)
            frame(keys);
    }

    public static Object field(Object owner, String name) {
        return get(owner.getClass(), owner, name);
    }

    public static Object staticField(Class<?> owner, String name) {
        return get(owner, null, name);
    }

    private static Object get(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        setIn(owner.getClass(), owner, name, value);
    }

    public static void setIn(Class<?> type, Object owner, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
