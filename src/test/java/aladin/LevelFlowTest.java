/*
 * Plays one game through its whole course. The tests run in name order, and each starts where the
 * previous one left off: e and f play on the level 2 that d reaches, g loses the game that f
 * continued, and h starts from the menu that g's game over leaves. The class setup reaches level 1
 * through the real menu once and then takes over the loop, so every later step is a frame fed with
 * key bits.
 */
package aladin;

import static com.galreria.gameflow.Emulator.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Node;

/**
 * A game's course: the clock, restart, level clear, the quit dialog, saving and continuing, game
 * over and the victory after stage 10.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelFlowTest {

    @BeforeClass
    public static void play() {
        toLevel();
    }

    private static boolean shown(String node) {
        return ((Node)field(level(), node)).visible;
    }

    private static int state() {
        return number(level(), "_screenState");
    }

    /**
     * Takes a head on each jar's platform first, because only a shielded hero breaks jars, then
     * stands on the jar for the 18 frames that break it. Jar tops sit 40 pixels above their
     * platform.
     */
    private static void breakAllJars() {
        for (int i = 0; i != data()._jarCount; ++i) {
            int platform = platformAt(data()._jarX[i], data()._jarY[i] + 40);
            shieldOn(platform);
            standOn(platform, data()._jarX[i]);
            frames(18, 0);
        }
    }

    @Test
    public void a_theClockCountsDownOneUnitEveryTwentyOneFrames() {
        // The clock starts at 59. startLevel's 3 frames plus these 18 make 21 frames of 50
        // milliseconds, after which the ones digit has dropped to 8.
        startLevel(1);
        assertEquals(5, number(level(), "_timeTens"));
        assertEquals(9, number(level(), "_timeOnes"));
        frames(18, 0);
        assertEquals(8, number(level(), "_timeOnes"));
    }

    @Test
    public void b_runningOutOfTimeCostsALifeAndStartsTheLevelAgain() {
        set(level(), "_timeTens", Short.valueOf((short)0));
        set(level(), "_timeOnes", Short.valueOf((short)1));
        // From 01 the clock runs out within 22 frames. The restart costs one of the 5 lives and
        // puts the tens digit back to 5.
        frames(22, 0);
        assertEquals(4, AladinLevelScreen._lifeNum);
        assertEquals(5, number(level(), "_timeTens"));
        assertEquals(0, AladinLevelScreen._levelState);
    }

    @Test
    public void c_restartPutsTheScoreBack() {
        startLevel(1);
        standOn(platformAt(data()._lampX[0], data()._lampY[0] + 18), data()._lampX[0]);
        frames(21, 0);
        assertEquals(30, score());
        // Key bit 0x40 followed by a release restarts the level, which returns the score to its
        // value at level start and moves the hero back to its start.
        frame(0x40);
        frame(0);
        assertEquals(0, score());
        assertEquals(data()._heroStartX, hero()._posX);
    }

    @Test
    public void d_aClearedLevelShowsItsPanelAndNextStartsTheNextLevel() {
        startLevel(1);
        breakAllJars();
        // The level clears 41 frames after the last jar breaks. 0x40 moves on, and the language's
        // level text then holds the digit 2 at index 8.
        frames(41, 0);
        assertEquals(3, AladinLevelScreen._levelState);
        assertTrue(shown("_levelClearLabel"));
        frame(0x40);
        frame(0);
        assertEquals(2, number(level(), "_levelNum"));
        assertEquals('2', FrameTable.levelRows[GameScreen.languageIndex][8]);
        assertEquals(0, AladinLevelScreen._levelState);
    }

    @Test
    public void e_theQuitDialogFreezesPlayAndResumes() {
        // Runs on level 2 as the previous test left it. While the dialog is up, holding right for
        // 3 frames does not move the hero.
        frame(0x20);
        frame(0);
        assertEquals(3, AladinLevelScreen._levelState);
        assertTrue(shown("_quitQuestion"));
        int x = hero()._posX;
        frames(3, 8);
        assertEquals(x, hero()._posX);
        frame(0x20);
        assertEquals(0, AladinLevelScreen._levelState);
        assertFalse(shown("_quitQuestion"));
    }

    @Test
    public void f_quitSavesTheGameAndContinueResumesIt() {
        standOn(platformAt(data()._lampX[0], data()._lampY[0] + 18), data()._lampX[0]);
        frames(21, 0);
        int total = score();
        // 0x20 opens the quit dialog and 0x40 confirms it. Confirming saves mode 1, level 2 and
        // the score into the save slot, then shows the menu.
        frame(0x20);
        frame(0);
        frame(0x40);
        assertEquals(0, state());
        GameProgress saved = new GameProgress();
        assertEquals(1, saved.mode);
        assertEquals(2, saved.level);
        assertEquals(total, ScoreTable.load(stage().getCanvas().getScoreStoreName(), ScoreTable.saveSlot)[0]);
        frame(0);
        // A saved game adds an eighth menu row. Key bits 4 then 0x10 resume level 2, and resuming
        // costs one turn.
        assertEquals(8, rows());
        int turns = saved.turns;
        frame(4);
        frame(0x10);
        assertEquals(1, state());
        assertEquals(2, number(level(), "_levelNum"));
        assertEquals(turns - 1, new GameProgress().turns);
    }

    @Test
    public void g_losingTheLastLifeEndsTheGame() {
        AladinLevelScreen._lifeNum = 1;
        // The hero is placed hanging past the end of platform 0, so it falls within the 60 frames
        // and loses the last life.
        standOn(0, data()._platformLength[0] * 52 - 20);
        frames(60, 0);
        assertEquals(0, AladinLevelScreen._lifeNum);
        assertTrue(shown("_gameOverLabel"));
        assertEquals(3, AladinLevelScreen._levelState);
        frame(0x20);
        frame(0);
        // Leaving after game over saves mode 0, so no game is left to continue.
        frame(0x40);
        assertEquals(0, state());
        assertEquals(0, new GameProgress().mode);
    }

    @Test
    public void h_clearingStageTenShowsTheVictoryScreen() {
        // Starts a new game from row 0, then jumps to stage 10 with every jar already counted as
        // broken. The level therefore clears without play, the victory screen follows 51 frames
        // after the clear panel, and leaving it resets the saved stage to 1.
        frames(2, 0);
        GameScreen.selectedRow = 0;
        frame(0x10);
        assertEquals(1, state());
        startLevel(10);
        AladinLevelScreen._stageNum = 10;
        set(level(), "_brokenCount", Short.valueOf((short)(data()._jarCount + data()._jar2Count)));
        frames(41, 0);
        assertTrue(shown("_levelClearLabel"));
        frames(51, 0);
        assertEquals(5, AladinLevelScreen._levelState);
        assertTrue(shown("_victoryMenuLabel"));
        frame(0x20);
        assertEquals(0, state());
        assertEquals(1, new GameProgress().stage);
    }
}
