/*
 * Supplies play bar titles for any MediaEntity through the raw interface, showing only the bottom
 * line, which carries the entity title.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.MediaEntity;

public class MiniPlayerPlayBarViewBinder implements PlayBarViewBinder {
    @Override
    public boolean hasTopTitle() {
        return false;
    }

    @Override
    public boolean hasBottomTitle() {
        return true;
    }

    @Override
    public String topTitle(MediaEntity entity) {
        return "";
    }

    @Override
    public String bottomTitle(MediaEntity entity) {
        // A null entity throws NullPointerException here.
        return entity.getTitle();
    }
}
