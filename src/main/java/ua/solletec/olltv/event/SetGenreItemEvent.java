package ua.solletec.olltv.event;

/**
 * Asks the genres menu to select the entry at the given position.
 */
public class SetGenreItemEvent {

    private final int mPosition;

    public SetGenreItemEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
