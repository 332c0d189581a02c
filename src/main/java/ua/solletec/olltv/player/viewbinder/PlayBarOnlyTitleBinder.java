/*
 * Shows any media entity on the play bar as its title on the bottom line alone; the top title is
 * null and its flag is false.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.MediaEntity;

public class PlayBarOnlyTitleBinder implements PlayBarViewBinder {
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
        return null;
    }

    @Override
    public String bottomTitle(MediaEntity entity) {
        return entity.getTitle();
    }
}
