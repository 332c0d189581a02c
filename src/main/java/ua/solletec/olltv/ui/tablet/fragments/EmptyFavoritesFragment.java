/*
 * Builds a fixed empty-state screen from the same layout the content grids use: it inflates that
 * layout, writes the section title into the category header, then hides the header's other
 * controls and the progress bar and shows the empty-favourites views; it loads no data and keeps
 * no state.
 */
package ua.solletec.olltv.ui.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

/**
 * Shown in place of a favourites list that has no items: the section title (the "TITLE"
 * argument) over the star and the "no favourites" text.
 */
public class EmptyFavoritesFragment extends CommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_grid_content, container, false);
        ((TextView) view.findViewById(R.id.grid_content_category_name)).setText(getStringParam("TITLE"));
        // The arrow, genres button and genre name lead into genre filtering, which has nothing to
        // act on here, and a visible progress bar would suggest that a load is running.
        view.findViewById(R.id.grid_content_arrow).setVisibility(View.GONE);
        view.findViewById(R.id.grid_content_genres_button).setVisibility(View.GONE);
        view.findViewById(R.id.grid_content_genre_name).setVisibility(View.GONE);
        view.findViewById(R.id.grid_update_progress_bar).setVisibility(View.GONE);
        view.findViewById(R.id.large_star).setVisibility(View.VISIBLE);
        view.findViewById(R.id.no_favorite_text).setVisibility(View.VISIBLE);
        return view;
    }
}
