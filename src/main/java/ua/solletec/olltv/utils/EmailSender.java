package ua.solletec.olltv.utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import ua.solletec.olltv.ui.common.Constants;

/**
 * Sends the error reports by SMTP (JavaMail) to Constants.SMTP_HOST, port SMTP_PORT. The
 * sender's account logs in only when it has a password. sendMail blocks: call it off the main
 * thread.
 */
public class EmailSender extends Authenticator {

    private final String mUser;
    private final String mPassword;
    private final Session mSession;

    public EmailSender(String user, String password) {
        mUser = user.trim();
        mPassword = password;

        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", Constants.SMTP_HOST);
        props.setProperty("mail.smtp.port", Constants.SMTP_PORT);
        props.setProperty("mail.smtp.auth", String.valueOf(!StringUtils.nullOrEmpty(mPassword)));
        mSession = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(mUser, mPassword);
    }

    /**
     * @param recipients one address or several separated by commas
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients)
            throws MessagingException {
        MimeMessage message = new MimeMessage(mSession);
        message.setFrom(new InternetAddress(sender.trim()));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        message.setSentDate(new Date());
        Transport.send(message);
    }
}
