/*
 * Shows a music track on the play bar as one bottom line that joins its title and artist.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.Music;

public class PlayBarMusicBinder implements PlayBarViewBinder<Music> {
    @Override
    public boolean hasTopTitle() {
        return false;
    }

    @Override
    public boolean hasBottomTitle() {
        return true;
    }

    @Override
    public String topTitle(Music entity) {
        return null;
    }

    @Override
    public String bottomTitle(Music entity) {
        // Example: title "Song" and artist "Band" give "Song - Band". A null part appears as the
        // text null, because of string concatenation.
        return entity.getTitle() + " - " + entity.getArtist();
    }
}
