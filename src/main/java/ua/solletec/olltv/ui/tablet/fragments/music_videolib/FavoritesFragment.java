package ua.solletec.olltv.ui.tablet.fragments.music_videolib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.solletec.olltv.ui.tablet.fragments.GridContentFragment;

/**
 * Grid of the user's favourites. It marks the grid as the favourites one, so an empty list shows
 * the star and the "no favourites" text instead of an empty grid; subclasses load the items.
 */
public abstract class FavoritesFragment extends GridContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mId = sIdFavorites;
        mType = sTypeFavorites;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mArrow.setVisibility(View.GONE);
        mGenresButton.setVisibility(View.GONE);
        mGenreName.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        // The grid is hidden while there is nothing in it, and the empty-state views once items
        // are there.
        boolean isEmpty = mDataList == null || mDataList.isEmpty();
        if (mGrid != null) {
            mGrid.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (!isEmpty) {
            mLargeStar.setVisibility(View.GONE);
            mNoFavoriteText.setVisibility(View.GONE);
        }
    }
}
