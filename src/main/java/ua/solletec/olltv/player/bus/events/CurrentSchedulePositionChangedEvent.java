/*
 * Wraps the schedule entry that became current. The private setter is called only from the
 * constructor, so the entry stays fixed once the event is built.
 */
package ua.solletec.olltv.player.bus.events;

import ua.solletec.olltv.entities.MediaEntity;

public class CurrentSchedulePositionChangedEvent {

    private MediaEntity mEntity;

    public CurrentSchedulePositionChangedEvent(MediaEntity entity) {
        setPosition(entity);
    }

    public MediaEntity getPosition() {
        return mEntity;
    }

    private void setPosition(MediaEntity mPosition) {
        this.mEntity = mPosition;
    }
}
