/*
 * Paints a black full-canvas backdrop with a centred loading message and runs a countdown that,
 * once started, hands a screen id to onTimeout. init must run before painting, because it measures
 * the text and fixes its position; layoutText recomputes that position from the current canvas
 * size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen
        extends Core.BaseScreen {

    private String loadingText;
    private int loadingX;
    private int loadingY;
    private int textWidth;
    private short nextScreen;
    private boolean timerRunning;
    private int countdown;

    public LoadingScreen() {
        this.loadingText = "\u0110ang t\u1ea3i game...";
    }

    public final void init() {
        this.timerRunning = false;
        this.textWidth = Core.GameCanvas.mainScreen.font.stringWidth(loadingText);
        this.layoutText();
    }

    public final void layoutText() {
        // Halving by shifts centres the text, e.g. width 240 and textWidth 100 give x = 120 - 50 =
        // 70.
        this.loadingX = (Core.GameCanvas.width >> 1) - (textWidth >> 1);
        this.loadingY = (Core.GameCanvas.height >> 1) - (Core.GameCanvas.mainScreen.font.height >> 1);
    }

    public final void paintLoading(Graphics gc) {
        gc.setColor(0);
        gc.fillRect(0, 0, Core.GameCanvas.width, Core.GameCanvas.height);
        this.drawText(gc, this.loadingText, this.loadingX, this.loadingY, 0);
    }

    public final void updateTimer() {
        // The pre-decrement from 5 fires on the fifth call while running.
        if (this.timerRunning && --countdown <= 0) {
            // The flag drops before the callback, so each start fires onTimeout once.
            this.timerRunning = false;
            this.onTimeout(this.nextScreen);
        }
    }

    // The argument is ignored; the value passed on timeout is always 25.
    public final void startTimer(short delay) {
        this.nextScreen = 25;
        this.timerRunning = true;
        this.countdown = 5;
    }

    public final void clearText() {
        this.loadingText = null;
    }
}
