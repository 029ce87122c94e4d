// Stand-in for the phone's messaging (JSR-120/205) on the emulator: sms:// and mms:// connections that write sent messages to an outbox file.
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * The emulator opens "sms://..." through this class. Each sent message goes to the file named by the system
 * property cardz.outbox (default outbox.txt) and to stdout; non-text MMS parts are saved in outbox-parts/ beside it.
 * Must come before microemu-jsr-120 on the class path, which has an empty class of this name.
 */
public class Connection implements MessageConnection, ClosedConnection {
    public static final String MULTIPART_MESSAGE = "multipart";
    private String address;
    private boolean closed;

    public javax.microedition.io.Connection open(String name) throws IOException {
        String scheme = name.substring(0, name.indexOf(':') + 3);
        if (!scheme.equals("sms://") && !scheme.equals("mms://")) throw new IllegalArgumentException(name);
        if (name.length() == scheme.length() || name.charAt(scheme.length()) == ':')
            throw new IOException("server mode is not supported here: " + name);
        Connection c = scheme.equals("mms://") ? new org.microemu.cldc.mms.Connection() : new Connection();
        c.address = name;
        return c;
    }

    private boolean isMms() { return address.startsWith("mms:"); }

    public Message newMessage(String type) { return newMessage(type, address); }

    /**
     * Binary messages are rejected here, though JSR-120 connections also create them.
     */
    public Message newMessage(String type, String to) {
        if (TEXT_MESSAGE.equals(type) && !isMms()) return new Text(to);
        if (MULTIPART_MESSAGE.equals(type) && isMms()) return new Multipart(to);
        throw new IllegalArgumentException("message type " + type + " on " + address);
    }

    public int numberOfSegments(Message msg) {
        int length = msg instanceof Text && ((Text) msg).text != null ? ((Text) msg).text.length() : 1;
        // Counts 153 characters per segment whatever the encoding, so 154 characters give 2; a
        // real phone's count depends on the encoding.
        return Math.max(1, (length + 152) / 153);
    }

    public Message receive() throws IOException { throw new IOException("client connection cannot receive"); }

    public void setMessageListener(MessageListener l) throws IOException {
        throw new IOException("client connection cannot receive");
    }

    public void close() throws IOException { closed = true; }

    /** Writes the message, its addressees and parts to the outbox file and to stdout. */
    public void send(Message msg) throws IOException {
        if (closed) throw new IOException("connection closed");
        if (msg == null) throw new NullPointerException();
        if (msg.getAddress() == null) throw new IllegalArgumentException("no address");
        StringBuffer out = new StringBuffer();
        Date now = new Date();
        out.append("=== ").append(isMms() ? "MMS" : "SMS").append(" sent ").append(now).append('\n');
        out.append("To: ").append(msg.getAddress()).append('\n');
        if (msg instanceof Text) out.append("Text: ").append(((Text) msg).text).append('\n');
        if (msg instanceof Multipart) writeMultipart((Multipart) msg, out, now);
        synchronized (Connection.class) {
            Writer w = new OutputStreamWriter(new FileOutputStream(outbox(), true), "UTF-8");
            try {
                w.write(out.append('\n').toString());
            } finally {
                w.close();
            }
        }
        System.out.print(out);
        ((Base) msg).timestamp = now;
    }

    private static File outbox() { return new File(System.getProperty("cardz.outbox", "outbox.txt")); }

    /** Text parts are written out; other parts are saved as files beside the outbox. */
    private static void writeMultipart(Multipart m, StringBuffer out, Date now) throws IOException {
        for (int i = 0; i < m.to.size(); i++) out.append("Also ").append(m.to.elementAt(i)).append('\n');
        out.append("Subject: ").append(m.subject).append('\n');
        MessagePart[] parts = m.getMessageParts();
        for (int i = 0; parts != null && i < parts.length; i++) {
            MessagePart p = parts[i];
            out.append("Part ").append(i + 1).append(": ").append(p.getMIMEType()).append(", id ").append(p.getContentID())
                    .append(", location ").append(p.getContentLocation()).append(", ").append(p.getLength()).append(" bytes");
            if (p.getMIMEType().startsWith("text/")) {
                out.append("\n").append(new String(p.getContent(), p.getEncoding() == null ? "UTF-8" : p.getEncoding()));
            } else {
                File dir = new File(outbox().getAbsoluteFile().getParentFile(), "outbox-parts");
                dir.mkdirs();
                File file = new File(dir, now.getTime() + "-" + (i + 1) + "-" + p.getContentID() + extension(p.getMIMEType()));
                FileOutputStream f = new FileOutputStream(file);
                try {
                    f.write(p.getContent());
                } finally {
                    f.close();
                }
                out.append(", saved as ").append(file.getPath());
            }
            out.append('\n');
        }
    }

    private static String extension(String mime) {
        int slash = mime.indexOf('/');
        return slash < 0 ? "" : "." + (mime.endsWith("jpeg") ? "jpg" : mime.substring(slash + 1));
    }

    private static class Base implements Message {
        String address;
        Date timestamp;

        Base(String address) { this.address = address; }

        public String getAddress() { return address; }

        public void setAddress(String address) { this.address = address; }

        public Date getTimestamp() { return timestamp; }
    }

    private static final class Text extends Base implements TextMessage {
        String text;

        Text(String address) { super(address); }

        public String getPayloadText() { return text; }

        public void setPayloadText(String text) { this.text = text; }
    }

    private static final class Multipart extends Base implements MultipartMessage {
        String subject;
        final Vector to = new Vector();
        final Vector parts = new Vector();

        Multipart(String address) { super(address); }

        public void setSubject(String subject) { this.subject = subject; }

        public boolean addAddress(String type, String address) {
            if (!"to".equals(type) && !"cc".equals(type) && !"bcc".equals(type)) throw new IllegalArgumentException(type);
            to.addElement(type + ": " + address);
            return true;
        }

        public void addMessagePart(MessagePart part) throws IOException {
            if (part == null) throw new NullPointerException();
            parts.addElement(part);
        }

        public MessagePart[] getMessageParts() {
            if (parts.isEmpty()) return null;
            MessagePart[] out = new MessagePart[parts.size()];
            parts.copyInto(out);
            return out;
        }
    }
}
