/*
 * Picks the play bar line for a football title from the content type fixed at construction.
 * OldFootballLive shows the top line, OldFootballRecorded shows the bottom line, and any other
 * type shows neither.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.ContentType;

public class PlayBarOldFootballBinder implements PlayBarViewBinder {
    /**
     * Compared with ==, so null or any other type hides both lines.
     */
    private ContentType mContentType;

    public PlayBarOldFootballBinder(ContentType contentType) {
        mContentType = contentType;
    }

    @Override
    public boolean hasTopTitle() {
        return mContentType == ContentType.OldFootballLive;
    }

    @Override
    public boolean hasBottomTitle() {
        return mContentType == ContentType.OldFootballRecorded;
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
