/*
 * Shows a TV program on both play bar lines, with the channel name on top and the program title
 * below.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.TvProgram;

public class PlaybarTitleAndChannelBinder implements PlayBarViewBinder<TvProgram> {
    @Override
    public boolean hasTopTitle() {
        return true;
    }

    @Override
    public boolean hasBottomTitle() {
        return true;
    }

    @Override
    public String topTitle(TvProgram entity) {
        return entity.getChannelName();
    }

    @Override
    public String bottomTitle(TvProgram entity) {
        return entity.getTitle();
    }
}
