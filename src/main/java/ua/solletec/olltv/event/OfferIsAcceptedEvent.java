package ua.solletec.olltv.event;

/**
 * The user accepted the offer (licence) and may go on to register; carries the email entered
 * before, which registration starts with.
 */
public class OfferIsAcceptedEvent {

    private final String mEmail;

    public OfferIsAcceptedEvent(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
