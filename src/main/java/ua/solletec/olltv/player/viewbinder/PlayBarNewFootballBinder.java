/*
 * Picks which play bar line shows a football title from the content type given at construction.
 * Live matches use the top line, recorded matches use the bottom line, and any other type shows
 * neither. Both title methods return the same entity title, so only the flags differ.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.ContentType;

public class PlayBarNewFootballBinder implements PlayBarViewBinder {
    /**
     * Fixed for the binder's lifetime and compared with ==, so a null type turns off both lines.
     */
    private ContentType mContentType;

    public PlayBarNewFootballBinder(ContentType contentType) {
        mContentType = contentType;
    }

    @Override
    public boolean hasTopTitle() {
        return mContentType == ContentType.FootballLive;
    }

    @Override
    public boolean hasBottomTitle() {
        return mContentType == ContentType.FootballRecorded;

    }

    @Override
    public String topTitle(MediaEntity entity) {
        return entity.getTitle();
    }

    @Override
    public String bottomTitle(MediaEntity entity) {
        return entity.getTitle();
    }
}
