package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet that the phone starts, and the framework's nested types: the canvas with the game
 * loop, the screens, input, touch buttons and the save record.
 */
public class Core extends MIDlet {
    static Core midlet;

    protected void startApp() {
        if (App.context == null) {
            midlet = this;
            new App();
            GameState.loadMode = App.context.storage.open(false) ? 1 : 0;
            App.context.storage.close();
            LoadingScreen loading = new LoadingScreen();
            loading.init();
            loading.startTimer((short) 25);
            GameCanvas.loading = loading;
        }
        Display.getDisplay(this).setCurrent(App.context);
        App.context.start();
    }

    protected void pauseApp() {
        App.context.running = false;
    }

    protected void destroyApp(boolean unconditional) {
        App.context.running = false;
    }

    /** The main menu's exit. */
    static void exit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    public interface Action {
        void perform();
    }

    /** A screen the canvas shows. */
    public static class BaseScreen {
        public void drawText(Graphics g, String text, int x, int y, int align) {
            App.context.textRenderer.drawWrapped(g, text, x, y, align, Integer.MAX_VALUE);
        }

        public void onTimeout(short id) {
            changeScreen(id);
        }

        /** Opens screen id: 25 is the main menu. */
        public void changeScreen(short id) {
            GameCanvas.setScreen(new SmsForm(id, null));
        }
    }

    /** A screen with its own update and paint, driven by the canvas each frame. */
    public abstract static class GameScreen extends BaseScreen {
        public int clipX;
        public int clipY;
        public int clipWidth;
        public int clipHeight;

        /** Centres a w x h area, at most the screen, in the screen below yOffset. */
        public void setViewport(int w, int h, int yOffset) {
            clipWidth = Math.min(w, App.width);
            clipHeight = Math.min(h, App.height - yOffset);
            clipX = (App.width - clipWidth) >> 1;
            clipY = yOffset + ((App.height - yOffset - clipHeight) >> 1);
        }

        public void drawHud(Graphics g) {
            drawText(g, "M\u00e0n " + LevelScreen.level, clipX + 4, clipY + 2, 0);
        }

        /** Opens menu id over this screen: 3 is the pause menu. */
        public void showMenu(short id) {
            GameCanvas.setScreen(new SmsForm(id, this));
        }

        public abstract void update();

        public abstract void paint(Graphics g);

        /** keycode 2 is a soft key or touch button 2, 0 any other; code is the game action. */
        public abstract void handleKey(int keycode, int repeat, int code);

        public void reset() {
        }

        public void resetView() {
        }

        /** A touch outside the touch buttons. */
        public void onPressed(int x, int y) {
        }

        public void onReleased(int x, int y) {
        }

        public void onKeyReleased(int keycode, int repeat, int code) {
        }

        public void layoutButtons() {
            TouchButtons.clear();
        }

        public void setVolume(int volume) {
        }

        public void releaseImages() {
        }
    }

    /** The canvas: the game loop and the key and pointer events of the current screen. */
    public static class GameCanvas extends Canvas implements Runnable {
        public static int width;
        public static int height;
        public static GameCanvas mainScreen;
        static LoadingScreen loading;
        static GameScreen screen;
        /** One bit (1 << game action) a key, held now or pressed since the last poll. */
        private static int keyStates;
        private static int heldKeys;
        public TextRenderer font = new TextRenderer();
        volatile boolean running;

        GameCanvas() {
            setFullScreenMode(true);
            width = getWidth();
            height = getHeight();
            mainScreen = this;
        }

        static void setScreen(GameScreen next) {
            loading = null;
            next.layoutButtons();
            screen = next;
        }

        void start() {
            if (!running) {
                running = true;
                new Thread(this).start();
            }
        }

        public void run() {
            while (running) {
                long start = System.currentTimeMillis();
                frame();
                repaint();
                serviceRepaints();
                long wait = 50 - (System.currentTimeMillis() - start);
                try {
                    Thread.sleep(wait > 0 ? wait : 1);
                } catch (InterruptedException e) {
                }
            }
        }

        void frame() {
            if (screen == null) {
                loading.updateTimer();
            } else {
                screen.update();
            }
        }

        protected void paint(Graphics g) {
            if (screen == null) {
                loading.paintLoading(g);
            } else {
                screen.paint(g);
            }
        }

        static int pollKeys() {
            int keys = keyStates;
            keyStates = heldKeys;
            return keys;
        }

        protected void keyPressed(int keyCode) {
            key(keyCode, 0);
        }

        protected void keyRepeated(int keyCode) {
            key(keyCode, 1);
        }

        /** The soft keys are keycode 2, with no game action; any other key is keycode 0. */
        private static int keycode(int keyCode) {
            return keyCode == -6 || keyCode == -7 ? 2 : 0;
        }

        private int action(int keyCode) {
            return keycode(keyCode) == 2 ? 0 : getGameAction(keyCode);
        }

        private void key(int keyCode, int repeat) {
            int code = action(keyCode);
            heldKeys |= 1 << code;
            keyStates |= 1 << code;
            if (code == FIRE) {
                Input.press(18);
            }
            if (screen != null) {
                screen.handleKey(keycode(keyCode), repeat, code);
            }
        }

        protected void keyReleased(int keyCode) {
            int code = action(keyCode);
            heldKeys &= ~(1 << code);
            if (screen != null) {
                screen.onKeyReleased(keycode(keyCode), 0, code);
            }
        }

        protected void pointerPressed(int x, int y) {
            int id = TouchButtons.find(x, y);
            if (screen == null) {
                return;
            }
            if (id < 0) {
                screen.onPressed(x, y);
            } else {
                TouchButtons.active = true;
                screen.handleKey(id, 0, FIRE);
            }
        }

        protected void pointerReleased(int x, int y) {
            if (TouchButtons.active) {
                TouchButtons.active = false;
            } else if (screen != null) {
                screen.onReleased(x, y);
            }
        }
    }

    /** The canvas under the name the screens use, with the services they share. */
    public static final class App extends GameCanvas {
        public static boolean touchEnabled;
        public static App context;
        public final TextRenderer textRenderer = font;
        public final SaveStorage storage = new SaveStorage();

        App() {
            touchEnabled = hasPointerEvents();
            context = this;
        }
    }

    /** White text in the default font. */
    public static final class TextRenderer {
        private final Font font = Font.getDefaultFont();
        public final int height = font.getHeight();

        public int stringWidth(String text) {
            return font.stringWidth(text);
        }

        /** Draws text wrapped at maxWidth, one line under another: align 2 centres on x, 0 starts at x. */
        public void drawWrapped(Graphics g, String text, int x, int y, int align, int maxWidth) {
            g.setColor(0xFFFFFF);
            g.setFont(font);
            int anchor = (align == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP;
            StringBuffer line = new StringBuffer();
            int start = 0;
            while (start <= text.length()) {
                int end = text.indexOf(' ', start);
                if (end < 0) {
                    end = text.length();
                }
                String word = text.substring(start, end);
                if (line.length() > 0 && font.stringWidth(line.toString() + ' ' + word) > maxWidth) {
                    g.drawString(line.toString(), x, y, anchor);
                    y += height;
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
                start = end + 1;
            }
            g.drawString(line.toString(), x, y, anchor);
        }
    }

    /** Inputs pressed since the last clear: 18 is OK/FIRE, 20 the pause request. */
    public static final class Input {
        private static long pressed;

        public static void press(int id) {
            pressed |= 1L << id;
        }

        public static boolean isPressed(short id) {
            return (pressed & (1L << id)) != 0;
        }

        public static void clear() {
            pressed = 0;
        }
    }

    /** Screen areas that act as a key: a touch inside one gives its id as the keycode. */
    public static final class TouchButtons {
        /** True while a touch that began on a button is held. */
        public static boolean active;
        private static final Vector buttons = new Vector();

        public static void clear() {
            buttons.removeAllElements();
        }

        public static void add(int id, int x, int y, int w, int h) {
            buttons.addElement(new int[] {id, x, y, w, h});
        }

        static int find(int x, int y) {
            for (int i = 0; i < buttons.size(); i++) {
                int[] b = (int[]) buttons.elementAt(i);
                if (x >= b[1] && x < b[1] + b[3] && y >= b[2] && y < b[2] + b[4]) {
                    return b[0];
                }
            }
            return -1;
        }
    }

    /** The save record: one RMS record, written and read field by field in order. */
    public static final class SaveStorage {
        private static final String NAME = "save";
        private ByteArrayOutputStream bytes;
        private DataOutputStream out;
        private DataInputStream in;

        /** open(true) starts a record that close() stores; open(false) is false with no record. */
        public boolean open(boolean write) {
            if (write) {
                bytes = new ByteArrayOutputStream();
                out = new DataOutputStream(bytes);
                return true;
            }
            try {
                RecordStore store = RecordStore.openRecordStore(NAME, false);
                try {
                    in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                } finally {
                    store.closeRecordStore();
                }
                return true;
            } catch (RecordStoreException e) {
                return false;
            }
        }

        public void writeBoolean(boolean value) {
            try {
                out.writeBoolean(value);
            } catch (IOException e) {
            }
        }

        public void writeInt(int value) {
            try {
                out.writeInt(value);
            } catch (IOException e) {
            }
        }

        public boolean readBoolean() {
            try {
                return in.readBoolean();
            } catch (IOException e) {
                return false;
            }
        }

        public int readInt() {
            try {
                return in.readInt();
            } catch (IOException e) {
                return 0;
            }
        }

        public void close() {
            if (out != null) {
                byte[] data = bytes.toByteArray();
                try {
                    RecordStore store = RecordStore.openRecordStore(NAME, true);
                    if (store.getNumRecords() == 0) {
                        store.addRecord(data, 0, data.length);
                    } else {
                        store.setRecord(1, data, 0, data.length);
                    }
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
            bytes = null;
            out = null;
            in = null;
        }
    }
}
