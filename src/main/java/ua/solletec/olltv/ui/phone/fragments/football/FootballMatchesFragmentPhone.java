/*
 * Phone football match list that also serves as the genres header for its host activity.
 * onCreateView reads the deep-navigation and genres-menu flags from the arguments and, based on
 * them, sets up the toolbar, the genres header and the tabs through interfaces of the activity
 * cached in onAttach. With deep navigation it shows a back arrow and the menu title; otherwise it
 * restores the initial menu and shows the hamburger. updateVisibility switches between the list
 * and the no-favourites or no-matches stubs, and @Subscribe handlers react to favourite changes
 * and show a dialog when a team cannot be made a favourite.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment;
import ua.solletec.olltv.ui.common.mvp.football.ShowDialogTeamFavUnavailableEvent;
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.activity.GenresConfigurable;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;

public class FootballMatchesFragmentPhone extends FootballMatchesFragment
        implements GenresNavigationHolder {
    private static final String TAG = "FootballMatchesFrgmPh";
    /**
     * Boxed and set only in onCreateView; setGenresVisible unboxes it, so that method relies on
     * onCreateView having run first.
     */
    private Boolean hasGenresMenu;

    @InjectView(R.id.video_library_genres_top)
    View mGenresTop;
    @InjectView(R.id.genre_name)
    TextView mGenreName;
    @InjectView(R.id.star_at_genres_top)
    @Optional
    View starForFavorites;
    @InjectView(R.id.no_fav_root)
    RelativeLayout noFavRoot;
    @InjectView(R.id.no_matches_stub)
    protected View noMatchesStub;
    @InjectView(R.id.no_matches_text)
    protected TextView noMatchesText;

    private CommonFragment.NavigationArrowHolder mArrowHolder;
    private CommonFragment.SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    private ContentActivityPhone contentActivityPhone;
    private GenresConfigurable genresConfigurable;
    private boolean isDeepNav = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Both flags come from the fragment arguments under these literal keys, read through the
        // base class helper getBooleanParam.
        isDeepNav = getBooleanParam("FootballMatchesFragment.DEEP_NAVIGATION");
        hasGenresMenu = getBooleanParam("FootballMatchesFragment.HAS_GENRES_MENU");
        // A deep-navigation screen shows content in the toolbar, and the top level shows the
        // toolbar logo instead.
        mSearchBehaviorConfigurator.setIsShowingContent(isDeepNav);
        mSearchBehaviorConfigurator.setIsShowingToolbarLogo(!isDeepNav);

        if (hasGenresMenu) {
            // The activity's genres menu is filled only when the football menu and its sub-menu
            // list exist; the header is still shown and titled from the "genre.title" argument.
            if (mFootballMenu != null && mFootballMenu.getSubMenuList() != null) {
                genresConfigurable.configureGenresMenu(mFootballMenu.getSubMenuList());
            }

            setGenresVisible();
            setGenresClickListener(
                    contentActivityPhone
                            .getOnGenresClickListener());
            setGenresTitle(getArguments().getString("genre.title"));
        }

        if (isDeepNav) {
            if (!AppFactory.getFeatureManager().isNewUINeeded()) {
                contentActivityPhone.hideInFragment();
            }
            mArrowHolder.updateToggleToArrow();
            // The deep-navigation path reads mFootballMenu without a null check, so it must be set
            // whenever DEEP_NAVIGATION is true.
            mSearchBehaviorConfigurator.setCustomTitle(mFootballMenu.getTitle());
            mSearchBehaviorConfigurator.showBackToolbarWithSearch(
                    mFootballMenu.getTitle(), true);
            setNoMatchesText(mFootballMenu.getTitle());
        } else {
            // At the top level the football manager goes back to its initial menu and the custom
            // title is cleared.
            mFootballManager.restoreInitialMenu();
            if (!AppFactory.getFeatureManager().isNewUINeeded()) {
                contentActivityPhone.showTabs();
            }
            mArrowHolder.updateToggleToHamburger();
            mSearchBehaviorConfigurator.setCustomTitle(null);
        }

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach: ");
        // The same activity must implement NavigationArrowHolder, SearchBehaviorConfigurator and
        // GenresConfigurable and be a ContentActivityPhone, or one of these casts throws
        // ClassCastException.
        mArrowHolder = (CommonFragment.NavigationArrowHolder) activity;
        mSearchBehaviorConfigurator = (CommonFragment.SearchBehaviorConfigurator) activity;
        contentActivityPhone = ((ContentActivityPhone) activity);
        genresConfigurable = ((GenresConfigurable) activity);
    }

    @Override
    public void onDestroyView() {
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            // The tabs are restored under the old UI whether or not onCreateView hid them.
            contentActivityPhone.showTabs();
        }
        super.onDestroyView();
    }

    @Override
    protected void updateVisibility() {
        updateFavVisibility();
        updateNoMatchesStubVisibility();
    }

    private void updateFavVisibility() {
        if (noFavRoot != null) {
            // The no-favourites view shows only in favourites mode with a null or empty list; for
            // example, mIsFav true with zero matches shows it, and mIsFav false with zero matches
            // hides it.
            if (mIsFav && (mMatchesList == null || mMatchesList.size() == 0)) {
                noFavRoot.setVisibility(View.VISIBLE);
            } else {
                noFavRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the new UI, ViewPager paging is re-enabled each time this fragment resumes on the
        // first tab.
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            ContentActivityPhone activity = (ContentActivityPhone) getActivity();
            if (activity.isFirstTab()) {
                if (AppFactory.getFeatureManager().isNewUINeeded()) {
                    activity.getViewPager().setPagingEnabled(true);
                }
            }
        }
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        Log.d(TAG,
                "onFavouriteStatusChanged() called with: event = [" + event + "]");
        // The favourite items are updated before updateVisibility, so the stubs reflect the new
        // list.
        updateFavItems(event);
        updateVisibility();
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        if (!isAdded()) {}
    }

    @Override
    public void setGenresTitle(String title) {
        mGenreName.setText(title);
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            // The star in the header appears only in favourites mode under the new UI.
            if (mIsFav) {
                starForFavorites.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setGenresClickListener(View.OnClickListener listener) {
        mGenresTop.setOnClickListener(listener);
    }

    @Override
    public void setGenresVisible() {
        // The header is shown only if the arguments asked for a genres menu, while
        // hideGenresIfNeeded hides it in every case.
        if (hasGenresMenu) {
            mGenresTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showGenresIfNeeded() {
        setGenresVisible();
    }

    @Override
    protected void hideGenresIfNeeded() {
        mGenresTop.setVisibility(View.GONE);
    }

    protected void updateNoMatchesStubVisibility() {
        // An empty list outside favourites mode shows the no-matches stub and hides the list; for
        // example, zero matches with mIsFav false shows the stub, while favourites mode leaves the
        // empty state to updateFavVisibility.
        if (mMatchesList.size() == 0 && !mIsFav) {
            noMatchesStub.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }
    }

    protected void setNoMatchesText(String team) {
        // no_matches_text is used as a format string that receives the team or menu title.
        String resultString = String.format(getActivity().getResources().getString(R.string.no_matches_text), team);
        noMatchesText.setText(resultString);
    }

    @Subscribe
    public void onShowDialogTeamFavUnavailableEvent(
            ShowDialogTeamFavUnavailableEvent event) {
        // Shown through the bus event so the presenter layer does not need a Context to open the
        // popup.
        NotificationDialog
                .createPopup(getContext(), R.string.dear_user, R.string.alert_message_team_fav_unavailable)
                .show();
    }
}
