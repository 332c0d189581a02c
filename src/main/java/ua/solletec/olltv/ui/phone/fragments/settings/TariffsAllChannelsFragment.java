/*
 * Shows a tariff package's channel names in a grid. The fragment reads two values from its
 * arguments. The package name under "Tariffs.Channel.Name" goes into the action bar title after a
 * fixed prefix. The channel list under "Tariffs.All.Channels" feeds a TariffsAllChannelsAdapter.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.TariffsAllChannelsAdapter;

public class TariffsAllChannelsFragment extends CommonFragment {

    @InjectView(R.id.channels_grid)
    GridView mGridView;
    @InjectView(R.id.grid_root_view)
    RelativeLayout mRoot;

    private TariffsAllChannelsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tariffs_all_channels_fragment, container, false);
        ButterKnife.inject(this, view);

        // getArguments() is dereferenced directly, so this fragment must be created with an
        // argument Bundle.
        Bundle args = getArguments();
        setNativeActionBarTitle("Пакет " + args.getString("Tariffs.Channel.Name"), true);
        ArrayList<String> mList = args.getStringArrayList("Tariffs.All.Channels");
        if (mList != null) {
            adapter = new TariffsAllChannelsAdapter(mList);
        }

        mGridView.setAdapter(adapter);
        // Each column is one third of the root's measured width; for example, 900 px gives 300 px
        // columns. Spacing is 5 px both ways.
        mGridView.setColumnWidth(mRoot.getMeasuredWidth() / 3);
        mGridView.setHorizontalSpacing(5);
        mGridView.setVerticalSpacing(5);


        return view;
    }
}
