/*
 * Stand-in for the mail server that the app's EmailSender sends its error reports to (and that the content API's
 * registration and password mails go through): an SMTP server (subethasmtp) on a loopback address, port 25, with
 * no AUTH and no TLS, that keeps every message it receives.
 */
package ua.solletec.stubs;

import org.subethamail.smtp.server.SMTPServer;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailServer {
    /** A kept message: the envelope sender and recipient and the message as received (headers and body). */
    public static final class Message {
        public final String from;
        public final String to;
        public final String text;

        Message(String from, String to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private final SMTPServer mServer;
    private final List<Message> mMessages = Collections.synchronizedList(new ArrayList<>());

    MailServer(InetAddress address, int port) {
        mServer = SMTPServer.port(port)
                .bindAddress(address)
                .hostName(StandIns.MAIL_HOST)
                .messageHandler((context, from, to, data) -> keep(from, to, new String(data, StandardCharsets.UTF_8)))
                .build();
    }

    void start() {
        mServer.start();
    }

    void stop() {
        mServer.stop();
    }

    void keep(String from, String to, String text) {
        mMessages.add(new Message(from, to, text));
    }

    /** The messages kept so far, oldest first. */
    public List<Message> messages() {
        synchronized (mMessages) {
            return new ArrayList<>(mMessages);
        }
    }
}
