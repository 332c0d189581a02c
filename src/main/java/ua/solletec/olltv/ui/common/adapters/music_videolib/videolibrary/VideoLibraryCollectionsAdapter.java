/*
 * Grid adapter for video library collections. It reuses the recommended list adapter's binding,
 * inflates a collection grid item, and skips the per-position poster margins. It declares
 * swap-data support over a raw List and the floating-button interface, but defines none of their
 * methods itself, so the parent chain supplies them.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPageRecommendedListAdapter;
import ua.solletec.olltv.ui.common.adapters.SwapDataAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;

/**
 * VideoLibraryCollectionsAdapter - grid view adapter for collections of video library.
 */
public class VideoLibraryCollectionsAdapter extends MainPageRecommendedListAdapter implements SwapDataAdapter<List>, IAdapterForFloatingButtons {

    /**
     * Calls super
     *
     * @see ua.solletec.olltv.ui.common.adapters.MainPageRecommendedListAdapter
     */
    public VideoLibraryCollectionsAdapter(String tag) {
        super(tag);
    }

    /**
     * Doesn't set margins to adapter.
     *
     * @see ua.solletec.olltv.ui.common.adapters.MainPageListAdapter
     */
    @Override
    protected void setPosterMarginsint(int position, MainPageListAdapter.ViewHolder viewHolder) {

    }


    @Override
    protected int getLayout() {
        return R.layout.item_of_collection_grid;
    }
}
