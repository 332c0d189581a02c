/*
 * Shows the collections tab of parental control. newInstance stores the list in the argument
 * bundle, and onCreate reads it back. onCreateView inflates the layout, binds views with
 * ButterKnife, and then either attaches an FCollectTabAdapter grid or reveals the empty-state
 * layout. The list only appears if the fragment was built through newInstance.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;

public class FCollectionTabParentControlFragment extends Fragment {

    @InjectView(R.id.gvCollect)
    GridView gridView;
    @InjectView(R.id.empty_layout)
    RelativeLayout rlEmpty;
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same value.
     */
    private static final String ARG_COLLECTIONS = "parental_collections";
    private List<ChannelVideoItemEntity> collectList;

    public FCollectionTabParentControlFragment() {
        // Required empty public constructor
    }

    public static FCollectionTabParentControlFragment newInstance(List<ChannelVideoItemEntity> collectList) {
        FCollectionTabParentControlFragment fragment = new FCollectionTabParentControlFragment();
        Bundle args = new Bundle();
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(ARG_COLLECTIONS, (ArrayList<ChannelVideoItemEntity>) collectList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, collectList stays null and onCreateView falls through to the empty
        // layout.
        if (getArguments() != null) {
            collectList = getArguments().getParcelableArrayList(ARG_COLLECTIONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fcollection_tab_parent_control, container, false);
        // Must run right after inflation, because gridView and rlEmpty are null until they are
        // injected.
        ButterKnife.inject(this, view);

        // A null list and an empty list are treated alike: the empty layout is shown and the grid
        // gets no adapter.
        if (collectList != null && collectList.size() != 0) {
            FCollectTabAdapter adapter = new FCollectTabAdapter(collectList, getActivity());
            gridView.setAdapter(adapter);

        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
