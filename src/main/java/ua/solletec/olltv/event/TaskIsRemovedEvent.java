package ua.solletec.olltv.event;

/**
 * Marker event: the app's task was removed, so playback statistics are closed.
 */
public class TaskIsRemovedEvent {

    public TaskIsRemovedEvent() { }
}
