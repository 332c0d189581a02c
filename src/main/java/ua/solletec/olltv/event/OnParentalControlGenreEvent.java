package ua.solletec.olltv.event;

import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;

/**
 * A video genre was tapped in the parental control settings. toRemove true marks it for removal from
 * parental control, false restores it.
 */
public class OnParentalControlGenreEvent {

    private final VideoLibraryEntityMenuItem mEntity;
    private final boolean mToRemove;

    public OnParentalControlGenreEvent(VideoLibraryEntityMenuItem entity, boolean toRemove) {
        mEntity = entity;
        mToRemove = toRemove;
    }

    public VideoLibraryEntityMenuItem getGenre() {
        return mEntity;
    }

    public boolean isToRemove() {
        return mToRemove;
    }
}
