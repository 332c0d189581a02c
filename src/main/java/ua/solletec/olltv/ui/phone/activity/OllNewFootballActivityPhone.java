package ua.solletec.olltv.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.ui.common.fragments.football.OllFootballTournamentsFragment;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;

/**
 * The phone's football screen of the new UI (side menu, push "football_card"): NewFootballActivityPhone's screen,
 * whose championships tab is OllFootballTournamentsFragment. Opened with a match id ("oll.constants.item_id"), it
 * shows that match's card once the menu has loaded.
 */
public class OllNewFootballActivityPhone extends NewFootballActivityPhone {

    private static final String ITEM_ID = "oll.constants.item_id";

    /**
     * A match to open once the tabs exist (from a push).
     */
    private String mMatchIdToOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mMatchIdToOpen = getIntent().getStringExtra(ITEM_ID);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String matchId = intent.getStringExtra(ITEM_ID);
        if (matchId != null) {
            mMatchIdToOpen = matchId;
            if (mFragments != null) {
                openRequestedMatch();
            }
        }
    }

    public void setIsDeepNav(boolean isDeepNav) {
        mIsDeepNav = isDeepNav;
    }

    @Override
    void loadTournamentsFragment() {
        OllFootballTournamentsFragment fragment = new OllFootballTournamentsFragment();
        mFragment = fragment;
        setSerializableToFragment(OllFootballTournamentsFragment.TOURNAMENTS, getTournamentsList());
        mFragments.add(1, ViewPagerRootFragment.getInstance(fragment, R.layout.root_fragment_second_tab,
                R.id.root_frame_second_tab));
    }

    /**
     * The loaded menu opens the matches; a requested match's card then opens over them.
     */
    @Override
    public void loadMatchesFragment(FootballMenu footballMenu, boolean isDeepNav, boolean isAddedToBackstack,
                                    boolean hasGenresMenu, String type, int currentPage) {
        super.loadMatchesFragment(footballMenu, isDeepNav, isAddedToBackstack, hasGenresMenu, type, currentPage);
        openRequestedMatch();
    }

    private void openRequestedMatch() {
        if (mMatchIdToOpen != null) {
            String matchId = mMatchIdToOpen;
            mMatchIdToOpen = null;
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
            loadFragment(new FootballMatch(matchId), 0);
        }
    }

    /**
     * The bus finds only the methods a class declares itself.
     */
    @Override
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        super.onSubscriptionUpdated(event);
    }
}
