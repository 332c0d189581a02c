/*
 * Grid adapter that keeps only favourites: each refresh strips non-favourite entries from the
 * shared item list before notifying.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib;

import ua.solletec.olltv.entities.MediaEntity;

public class VideoMusicGridFavoritesAdapter extends VideoMusicGridAdapter {

    public VideoMusicGridFavoritesAdapter(String tag) {
        super(tag);
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs backwards so each removal leaves indices not yet visited unshifted.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!((MediaEntity) mItems.get(i)).isFavourite())
                mItems.remove(i);
        }
        super.notifyDataSetChanged();
    }
}
