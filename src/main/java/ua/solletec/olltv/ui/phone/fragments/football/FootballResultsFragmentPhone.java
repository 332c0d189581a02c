/*
 * Phone football results screen on top of the shared results fragment. It caches the host as
 * ContentActivityPhone and NavigationArrowHolder in onAttach. In onCreateView it hides the tabs
 * under the old UI, fills and shows the genres header with the "genre.title" argument and the
 * activity's click listener, and switches the toolbar toggle to a back arrow; onDestroyView brings
 * the tabs back under the old UI.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.fragments.football.FootballResultsFragment;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;

public class FootballResultsFragmentPhone extends FootballResultsFragment {

    private static final String TAG = "FootballResultsFrPhone";
    private ContentActivityPhone mTopNavItemsHolder;
    private CommonFragment.NavigationArrowHolder mArrowHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            // mTopNavItemsHolder is always set here because onAttach runs before onCreateView.
            mTopNavItemsHolder.hideInFragment();
        }

        setGenresTitle(getArguments().getString("genre.title"));
        setGenresVisible();
        setGenresClickListener(mTopNavItemsHolder.getOnGenresClickListener());
        mArrowHolder.updateToggleToArrow();
        return v;

    }

    @Override
    public void onDestroyView() {
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            // Called before super.onDestroyView so the tabs come back while the fragment is still
            // attached to the activity.
            mTopNavItemsHolder.showTabs();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach: ");
        mArrowHolder = (CommonFragment.NavigationArrowHolder) activity;
        // The host must be a ContentActivityPhone that also implements NavigationArrowHolder, or
        // these casts throw ClassCastException.
        mTopNavItemsHolder = ((ContentActivityPhone) activity);
    }
}
