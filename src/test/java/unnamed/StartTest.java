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

    @Test
    public void saveRecordComesBackFieldByField() {
        LevelScreen game = new LevelScreen(0);
        LevelScreen.level = 9;
        LevelData.savedStat1 = 11;
        LevelData.savedStat22 = 22;
        LevelData.savedTable1[9] = 31;
        LevelData.savedTable13[9] = 313;
        LevelData.savedFlags4[9] = true;
        LevelData.itemSlots[7] = 8;
        LevelData.levelCompletion[50] = 3;
        game.saveGame();
        LevelData.savedStat1 = 0;
        LevelData.savedStat22 = 0;
        LevelData.savedTable1[9] = 0;
        LevelData.savedTable13[9] = 0;
        LevelData.savedFlags4[9] = false;
        LevelData.itemSlots[7] = 0;
        LevelData.levelCompletion[50] = 0;

        GameState.loadMode = 1;
        new LevelScreen(6).reset();

        assertEquals(9, LevelScreen.level);
        assertEquals(11, LevelData.savedStat1);
        assertEquals(22, LevelData.savedStat22);
        assertEquals(31, LevelData.savedTable1[9]);
        assertEquals(313, LevelData.savedTable13[9]);
        assertTrue(LevelData.savedFlags4[9]);
        assertEquals(8, LevelData.itemSlots[7]);
        assertEquals(3, LevelData.levelCompletion[50]);
    }
}
