package ua.solletec.olltv.player.bus.events;

/**
 * Bus event that provide some available actions for controlling player controls (time bar, play\pause button, etc).
 */
public class PlayerBarsControlEvent {

    private final Type mType;

    public PlayerBarsControlEvent(Type type) {
        mType = type;
    }

    /**
     * Factory shortcuts exist only for RestartTimer and CancelTimer. Show and Hide events need the
     * public constructor.
     */
    public static PlayerBarsControlEvent RestartTimer() {
        return new PlayerBarsControlEvent(Type.RestartTimer);
    }

    public static PlayerBarsControlEvent CancelTimer() {
        return new PlayerBarsControlEvent(Type.CancelTimer);
    }

    public Type getType() {
        return mType;
    }

    public enum Type {
        Show,
        Hide,
        RestartTimer,
        CancelTimer
    }
}
