/*
 * Tablet football results screen that, once the parent has set up the view, writes the category
 * title argument into the header and the FOOTBALL_MENU argument, read as a string, into the
 * genre-name label.
 */
package ua.solletec.olltv.ui.tablet.fragments.football;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.football.FootballResultsFragment;

public class FootballResultsFragmentTablet extends FootballResultsFragment{

    @InjectView(R.id.header)
    protected TextView mCategoryName;

    @InjectView(R.id.grid_content_genre_name)
    protected TextView mGenreName;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCategoryName.setText(getStringParam("OLLTV.CATEGORY_TITLE"));
        mGenreName.setText(getStringParam("FootballMatchesFragment.FOOTBALL_MENU"));
    }
}
