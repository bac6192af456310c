/*
 * Checks that the game, once started in the emulator, rests on the main menu form of kind 25. It
 * also checks that a record written by saveGame comes back field by field when a new LevelScreen
 * resets with loadMode 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class StartTest {
    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void loadingScreenTimesOutToTheMainMenu() {
        assertTrue(Phone.screen() instanceof SmsForm);
        assertEquals(25, ((SmsForm) Phone.screen()).kind);
    }

    /** Sets one field of each kind in the record, spread from first to last, to value. */
    private static void mark(int value) {
        LevelData.savedStat1 = value;
        LevelData.savedStat22 = value;
        LevelData.savedTable1[9] = value;
        LevelData.savedTable13[9] = value;
        LevelData.savedFlags4[9] = value != 0;
        LevelData.itemSlots[7] = value;
        LevelData.levelCompletion[50] = value;
    }

    @Test
    public void saveRecordComesBackFieldByField() {
        LevelScreen game = new LevelScreen(0);
        LevelScreen.level = 9;
        mark(8);
        game.saveGame();
        // Zeroing after the save means the checks can only pass on values read back from the
        // record, not on values left in memory.
        mark(0);

        // With loadMode 1, resetting a new LevelScreen reads the saved record back.
        GameState.loadMode = 1;
        new LevelScreen(6).reset();

        assertEquals(9, LevelScreen.level);
        assertEquals(8, LevelData.savedStat1);
        assertEquals(8, LevelData.savedStat22);
        assertEquals(8, LevelData.savedTable1[9]);
        assertEquals(8, LevelData.savedTable13[9]);
        assertTrue(LevelData.savedFlags4[9]);
        assertEquals(8, LevelData.itemSlots[7]);
        assertEquals(8, LevelData.levelCompletion[50]);
    }
}
