package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator, as the README's headless command does, then stops the
 * canvas's own loop so that a test drives its frames: update, then paint, as the loop does.
 */
final class Phone {
    static Core.App canvas;
    private static Graphics graphics;

    static synchronized void start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF", "unnamed.Core"});
            canvas = Core.App.context;
            canvas.running = false;
            Thread.sleep(200);
            graphics = Image.createImage(Core.App.width, Core.App.height).getGraphics();
            // No sound device here: the tone player would only print its failure each shot.
            GameWorld.volume = 0;
            frames(6);
        }
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.frame();
            canvas.paint(graphics);
        }
    }

    static void key(int gameAction) {
        int code = canvas.getKeyCode(gameAction);
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    static void softKey() {
        canvas.keyPressed(-6);
        canvas.keyReleased(-6);
    }

    static Core.GameScreen screen() {
        return Core.GameCanvas.screen;
    }

    /** Picks a list entry with the keys: up to the top, down to it, then FIRE. */
    static void choose(String entry) {
        SmsForm form = (SmsForm) screen();
        int index = SmsForm.getEntries(form).indexOf(entry);
        if (index < 0) {
            throw new AssertionError(entry + " not in " + SmsForm.getEntries(form));
        }
        for (int i = 0; i < 10; i++) {
            key(Canvas.UP);
        }
        for (int i = 0; i < index; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        frames(1);
    }

    static void mainMenu() {
        Core.GameCanvas.setScreen(new SmsForm((short) 25, null));
    }

    /** Plays the current level with the keys until it is passed or lost. */
    static void play(int maxFrames) {
        for (int t = 0; t < maxFrames && !LevelScreen.levelPassed && !LevelScreen.lost; t++) {
            GameWorld world = LevelScreen.world;
            int nearest = -1;
            for (int i = 0; i < world.enemyX.length; i++) {
                if (world.enemyX[i] >= 0 && (nearest < 0 || world.enemyX[i] < world.enemyX[nearest])) {
                    nearest = i;
                }
            }
            if (nearest >= 0 && world.enemyLane[nearest] < world.lane) {
                key(Canvas.UP);
            } else if (nearest >= 0 && world.enemyLane[nearest] > world.lane) {
                key(Canvas.DOWN);
            } else if (nearest >= 0 && t % 2 == 0) {
                key(Canvas.FIRE);
            }
            frames(1);
        }
    }

    /** The level that the save record holds. */
    static int savedLevel() {
        Core.SaveStorage storage = Core.App.context.storage;
        if (!storage.open(false)) {
            return -1;
        }
        storage.readBoolean();
        for (int i = 0; i < 7; i++) {
            storage.readInt();
        }
        int level = storage.readInt();
        storage.close();
        return level;
    }

    /** A save record at level, as a game left there writes it; the main menu then offers to continue. */
    static void saveAt(int level) {
        LevelScreen game = new LevelScreen(0);
        LevelScreen.level = level;
        game.saveGame();
        GameState.loadMode = 1;
    }
}
