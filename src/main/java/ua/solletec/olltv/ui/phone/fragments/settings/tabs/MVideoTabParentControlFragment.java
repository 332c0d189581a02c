/*
 * Shows a parental-control tab with a grid of music clips, or an empty-state layout when there are
 * none. newInstance stores the clips as a parcelable ArrayList argument, onCreate reads them back,
 * and onCreateView inflates the layout, binds views with ButterKnife and attaches
 * MVideoTabAdapter. The adapter toggles removal flags on these same clip objects and reports each
 * toggle as an event.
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

public class MVideoTabParentControlFragment extends CommonFragment {

    // region - Constants

    private static final String ARG_VIDEO = "parental_clips";

    // endregion - Constants

    // region - Fields
    //UI
    @InjectView(R.id.gvVideo) GridView gridView;
    /**
     * Package-visible so the generated injector can assign it.
     */
    @InjectView(R.id.empty_layout) RelativeLayout rlEmpty;

    // data
    private List<ChannelVideoItemEntity> clips;

    // endregion - Fields

    // region - Constructors and newInstance()

    public static MVideoTabParentControlFragment newInstance(List<ChannelVideoItemEntity> clips) {
        MVideoTabParentControlFragment fragment = new MVideoTabParentControlFragment();
        Bundle args = new Bundle();
        // The raw cast requires the caller to pass an ArrayList, or it throws ClassCastException,
        // and the elements must be Parcelable for the bundle to hold them.
        args.putParcelableArrayList(ARG_VIDEO, (ArrayList) clips);

        fragment.setArguments(args);
        return fragment;
    }

    // endregion - Constructors and newInstance()

    // region - Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments are absent, clips stays null and the empty layout is shown.
            clips = getArguments().getParcelableArrayList(ARG_VIDEO);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mvideo_tab_parent_control, container, false);
        // Needed before gridView or rlEmpty is used, as both start as null.
        ButterKnife.inject(this, view);

        // setup UI
        if(clips == null || clips.size() == 0) {
            // The grid gets no adapter here and stays empty behind the empty layout.
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            // The activity context is passed for inflating tiles and loading posters.
            MVideoTabAdapter adapter = new MVideoTabAdapter(clips, getActivity());
            gridView.setAdapter(adapter);
        }

        // return
        return view;
    }

    // endregion - Lifecycle methods
}
