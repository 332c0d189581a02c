package ua.solletec.olltv.event;

import ua.solletec.olltv.entities.Music;

/**
 * A music collection was tapped in the parental control settings. toRemove true marks it for removal from
 * parental control, false restores it.
 */
public class OnParentControlMusicCollectEvent {

    private final Music mEntity;
    private final boolean mToRemove;

    public OnParentControlMusicCollectEvent(Music entity, boolean toRemove) {
        mEntity = entity;
        mToRemove = toRemove;
    }

    public Music getCollectionEntity() {
        return mEntity;
    }

    public boolean isToRemove() {
        return mToRemove;
    }
}
