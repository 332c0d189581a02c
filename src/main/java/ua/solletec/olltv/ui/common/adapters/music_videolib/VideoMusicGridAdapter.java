/*
 * Grid variant of the poster list adapter for music and video library screens. It inflates the
 * common content grid item layout and leaves the per-position poster margins unset by overriding
 * that hook with an empty body.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter;

public class VideoMusicGridAdapter extends MainPagePosterListAdapter {

    /**
     * Calls super
     *
     * @see ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter
     */
    public VideoMusicGridAdapter(String tag) {
        super(tag);
    }

    /**
     * Doesn't set any margins to adapter
     *
     * @see ua.solletec.olltv.ui.common.adapters.MainPageListAdapter
     */
    @Override
    protected void setPosterMarginsint(int position, MainPageListAdapter.ViewHolder viewHolder) {

    }



    @Override
    protected int getLayout() {
        return R.layout.item_of_common_content_grid;
    }

}
