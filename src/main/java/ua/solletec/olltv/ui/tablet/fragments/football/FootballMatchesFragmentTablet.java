/*
 * Tablet football matches screen that reuses the parent's view and data, then puts the category
 * title in a header. For a menu that has sub-items or is a team menu, it shows a genres button
 * that toggles the VideoContentActivity side menu, and a label with the team's or the current
 * sub-item's title. It also listens on the Otto bus for favourite changes, lets the parent update
 * the affected items, and then shows or hides an empty-favourites message and star. The parent's
 * genre show and hide hooks are overridden to do nothing.
 */
package ua.solletec.olltv.ui.tablet.fragments.football;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;

public class FootballMatchesFragmentTablet extends FootballMatchesFragment {

    private static final String TAG = "FootballMatchesFragmntT";

    @InjectView(R.id.header)
    TextView mHeader;

    @InjectView(R.id.no_favorite_text)
    TextView noFavText;

    @InjectView(R.id.large_star)
    ImageView largeStar;

    @InjectView(R.id.grid_content_genres_button)
    ImageView mGenresButton;

    @InjectView(R.id.grid_content_genre_name)
    TextView mGenresName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mHeader and the other injected fields are used only after the parent has built the view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        String title = getStringParam("OLLTV.CATEGORY_TITLE");
        mHeader.setText(title);

        // This index picks the entry of mFootballMenu's sub-menu list whose title is shown below,
        // so 2 selects the third entry.
        mCurrentSublistItem = getIntParam("NewFootballActivity.GENRE_POSITION");

        if (mFootballMenu != null && (mFootballMenu.getSubMenuList() != null || mFootballMenu.isTeam())) { // Means it's a sublist
            mGenresButton.setVisibility(View.VISIBLE);
            // The button opens the side menu when it is closed and returns to the content when it
            // is open.
            mGenresButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VideoContentActivity activity = (VideoContentActivity) getActivity();

                    if (activity.isMenuShowing())
                        activity.showContent();
                    else
                        activity.showMenu();

                }

            });
            Log.d(TAG, "onCreateView: mFootballMenu = " + mFootballMenu);
            // A team menu shows its own title. Otherwise the sub-list is known to be non-null,
            // because the condition above requires it whenever isTeam is false.
            if (mFootballMenu.isTeam()) {
                mGenresName.setText(mFootballMenu.getTitle());
            } else
                mGenresName.setText(((FootballMenu) mFootballMenu.getSubMenuList().get(mCurrentSublistItem)).getTitle());
        }

        return v;
    }


    /**
     * Empty overrides, so the parent's calls to these genre hooks change nothing here, where
     * onCreateView handles the genres button.
     */
    @Override
    protected void hideGenresIfNeeded() {
    }


    @Override
    protected void showGenresIfNeeded() {
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {

        if (!isAdded())
            return;

    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        Log.d(TAG, "onFavouriteStatusChanged() called with: " + "event = [" + event + "]");

        // updateVisibility checks mMatchesList, so it runs only after updateFavItems has applied
        // the change.
        updateFavItems(event);

        updateVisibility();
    }

    @Override
    protected void updateVisibility() {
        // The message and star show only in favourites mode with a null or empty match list. A
        // favourites list with 0 matches shows them, while 3 matches, or any list outside
        // favourites mode, hides them.
        if (mIsFav && (mMatchesList == null || mMatchesList.size() == 0)) {
            noFavText.setVisibility(View.VISIBLE);
            largeStar.setVisibility(View.VISIBLE);
        } else {
            noFavText.setVisibility(View.GONE);
            largeStar.setVisibility(View.GONE);
        }
    }
}
