package ua.solletec.olltv.event;

import ua.solletec.olltv.entities.ChannelVideoItemEntity;

/**
 * A music clip was tapped in the parental control settings. toRemove true marks it for removal from
 * parental control, false restores it.
 */
public class OnParentalControlMusicClipEvent {

    private final ChannelVideoItemEntity mEntity;
    private final boolean mToRemove;

    public OnParentalControlMusicClipEvent(ChannelVideoItemEntity entity, boolean toRemove) {
        mEntity = entity;
        mToRemove = toRemove;
    }

    public ChannelVideoItemEntity getVideoEntity() {
        return mEntity;
    }

    public boolean isToRemove() {
        return mToRemove;
    }
}
