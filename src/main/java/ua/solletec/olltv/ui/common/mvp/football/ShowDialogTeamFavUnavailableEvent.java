package ua.solletec.olltv.ui.common.mvp.football;

/**
 * Marker event: a team cannot be added to favourites, so the user is told so.
 */
public class ShowDialogTeamFavUnavailableEvent {

    public ShowDialogTeamFavUnavailableEvent() { }
}
