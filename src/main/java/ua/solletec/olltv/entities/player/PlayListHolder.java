package ua.solletec.olltv.entities.player;

import java.util.List;

import ua.solletec.olltv.entities.Music;

/**
 * Hands the music list a clip was started from over to the player: PlayerLauncher sets it before
 * the player opens and MusicModel takes it on init.
 */
public enum PlayListHolder {
    INSTANCE;

    private List<Music> mItems;

    public void setItems(List<Music> items) {
        mItems = items;
    }

    public List<Music> getItems() {
        return mItems;
    }

    public boolean hasData() {
        return mItems != null && !mItems.isEmpty();
    }
}
