/*
 * Shows the videos tab of parental control. newInstance puts the video list into the arguments as
 * a parcelable ArrayList, and onCreate reads it back. onCreateView binds views and then either
 * attaches an FVideoTabAdapter grid or reveals the empty-state layout.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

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
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

public class FVideoTabParentControlFragment extends CommonFragment {

    @InjectView(R.id.gvVideo)
    GridView gridView;
    @InjectView(R.id.empty_layout)
    RelativeLayout rlEmpty;
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_VIDEO = "parental_video";
    private List<ChannelVideoItemEntity> videoList;

    public FVideoTabParentControlFragment() {
        // Required empty public constructor
    }

    public static FVideoTabParentControlFragment newInstance(List<ChannelVideoItemEntity> videos) {
        FVideoTabParentControlFragment fragment = new FVideoTabParentControlFragment();
        Bundle args = new Bundle();
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(ARG_VIDEO, (ArrayList<ChannelVideoItemEntity>) videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, videoList stays null and the empty layout is shown later.
        if (getArguments() != null) {
            videoList = getArguments().getParcelableArrayList(ARG_VIDEO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fvideo_tab_parent_control, container, false);
        // Must run before gridView or rlEmpty is used, since both are null until injected.
        ButterKnife.inject(this, view);

        // A null list and an empty list are treated alike: the empty layout is shown and the grid
        // gets no adapter.
        if (videoList != null && videoList.size() != 0) {
            FVideoTabAdapter adapter = new FVideoTabAdapter(videoList, getActivity());
            gridView.setAdapter(adapter);

        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
