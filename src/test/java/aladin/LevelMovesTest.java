/*
 * Checks the hero's movement on level 1 one frame at a time. The class setup reaches the level
 * once, and each test rebuilds level 1 with 5 lives, so the tests do not depend on their order.
 * The key bits used are 1 for up, 2 for left, 8 for right and 0x40 for restart.
 */
package aladin;

import static com.galreria.gameflow.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hero's walks, jumps, landings and falls in level 1, one frame at a time.
 */
public class LevelMovesTest {

    @BeforeClass
    public static void play() {
        toLevel();
    }

    @Before
    public void freshLevel() {
        startLevel(1);
    }

    @Test
    public void leftAndRightWalkWhileHeld() {
        int x = hero()._posX;
        // Walking moves 6 pixels a frame: 5 frames right give +30, releasing the key stops the
        // hero, and 2 frames left bring it back to +18. A direction of 2 means facing left.
        frames(5, 8);
        assertEquals(x + 30, hero()._posX);
        frames(3, 0);
        assertEquals(x + 30, hero()._posX);
        frames(2, 2);
        assertEquals(x + 18, hero()._posX);
        assertEquals(2, hero()._directionValue);
    }

    @Test
    public void upJumpsStraightUpAndLandsWhereItStarted() {
        int x = hero()._posX, y = hero()._posY, top = y;
        // The jump peaks 72 pixels up and, within 31 frames, lands on the same spot with the hero
        // able to act again.
        frame(1);
        for (int i = 0; i != 30; ++i) {
            top = Math.min(top, hero()._posY);
            frame(0);
        }
        assertEquals(y - 72, top);
        assertEquals(y, hero()._posY);
        assertEquals(x, hero()._posX);
        assertEquals(1, hero()._canAct);
    }

    @Test
    public void upWithRightOrKeyThreeJumpsRightAndKeyOneJumpsLeft() {
        int x = hero()._posX, y = hero()._posY;
        // Each diagonal jump covers 96 pixels. Up with right and then bit 0x400 both go right,
        // reaching +192, and bit 0x100 comes back to +96 facing left.
        frame(1 | 8);
        frames(30, 0);
        assertEquals(x + 96, hero()._posX);
        assertEquals(y, hero()._posY);
        frame(0x400);
        frames(30, 0);
        assertEquals(x + 192, hero()._posX);
        frame(0x100);
        frames(30, 0);
        assertEquals(x + 96, hero()._posX);
        assertEquals(2, hero()._directionValue);
    }

    @Test
    public void aJumpOverTheGapLandsOnTheNextPlatform() {
        standOn(0, 200);
        frame(1 | 8);
        frames(30, 0);
        assertEquals(data()._platformY[1] - 63, hero()._posY);
        assertEquals(1, number(level(), "_currentPlatform"));
    }

    @Test
    public void walkingOffThePlatformFallsIntoTheWaterAndCostsALife() {
        // 8 frames right from x 200 carry the hero off platform 0 into the water, where it is
        // hidden. 30 frames later it is back, 44 pixels before the platform's end, with one life
        // fewer.
        standOn(0, 200);
        frames(8, 8);
        frames(20, 0);
        assertTrue(hero()._posY >= 245);
        assertFalse(hero()._bodySprite.visible);
        frames(30, 0);
        assertEquals(4, AladinLevelScreen._lifeNum);
        assertEquals(data()._platformY[0] - 63, hero()._posY);
        assertEquals(data()._platformLength[0] * 52 - 44, hero()._posX);
        assertTrue(hero()._bodySprite.visible);
    }

    @Test
    public void goingOffAMarkedEdgeCostsALifeAtRestartAndAnUnmarkedOneDoesNot() {
        // Walking off platform 1's right end leaves the death flag clear, but walking off its left
        // end sets it. The life is only taken when 0x40 restarts the level.
        assertEquals(1, data()._platformEdge[1]);
        int right = data()._platformX[1] + data()._platformLength[1] * 52;
        standOn(1, right - 40);
        frames(3, 8);
        assertEquals(0, number(level(), "_dieFlag"));
        standOn(1, data()._platformX[1] + 10);
        frames(5, 2);
        assertEquals(1, number(level(), "_dieFlag"));
        frame(0x40);
        frame(0);
        assertEquals(4, AladinLevelScreen._lifeNum);
    }

    @Test
    public void theHeroStaysInsideTheMap() {
        // Ten frames of walking left from the start stop at x 0 instead of going negative.
        frames(10, 2);
        assertEquals(0, hero()._posX);
    }
}
