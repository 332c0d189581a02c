/*
 * Event carrying the id of the authorized user, fixed by the constructor.
 */
package ua.solletec.olltv.event;

public class UserAuthorizedEvent {

    private final String mUserId;

    public UserAuthorizedEvent(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
