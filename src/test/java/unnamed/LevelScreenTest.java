/*
 * Drives the game from the main menu through the Phone helper and checks how levels flow. A passed
 * level waits for FIRE and then advances and saves, a lost level returns to the main menu with its
 * save kept, and the last level ends with the save back at level 1. A continued level still starts
 * its wave, the pause menu resumes, mutes and leaves, and touch buttons act as keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class LevelScreenTest {
    /**
     * These must equal SmsForm's entry labels exactly.
     */
    private static final String NEW_GAME = "Ch\u01a1i m\u1edbi";
    private static final String CONTINUE = "Ch\u01a1i ti\u1ebfp";

    @Before
    public void start() throws Exception {
        Phone.start();
        Phone.mainMenu();
    }

    private static boolean inMainMenu() {
        // Kind 25 is the main menu list.
        return Phone.screen() instanceof SmsForm && ((SmsForm) Phone.screen()).kind == 25;
    }

    @Test
    public void passedLevelShowsItsResultThenGoesOnToTheNextSaved() {
        Phone.choose(NEW_GAME);
        Core.GameScreen game = Phone.screen();
        assertEquals(1, LevelScreen.level);
        Phone.play(3000);
        assertTrue(LevelScreen.levelPassed);
        Phone.frames(3);
        // Three frames after the pass the level is still 1, because advancing waits for FIRE.
        assertEquals(1, LevelScreen.level);
        Phone.key(Canvas.FIRE);
        Phone.frames(2);
        assertEquals(2, LevelScreen.level);
        assertFalse(LevelScreen.levelPassed);
        assertSame(game, Phone.screen());
        assertEquals(2, Phone.savedLevel());
        // The world takes up the new level, since its update restarts the wave whenever stage
        // differs from level: level 2 queues 2 + 2 = 4 enemies.
        assertTrue(LevelScreen.world.stage == 2 && LevelScreen.world.toSpawn > 0);
    }

    @Test
    public void lostLevelGoesToTheMainMenuAndContinueResumesIt() {
        // The main menu is opened again after saving so that fill sees loadMode 1 and offers
        // CONTINUE.
        Phone.saveAt(4);
        Phone.mainMenu();
        Phone.choose(CONTINUE);
        assertEquals(4, LevelScreen.level);
        // The frame limits keep a broken game from hanging the test.
        for (int i = 0; i < 2000 && !LevelScreen.lost; i++) {
            Phone.frames(1);
        }
        assertTrue(LevelScreen.lost);
        for (int i = 0; i < 200 && !inMainMenu(); i++) {
            Phone.frames(1);
        }
        assertTrue(inMainMenu());
        assertEquals(4, Phone.savedLevel());
        // loadMode stays 1 after a loss, so CONTINUE is offered again.
        assertEquals(1, GameState.loadMode);

        Phone.choose(CONTINUE);
        assertEquals(4, LevelScreen.level);
        Phone.mainMenu();
        Phone.choose(NEW_GAME);
        assertEquals(1, LevelScreen.level);
    }

    @Test
    public void lastLevelShowsTheWinImageThenTheMainMenu() {
        Phone.saveAt(51);
        Phone.mainMenu();
        Phone.choose(CONTINUE);
        Phone.play(8000);
        assertTrue(LevelScreen.levelPassed);
        // After the pass at level 51, 99 frames still show the level screen and the 100th shows
        // the main menu, with the save reset to level 1.
        Phone.frames(99);
        assertTrue(Phone.screen() instanceof LevelScreen);
        Phone.frames(1);
        assertTrue(inMainMenu());
        assertEquals(1, Phone.savedLevel());
    }

    @Test
    public void levelEnteredWithoutResetStillStartsItsWave() {
        Phone.saveAt(10);
        Phone.mainMenu();
        Phone.choose(CONTINUE);
        Phone.play(6000);
        Phone.key(Canvas.FIRE);
        Phone.frames(2);
        assertEquals(11, LevelScreen.level);
        Phone.play(6000);
        assertTrue(LevelScreen.levelPassed);
    }

    @Test
    public void pauseMenuResumesMutesAndLeaves() {
        Phone.choose(NEW_GAME);
        Core.GameScreen game = Phone.screen();
        // Volume 100 makes the pause menu show the sound-on label that the test then chooses.
        GameWorld.volume = 100;
        Phone.softKey();
        Phone.frames(1);
        SmsForm menu = (SmsForm) Phone.screen();
        assertEquals(3, menu.kind);

        Phone.choose("\u00c2m thanh: B\u1eadt");
        assertEquals(0, GameWorld.volume);
        assertTrue(SmsForm.getEntries(menu).contains("\u00c2m thanh: T\u1eaft"));
        Phone.choose("Ti\u1ebfp t\u1ee5c");
        assertSame(game, Phone.screen());

        Phone.softKey();
        Phone.frames(1);
        Phone.choose("V\u1ec1 menu ch\u00ednh");
        assertTrue(inMainMenu());
    }

    @Test
    public void touchButtonsActAsTheirKeys() {
        Phone.choose(NEW_GAME);
        Phone.frames(1);
        // A touch near the bottom-left corner is expected to hit a button that fires, leaving
        // exactly one shot in flight.
        Phone.canvas.pointerPressed(10, Core.App.height - 10);
        Phone.canvas.pointerReleased(10, Core.App.height - 10);
        int shots = 0;
        for (int i = 0; i < LevelScreen.world.shotX.length; i++) {
            shots += LevelScreen.world.shotX[i] >= 0 ? 1 : 0;
        }
        assertEquals(1, shots);
        // A touch near the top-right corner followed by one frame is expected to open the pause
        // menu, kind 3.
        Phone.canvas.pointerPressed(Core.App.width - 10, 10);
        Phone.canvas.pointerReleased(Core.App.width - 10, 10);
        Phone.frames(1);
        assertEquals(3, ((SmsForm) Phone.screen()).kind);
    }
}
