package ua.solletec.olltv.event;

import ua.solletec.olltv.entities.GenreEntity;

/**
 * A music genre was tapped in the parental control settings. toRemove true marks it for removal from
 * parental control, false restores it.
 */
public class OnParentControlMusicGenreEvent {

    private final GenreEntity mEntity;
    private final boolean mToRemove;

    public OnParentControlMusicGenreEvent(GenreEntity entity, boolean toRemove) {
        mEntity = entity;
        mToRemove = toRemove;
    }

    public GenreEntity getGenreEntity() {
        return mEntity;
    }

    public boolean isToRemove() {
        return mToRemove;
    }
}
