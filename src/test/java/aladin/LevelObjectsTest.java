/*
 * Checks what touching each kind of level object does to the score, the lives, the shield and the
 * object's sprite. Each test rebuilds level 1 with 5 lives and no score, or moves to level 4 or 7
 * for traps, places the hero with standOn and runs frames. shieldOn works by taking a head, so
 * every shielded score includes the head's 50 points.
 */
package aladin;

import static com.galreria.gameflow.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Animation;
import unnamed.SpriteNode;

/**
 * What the hero meets in a level: heads, jars, enemies, gold, lamps and traps.
 */
public class LevelObjectsTest {

    @BeforeClass
    public static void play() {
        toLevel();
    }

    @Before
    public void freshLevel() {
        startLevel(1);
    }

    /**
     * While the shield lasts, its sprite takes the place of the body sprite.
     */
    private static boolean shielded() {
        return hero()._shieldSprite.visible && !hero()._bodySprite.visible;
    }

    @Test
    public void aHeadGivesFiftyAndAShieldThatWearsOff() {
        // A head is worth 50 points and hides its sprite. The shield is gone within 121 frames,
        // and its ending changes no score.
        shieldOn(0);
        assertTrue(shielded());
        assertEquals(50, score());
        assertFalse(((SpriteNode[])field(level(), "_headSprites"))[0].visible);
        frames(121, 0);
        assertFalse(shielded());
        assertEquals(50, score());
    }

    @Test
    public void onlyTheShieldedHeroBreaksJars() {
        // Unshielded, 20 frames on the jar break nothing. Shielded, 18 frames break it for 40
        // points on top of the head's 50.
        standOn(0, data()._jarX[0]);
        frames(20, 0);
        assertEquals(0, number(level(), "_brokenCount"));
        shieldOn(0);
        standOn(0, data()._jarX[0]);
        frames(18, 0);
        assertEquals(1, number(level(), "_brokenCount"));
        assertEquals(90, score());
        assertFalse(((SpriteNode[])field(level(), "_jarSprites"))[0].visible);
    }

    @Test
    public void anEnemyHitsTheHeroAndTheShieldedHeroKnocksItOut() {
        // The enemy's platform top is 40 pixels below it. Unshielded contact takes a life within
        // 16 frames. The shield taken on platform 0 carries over and knocks the enemy out for 30
        // more points with no life lost.
        int platform = platformAt(data()._enemyX[0], data()._enemyY[0] + 40);
        standOn(platform, data()._enemyX[0]);
        frames(16, 0);
        assertEquals(4, AladinLevelScreen._lifeNum);
        shieldOn(0);
        standOn(platform, data()._enemyX[0]);
        frames(18, 0);
        assertFalse(((Animation[])field(level(), "_enemyAnims"))[0].visible);
        assertEquals(80, score());
        assertEquals(4, AladinLevelScreen._lifeNum);
    }

    @Test
    public void theShieldedHeroTakesGold() {
        // Gold is taken only while the hero is shielded, and it adds 10 to the head's 50.
        int platform = platformAt(data()._goldX[0], data()._goldY[0] + 10);
        standOn(platform, data()._goldX[0]);
        frames(10, 0);
        assertTrue(((Animation[])field(level(), "_goldAnims"))[0].visible);
        shieldOn(platform);
        standOn(platform, data()._goldX[0]);
        frames(10, 0);
        assertFalse(((Animation[])field(level(), "_goldAnims"))[0].visible);
        assertEquals(60, score());
    }

    @Test
    public void aLampGivesThirty() {
        standOn(platformAt(data()._lampX[0], data()._lampY[0] + 18), data()._lampX[0]);
        frames(21, 0);
        assertFalse(((Animation[])field(level(), "_lampAnims"))[0].visible);
        assertEquals(30, score());
    }

    @Test
    public void scoreDigitsCarry() {
        // Starting from 0999, the head's 50 carries: tens 9 + 5 = 14 leaves 4 and carries into the
        // hundreds, which carry into the thousands, giving 1049.
        AladinLevelScreen._scoreHundreds = AladinLevelScreen._scoreTens = AladinLevelScreen._scoreOnes = 9;
        shieldOn(0);
        assertEquals(1049, score());
        assertEquals(9, AladinLevelScreen._scoreOnes);
        assertEquals(4, AladinLevelScreen._scoreTens);
    }

    @Test
    public void aTrapCostsALifeAndTheShieldedHeroDisarmsIt() {
        // On level 4 an unshielded touch costs a life within 11 frames. Shielded, no life is lost,
        // but the shield timer is used up to 0.
        startLevel(4);
        int platform = platformAt(data()._trapX[0], data()._trapY[0] + 20);
        standOn(platform, data()._trapX[0]);
        frames(11, 0);
        assertEquals(4, AladinLevelScreen._lifeNum);
        shieldOn(0);
        standOn(platform, data()._trapX[0]);
        frames(10, 0);
        assertEquals(4, AladinLevelScreen._lifeNum);
        assertEquals(0, number(level(), "_shieldTimer"));
    }

    @Test
    public void aSecondKindOfTrapCostsALifeToo() {
        startLevel(7);
        int platform = platformAt(data()._trap2X[0], data()._trap2Y[0] + 20);
        standOn(platform, data()._trap2X[0]);
        frames(11, 0);
        assertEquals(4, AladinLevelScreen._lifeNum);
    }
}
