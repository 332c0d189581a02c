/*
 * Tablet match card screen on top of the shared football match card. For a match that is not free
 * it replaces the poster, the play button and the timer with an upsell layout, whose text comes
 * from UpsellUtils, and it makes the layout clickable when tariff info is available. It shows or
 * hides the goals label together with the highlights, loads the tablet HD badge and ball image,
 * and listens on the Otto bus for subscription changes only between onStart and onStop.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.ukrainetv.app.R;

import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchCardFragment;
import ua.solletec.olltv.utils.UpsellUtils;

/**
 * Фрагмент с инфо по матчу, для планшета
 */
@Deprecated
public final class FootballMatchCardFragmentTablet extends FootballMatchCardFragment {

    @InjectView(R.id.goals_and_best_moments)
    TextView mGoalsAndBestMoments;

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are delivered only while the
        // fragment is started.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void loadMainData() {
        super.loadMainData();
        // Only a paid match gets the upsell layout; a free one hides it in the else branch below.
        if (!mFootballMatch.isFree()) {
            // The banner becomes clickable and gets the phone text only when tariff info exists;
            // the messages below are set in both cases.
            if (AppFactory.getFeatureManager().hasTariffsInfo()) {
                mPhoneMessage.setText(getResources().getString(ua.solletec.olltv.R.string.upsell_phone_string));
                mUpsellLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppFactory.getSolutionManager().onUpsellBunnerClicked(getActivity(), mFootballMatch.getSubscription());
                    }
                });
            }
            // Called after the phone text above, so UpsellUtils may overwrite the text set there.
            UpsellUtils.setUpsellMessages(mMessage, mPhoneMessage, mFootballMatch.getSubscription(), ContentType.FootballLive, getContext());
            mPoster.setVisibility(View.INVISIBLE);
            mPlayButton.setVisibility(View.GONE);
            updateTimerVisibilitydMatch(View.GONE);
            mUpsellLayout.setVisibility(View.VISIBLE);
        } else {
            mUpsellLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setHdMark() {
        if (mFootballMatch.isHd()) {
            Picasso.with(getContext()).load(ua.solletec.olltv.R.drawable.hd_mark_match_tablet).into(mHdMark);
        }
    }

    @Override
    protected void showEmptyHighlightsView() {
        super.showEmptyHighlightsView();
        // The goals label is hidden together with the empty-highlights state and shown again in
        // hideEmptyHighlightsView.
        mGoalsAndBestMoments.setVisibility(View.GONE);
        Picasso.with(getContext()).load(ua.solletec.olltv.R.drawable.ball_tablet).into(mBall);
    }

    @Override
    protected void hideEmptyHighlightsView() {
        super.hideEmptyHighlightsView();
        mGoalsAndBestMoments.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        // When the fragment is not added, the change is only noted in subscriptionUpdated so no
        // views are touched; otherwise the match info is refreshed at once.
        if (!isAdded()) {
            subscriptionUpdated = true;
        } else {
            updateMatchInfo();
        }
    }
}
