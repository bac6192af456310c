/*
 * Stand-in for the phone's SMS radio (a device), not MicroEmulator's own code: it comes before the
 * microemu-jsr-120 jar, whose Connection opens nothing, on the class path. Each text message sent
 * is written as "SMS to <address>: <text>" to the standard output, or appended to the file that
 * the system property sms.out names. An address that holds no digit is refused with an
 * IOException, as a phone's radio refuses it.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class Connection implements javax.wireless.messaging.MessageConnection, org.microemu.cldc.ClosedConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name.substring(name.indexOf("//") + 2);
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, final String to) {
        return new TextMessage() {
            private String text;
            private String messageAddress = to;

            public String getPayloadText() {
                return text;
            }

            public void setPayloadText(String payload) {
                text = payload;
            }

            public String getAddress() {
                return messageAddress;
            }

            public void setAddress(String newAddress) {
                messageAddress = newAddress;
            }

            public Date getTimestamp() {
                return null;
            }
        };
    }

    public void send(Message message) throws IOException {
        String to = message.getAddress();
        if (to == null || !to.matches(".*[0-9].*")) {
            throw new IOException("No phone can send to " + to);
        }
        String file = System.getProperty("sms.out");
        PrintStream out = file == null ? System.out : new PrintStream(new FileOutputStream(file, true), true, "UTF-8");
        out.println("SMS to " + to + ": " + ((TextMessage) message).getPayloadText());
        if (file != null) {
            out.close();
        }
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("This radio only sends");
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("This radio only sends");
    }

    public void close() {
    }
}
