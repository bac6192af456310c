/*
 * Each test opens the SMS screen from the main menu through Phone and points the stub radio at a
 * fresh temporary file. It then drives the form with keys, frames and its number field, and checks
 * the form's phase, status text and message box, and what the radio wrote to the file. awaitResult
 * polls, sleeping and running frames, until the message box holds text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class SmsFormTest {
    private static final String SENT = "G\u1eedi \u1ee9ng d\u1ee5ng \u0111\u1ebfn thu\u00ea bao 0912345678 th\u00e0nh c\u00f4ng.";
    private static final String REFUSED = "Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c tin nh\u1eafn. Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i.";
    private File radio;
    private SmsForm form;

    /** Main menu, then its SMS screen. */
    @Before
    public void openSmsScreen() throws Exception {
        Phone.start();
        // A new file for each test keeps messages sent by earlier tests out of this test's checks,
        // so an empty file means nothing was sent here.
        radio = File.createTempFile("sms", ".txt");
        // The radio appends each message to the file named by sms.out, so the property must be set
        // before anything is sent.
        System.setProperty("sms.out", radio.getPath());
        Phone.mainMenu();
        Phone.choose("Tin nh\u1eafn");
        form = (SmsForm) Phone.screen();
        assertEquals(SmsForm.SMS_SCREEN, form.kind);
    }

    private String sent() throws IOException {
        // The buffer is sized to the file's length when read, and the bytes are decoded as UTF-8,
        // the encoding the radio writes.
        byte[] data = new byte[(int) radio.length()];
        FileInputStream in = new FileInputStream(radio);
        in.read(data);
        in.close();
        return new String(data, "UTF-8");
    }

    private void type(String number) {
        Phone.choose("G\u1eedi game cho b\u1ea1n");
        assertEquals(1, form.phase);
        form.numberField.setString(number);
        // Firing the field's ok command stands in for confirming the typed number, and the next
        // frame lets the form act on it.
        form.numberField.commandAction(form.numberField.ok, form.numberField);
        Phone.frames(1);
    }

    private void awaitResult() throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the checks run on whatever the
        // box then holds.
        for (int i = 0; i < 500 && form.messageBox.text == null; i++) {
            Thread.sleep(10);
            Phone.frames(1);
        }
    }

    @Test
    public void gameIsSentToTheNumberTyped() throws Exception {
        type("0912345678");
        assertEquals(2, form.phase);
        assertEquals("... vui l\u00f2ng \u0111\u1ee3i ...", form.statusText);
        awaitResult();
        assertEquals(SENT, form.messageBox.text);
        assertTrue(sent().startsWith("SMS to 0912345678: "));
        assertEquals(0, form.phase);
        assertEquals(3, SmsForm.getEntries(form).size());
    }

    @Test
    public void blankNumberDoesNothing() throws Exception {
        // A number of only spaces leaves the form in phase 1, with no message shown and nothing
        // sent.
        type("   ");
        assertEquals(1, form.phase);
        assertNull(form.messageBox.text);
        assertEquals(3, SmsForm.getEntries(form).size());
        assertEquals("", sent());
    }

    @Test
    public void refusedMessagesSayTheyFailed() throws Exception {
        // The address holds no digit, so the radio's send throws an IOException and the form shows
        // its refusal text.
        type("*#");
        awaitResult();
        assertEquals(REFUSED, form.messageBox.text);

        Phone.key(javax.microedition.lcdui.Canvas.FIRE);
        assertNull(form.messageBox.text);
        // This address also holds no digit, so the download request is refused as well.
        form.target.address = "none";
        Phone.choose("T\u1ea3i game");
        awaitResult();
        assertEquals("G\u1eedi tin nh\u1eafn \u0111\u1ec3 download game kh\u00f4ng th\u00e0nh c\u00f4ng.", form.messageBox.text);
        assertEquals("", sent());
    }

    @Test
    public void downloadRequestGoesToTheServiceNumber() throws Exception {
        Phone.choose("T\u1ea3i game");
        awaitResult();
        assertEquals("B\u1ea1n \u0111\u00e3 g\u1eedi tin nh\u1eafn \u0111\u1ebfn 8077 th\u00e0nh c\u00f4ng.", form.messageBox.text);
        assertTrue(sent().startsWith("SMS to 8077: "));
    }
}
