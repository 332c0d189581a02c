/*
 * Shows a help entry passed as a parcelable argument: its title goes to the action bar and its
 * children fill a list through a help items adapter.
 */
package ua.solletec.olltv.ui.phone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.settings.HelpEntity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.help.HelpItemsAdapter;

public class SettingsInfoFragment extends CommonFragment {
    public static final String HELP_ENTITY = "SettingsInfoFragment.HELP_ENTITY";
    private static final String TAG = SettingsInfoFragment.class.getSimpleName();

    HelpEntity entity;

    @InjectView(R.id.mid_fragment_list)
    ListView mMidListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sveInstanceState) {
        super.onCreateView(inflater, container, sveInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_mid, container, false);
        ButterKnife.inject(this, view);
        // Must run before the next two calls, which both read entity, so a HELP_ENTITY argument is
        // required.
        loadArguments();
        setNativeActionBarTitle(entity.getTitle(), true);
        configureListView();
        return view;
    }

    private void configureListView() {
        if (!viewsAreDestroyed()) {
            // Each view creation builds a new adapter and fills it with all of the entity's
            // children.
            HelpItemsAdapter adapter = new HelpItemsAdapter(getActivity());
            adapter.addAll(entity.getChildren());
            mMidListView.setAdapter(adapter);
        }
    }

    private void loadArguments() {
        entity = getArguments().getParcelable(HELP_ENTITY);
    }

}
