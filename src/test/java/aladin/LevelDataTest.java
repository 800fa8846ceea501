/*
 * Checks that LevelData.loadLevel reads each of levels 1 to 10 down to exactly the last line of
 * its resource file, comparing its counts and values with the raw file, and that every level keeps
 * the start and content rules the game relies on.
 */
package aladin;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every level file read through LevelData.
 */
public class LevelDataTest {

    /**
     * Integer.valueOf throws on any line that is not a plain integer, so a blank or padded line
     * fails the test here.
     */
    private static List<Integer> lines(int level) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(LevelDataTest.class.getResourceAsStream("/level" + level + ".txt")));
        List<Integer> values = new ArrayList<Integer>();
        for (String line = in.readLine(); line != null; line = in.readLine())
            values.add(Integer.valueOf(line));
        return values;
    }

    @Test
    public void everyLevelIsReadToItsLastRecord() throws Exception {
        for (int level = 1; level <= 10; ++level) {
            List<Integer> file = lines(level);
            LevelData data = new LevelData();
            data.loadLevel(level);
            // Each water entry spans 4 lines, each platform 5, each paired object 2 and each jar
            // 3. For example, 1 water, 1 bottom, 3 platforms, 14 paired objects and 2 jars give 73
            // lines.
            int records = 2 + 1 + 4 * data._waterCount + 1 + 4 * data._waterBottomCount + 2 + 1 + 5 * data._platformCount
                    + 7 + 2 * (data._enemyCount + data._enemy2Count + data._headCount + data._lampCount + data._goldCount + data._trapCount + data._trap2Count)
                    + 2 + 3 * (data._jarCount + data._jar2Count);
            assertEquals("level " + level, file.size(), records);
            assertEquals(file.get(0).intValue(), data._heroStartX);
            int lastJar = file.size() - 1 - 3 * data._jar2Count - 3;
            assertEquals(file.get(lastJar).intValue(), data._jarX[data._jarCount - 1]);
            assertEquals(file.get(lastJar + 1).intValue(), data._jarY[data._jarCount - 1]);
        }
    }

    @Test
    public void everyLevelStartsOnAPlatformWithJarsToBreak() {
        for (int level = 1; level <= 10; ++level) {
            LevelData data = new LevelData();
            data.loadLevel(level);
            // 63 is the same offset standOn uses, and the 30-pixel-wide hero must fit inside the
            // platform's length times 52 pixels.
            assertEquals(data._platformY[0] - 63, data._heroStartY);
            assertTrue(data._platformX[0] <= data._heroStartX && data._heroStartX + 30 <= data._platformX[0] + data._platformLength[0] * 52);
            assertTrue(data._jarCount + data._jar2Count > 0);
            assertTrue(data._headCount > 0);
            assertEquals(0, data._waterIndex[0]);
        }
    }
}
