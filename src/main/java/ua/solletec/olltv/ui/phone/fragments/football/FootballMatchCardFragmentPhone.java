/*
 * Phone match card screen on top of the shared football match card. While it shows under the old
 * UI it hides the host activity's tabs in onCreateView and shows them again in onDestroyView,
 * through the ContentActivityPhone cached in onAttach. It also loads the phone HD badge and the
 * ball image with Picasso into views the base class and the injector bind.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchCardFragment;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;

/**
 * Фрагмент с инфо по матчу
 */
@Deprecated
public final class FootballMatchCardFragmentPhone extends FootballMatchCardFragment {

    /**
     * hd_mark comes from ua.solletec.olltv.R and tournament_name from com.ukrainetv.app.R; the
     * injector must use the same ids.
     */
    @InjectView(R.id.hd_mark)
    ImageView mHdMark;
    @InjectView(com.ukrainetv.app.R.id.tournament_name)
    TextView mTourNumber;

    /**
     * Set in onAttach, which the fragment lifecycle always runs before onCreateView and
     * onDestroyView, where it is read.
     */
    private ContentActivityPhone mTopNavItemsHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Tabs are toggled only when the new UI is off; with the new UI the activity's tabs are
        // left as they are.
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            if (mTopNavItemsHolder != null) {
                mTopNavItemsHolder.hideInFragment();
            }
        }
        return v;
    }

    @Override
    protected void loadMainData() {
        super.loadMainData();
        // The isAdded check keeps getContext() from being used after the fragment has been
        // detached, for example when data arrives late.
        if (isAdded() && mFootballMatch.isHd()) {
            Picasso.with(getContext()).load(R.drawable.hd_mark_match).into(mHdMark);
        }
    }

    @Override
    protected void setHdMark() {
        if (mFootballMatch.isHd()) {
            Picasso.with(getContext()).load(R.drawable.hd_mark_match).into(mHdMark);
        }
    }

    @Override
    protected void showEmptyHighlightsView() {
        super.showEmptyHighlightsView();
        // mBall is bound by the base class; the phone drawable is loaded after the base class has
        // switched to the empty-highlights state.
        Picasso.with(getContext()).load(R.drawable.ball).into(mBall);
    }

    @Override
    public void onDestroyView() {
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            if (mTopNavItemsHolder != null) {
                mTopNavItemsHolder.showTabs();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ContentActivityPhone, otherwise this cast throws ClassCastException.
        mTopNavItemsHolder = ((ContentActivityPhone) activity);
    }
}
