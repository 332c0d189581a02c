/*
 * Music grid adapter that keeps only favourites: each refresh strips non-favourite entries from
 * the shared list before notifying.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib.music;

import ua.solletec.olltv.entities.MediaEntity;

public class MusicGridFavoritesAdapter extends MusicGridAdapter {

    public MusicGridFavoritesAdapter(String tag) {
        super(tag);

    }

    @Override
    public void notifyDataSetChanged() {
        // Iterates backwards so a removal never shifts an index still to be checked.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!((MediaEntity) mItems.get(i)).isFavourite())
                mItems.remove(i);
        }
        super.notifyDataSetChanged();

    }

}
