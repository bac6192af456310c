/*
 * Shows a vertical list of labelled entries, over black or over the paused screen, and lets keys
 * or touches pick one; choose routes the pick by its label. The entries depend on kind (25 main
 * menu, 3 pause menu, any other value the SMS list), and fill rebuilds them whenever a state they
 * show changes. SMS sending runs on a thread of its own that only stores a Core.Action in the
 * volatile action field. update takes that action and performs it on the game thread, first
 * restoring the list if a download was waiting. While busy, a status line scrolls leftward and the
 * list ignores moves and choices.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The list screens: the main menu (25), the pause menu (3) over the paused screen, and the SMS
 * screen (26) that sends the game to a friend or the download request to the service number.
 */
public final class SmsForm extends Core.GameScreen {
    /**
     * fill gives every kind other than 25 and 3 the SMS entries, and this is the value the
     * MESSAGES entry passes to changeScreen.
     */
    static final short SMS_SCREEN = 26;
    /**
     * choose tells entries apart with ==, so the Vector must hold these same constant objects and
     * not equal strings built elsewhere; fill only ever adds the constants.
     */
    private static final String NEW_GAME = "Ch\u01a1i m\u1edbi";
    private static final String CONTINUE = "Ch\u01a1i ti\u1ebfp";
    private static final String MESSAGES = "Tin nh\u1eafn";
    private static final String EXIT = "Tho\u00e1t";
    private static final String SEND = "G\u1eedi game cho b\u1ea1n";
    private static final String DOWNLOAD = "T\u1ea3i game";
    private static final String BACK = "Quay l\u1ea1i";
    private static final String RESUME = "Ti\u1ebfp t\u1ee5c";
    private static final String SOUND_ON = "\u00c2m thanh: B\u1eadt";
    private static final String SOUND_OFF = "\u00c2m thanh: T\u1eaft";
    private static final String MAIN_MENU = "V\u1ec1 menu ch\u00ednh";
    /** The selection a list opens with, and the entry a touch holds (-1: none). */
    private static int openSelection;
    /**
     * Both are static and so shared by every form; setSelection sets them so that the next form
     * constructed opens with that selection.
     */
    private static int pressed = -1;

    final short kind;
    /**
     * The paused screen, painted beneath the list and returned to by RESUME; changeScreen passes
     * null, and only the pause entries use it.
     */
    private final Core.GameScreen under;
    private final Vector entries = new Vector();
    final ListView listView = new ListView();
    final MessageBox messageBox = new MessageBox();
    final NumberBox numberField = new NumberBox();
    final Target target = new Target();
    String statusText;
    /**
     * x of the scrolling status line, relative to clipX; it has a meaning only while busy.
     */
    int statusX;
    /** 0: the list, 1: the number being typed, 2: waiting for the radio. */
    int phase;
    private boolean busy;
    /** Performed on the game thread by the next update. */
    private volatile Core.Action action;

    SmsForm(short kind, Core.GameScreen under) {
        this.kind = kind;
        this.under = under;
        // getAppProperty gives null when the descriptor has no such property, and the download
        // request is then addressed with that value.
        target.address = Core.midlet.getAppProperty("SMS-Address");
        // The full screen is the viewport, so clipX and clipY are 0 and the clip is the screen
        // size.
        setViewport(Core.App.width, Core.App.height, 0);
        // The selection comes from setSelection; if it is beyond this list, handleKey's size check
        // stops FIRE from choosing.
        listView.selection = openSelection;
        fill();
    }

    private void fill() {
        // Clearing first makes fill a replace, so the sound toggle and the end of a download
        // relabel the list without duplicating it.
        entries.removeAllElements();
        if (kind == 25) {
            entries.addElement(NEW_GAME);
            // CONTINUE appears only when startApp found a save record.
            if (GameState.loadMode == 1) {
                entries.addElement(CONTINUE);
            }
            entries.addElement(MESSAGES);
            entries.addElement(EXIT);
        } else if (kind == 3) {
            entries.addElement(RESUME);
            // The label shows the current state, and choose sets the opposite one.
            entries.addElement(GameWorld.volume > 0 ? SOUND_ON : SOUND_OFF);
            entries.addElement(MAIN_MENU);
        } else {
            entries.addElement(SEND);
            entries.addElement(DOWNLOAD);
            entries.addElement(BACK);
        }
    }

    static void setBusy(SmsForm form, boolean busy) {
        form.busy = busy;
    }

    static Vector getEntries(SmsForm form) {
        return form.entries;
    }

    public static void setSelection(int selection, int touched) {
        openSelection = selection;
        pressed = touched;
    }

    /**
     * Sends count text messages on a thread of their own: request 0 to the number typed, 1 the
     * download request to target.address. The result action is performed by the next update.
     */
    static void sendRequest(final SmsForm form, final short request, final int count) {
        // The address is fixed on the calling thread before the sender starts: request 0 takes the
        // typed number trimmed of spaces, any other request target.address.
        final String address = request == 0 ? form.numberField.getText().trim() : form.target.address;
        new Thread() {
            public void run() {
                boolean sent = true;
                // Sending stops at the first IOException: with count 3 and a failure on the second
                // message, the third is never tried and sent ends false.
                for (int i = 0; i < count && sent; i++) {
                    try {
                        MessageConnection connection = (MessageConnection) Connector.open("sms://" + address);
                        TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                        // Request 0 sends a text that includes target.address; any other request
                        // sends a fixed keyword.
                        message.setPayloadText(request == 0
                                ? "M\u1eddi b\u1ea1n ch\u01a1i game: nh\u1eafn tin \u0111\u1ebfn " + form.target.address + " \u0111\u1ec3 t\u1ea3i."
                                : "GAME");
                        connection.send(message);
                        connection.close();
                    } catch (IOException e) {
                        sent = false;
                    }
                }
                // The outcome is only stored here; update performs it on the game thread, so the
                // action never runs on this sender thread.
                if (request == 0) {
                    form.action = sent ? (Core.Action) new SendSuccessAction(form) : new SendFailAction(form);
                } else {
                    form.action = sent ? (Core.Action) new SmsSentAction(form) : new DownloadFailAction(form);
                }
            }
        }.start();
    }

    public void update() {
        // Read once into a local, so the action that is checked is the one performed.
        Core.Action next = action;
        if (next != null) {
            action = null;
            // Phase 2 means a download was pending: choose emptied the list, so busy is cleared
            // and the entries are rebuilt before the action runs.
            if (phase == 2) {
                setBusy(this, false);
                phase = 0;
                fill();
            }
            next.perform();
        }
        if (busy) {
            statusX -= 2;
            // Once the text is wholly off the left edge it restarts at the right: with clipWidth
            // 100 and a text 60 wide, statusX jumps from -62 back to 100.
            if (statusX < -Core.App.context.font.stringWidth(statusText)) {
                statusX = clipWidth;
            }
        }
    }

    public void paint(Graphics g) {
        // The clip is reset before and after the under screen paints, since that screen may leave
        // a clip of its own.
        g.setClip(0, 0, Core.App.width, Core.App.height);
        if (under != null) {
            under.paint(g);
            g.setClip(0, 0, Core.App.width, Core.App.height);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, Core.App.width, Core.App.height);
        }
        for (int i = 0; i < entries.size(); i++) {
            int y = rowY(i);
            g.setColor(i == listView.selection ? 0x2040A0 : 0x202020);
            // Each row is filled 2 pixels short of the row pitch, which leaves a gap between rows;
            // the selected row gets the lighter colour.
            g.fillRect(clipX + 10 - listView.offsetX, y, clipWidth - 20, rowY(i + 1) - y - 2);
            drawText(g, (String) entries.elementAt(i), (Core.App.width >> 1) - listView.offsetX, y + 2, 2);
        }
        if (busy) {
            drawText(g, statusText, clipX + statusX, clipY + (clipHeight >> 1), 0);
        }
        // The message box is painted last, on top of the list, with its text wrapped to clipWidth
        // - 16.
        if (messageBox.text != null) {
            g.setColor(0x303030);
            g.fillRect(clipX + 4, clipY + 20, clipWidth - 8, clipHeight - 40);
            Core.App.context.textRenderer.drawWrapped(g, messageBox.text, Core.App.width >> 1, clipY + 26, 2, clipWidth - 16);
        }
    }

    private int rowY(int i) {
        int rowHeight = Core.App.context.font.height + 6;
        // Rows are the font height plus 6 and are centred as a block: with clipHeight 320, font 16
        // and 3 entries, rows are 22 pixels and row 0 starts at clipY + 127; rowY(size) is the
        // bottom edge of the last row.
        return clipY + ((clipHeight - entries.size() * rowHeight) >> 1) + i * rowHeight - listView.offsetY;
    }

    /** Up and down move the selection, FIRE chooses it; any key dismisses a message. */
    public void handleKey(int keycode, int repeat, int code) {
        // A key press while a message shows only dismisses it and does nothing else.
        if (messageBox.text != null) {
            messageBox.text = null;
        } else if (!busy && code == Canvas.UP && listView.selection > 0) {
            listView.selection--;
        } else if (!busy && code == Canvas.DOWN && listView.selection < entries.size() - 1) {
            listView.selection++;
        } else if (!busy && code == Canvas.FIRE && listView.selection < entries.size()) {
            choose((String) entries.elementAt(listView.selection));
        }
    }

    public void onPressed(int x, int y) {
        for (int i = 0; i < entries.size(); i++) {
            // Only y is tested, so a touch anywhere across a row's height selects that row.
            if (y >= rowY(i) && y < rowY(i + 1)) {
                listView.selection = i;
                pressed = i;
            }
        }
    }

    public void onReleased(int x, int y) {
        // A release chooses, through FIRE, only after a press that hit a row, or dismisses a
        // message.
        if (pressed >= 0 || messageBox.text != null) {
            handleKey(0, 0, Canvas.FIRE);
        }
        // Cleared so that a later release without a row press chooses nothing.
        pressed = -1;
    }

    private void choose(String entry) {
        if (entry == NEW_GAME || entry == CONTINUE) {
            // CONTINUE builds LevelScreen(6) and NEW_GAME builds LevelScreen(0); reset runs before
            // the screen is shown.
            LevelScreen game = new LevelScreen(entry == CONTINUE ? 6 : 0);
            game.reset();
            Core.GameCanvas.setScreen(game);
        } else if (entry == MESSAGES) {
            changeScreen(SMS_SCREEN);
        } else if (entry == EXIT) {
            Core.exit();
        } else if (entry == SEND) {
            // Phase 1 lasts while the phone's number box replaces the canvas, and the box is
            // emptied on each opening.
            phase = 1;
            numberField.setString("");
            Display.getDisplay(Core.midlet).setCurrent(numberField);
        } else if (entry == DOWNLOAD) {
            setBusy(this, true);
            // The entries are emptied so nothing can be chosen while waiting; phase 2 makes update
            // restore them when the result arrives.
            entries.removeAllElements();
            statusText = "... vui l\u00f2ng \u0111\u1ee3i ...";
            statusX = (clipWidth >> 1) - 5;
            phase = 2;
            sendRequest(this, (short) 1, 1);
        } else if (entry == BACK) {
            changeScreen((short) 25);
        } else if (entry == RESUME) {
            Core.GameCanvas.setScreen(under);
        } else if (entry == SOUND_ON || entry == SOUND_OFF) {
            // SOUND_ON is shown while sound plays, so choosing it mutes to 0; choosing SOUND_OFF
            // sets 100. fill then relabels the entry.
            under.setVolume(entry == SOUND_ON ? 0 : 100);
            fill();
        } else if (entry == MAIN_MENU) {
            // The paused screen releases its images before the main menu replaces it.
            under.releaseImages();
            changeScreen((short) 25);
        }
    }

    /** The list's selection and scroll offset. */
    static final class ListView {
        int selection;
        int offsetX;
        int offsetY;

        void setOffset(int x, int y) {
            offsetX = x;
            offsetY = y;
        }
    }

    /** A message over the form until a key or touch dismisses it. */
    static final class MessageBox {
        String text;

        void show(String message) {
            text = message;
        }
    }

    /** Where the download request goes: the service number of the SMS-Address setting. */
    static final class Target {
        String address;
    }

    /** The phone's number entry; OK hands the number to SendConfirmAction. */
    final class NumberBox extends TextBox implements CommandListener {
        final Command ok = new Command("G\u1eedi", Command.OK, 1);
        private final Command back = new Command(BACK, Command.BACK, 1);

        NumberBox() {
            // The box takes at most 15 characters, under the phone-number constraint.
            super("S\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "", 15, TextField.PHONENUMBER);
            addCommand(ok);
            addCommand(back);
            setCommandListener(this);
        }

        String getText() {
            return getString();
        }

        void close() {
            Display.getDisplay(Core.midlet).setCurrent(Core.App.context);
        }

        public void commandAction(Command command, Displayable displayable) {
            if (command == ok) {
                // OK neither closes the box nor sends; it queues SendConfirmAction for the next
                // update, and phase stays 1.
                action = new SendConfirmAction(SmsForm.this);
            } else {
                // Back or any other command returns the display to the canvas and the form to its
                // list phase.
                close();
                phase = 0;
            }
        }
    }
}
