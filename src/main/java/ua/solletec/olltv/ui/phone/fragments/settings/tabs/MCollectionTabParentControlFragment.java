/*
 * Shows a parental-control tab listing music collections in a grid, or an empty-state layout when
 * there are none. newInstance puts the list into the fragment's arguments as a Serializable,
 * onCreate reads it back, and onCreateView inflates the layout, binds views with ButterKnife and
 * hands the list to MCollectTabAdapter. The adapter and this fragment share the same list objects,
 * so removal flags set from the grid live on those Music instances.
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

import java.io.Serializable;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

public class MCollectionTabParentControlFragment extends CommonFragment {

    // region - Constants

    private static final String ARG_COLLECTIONS_MUSIC = "parental_collections_music";

    // endregion - Constants

    // region - Fields
    //UI

    @InjectView(R.id.gvCollect)
    GridView gridView;
    /**
     * Both view fields are package-visible because the generated injector assigns them directly.
     */
    @InjectView(R.id.empty_layout)
    RelativeLayout rlEmpty;

    // data

    private List<Music> collectList;

    // endregion - Fields

    // region - Constructors and newInstance()

    public static MCollectionTabParentControlFragment newInstance(List<Music> collections) {
        MCollectionTabParentControlFragment fragment = new MCollectionTabParentControlFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException at runtime unless the list passed in is itself a
        // Serializable implementation.
        args.putSerializable(ARG_COLLECTIONS_MUSIC, (Serializable) collections);
        fragment.setArguments(args);
        return fragment;
    }

    // endregion - Constructors and newInstance()

    // region - Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments collectList stays null, and onCreateView then shows the empty layout.
        if (getArguments() != null) {
            // Unchecked cast: the stored object is trusted to be a list of Music.
            collectList = (List<Music>) getArguments().getSerializable(ARG_COLLECTIONS_MUSIC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mcollection_tab_parent_control, container, false);
        // Must run before rlEmpty or gridView is touched, since both are null until injected.
        ButterKnife.inject(this, view);

        // setup UI
        if(collectList == null || collectList.size() == 0) {
            // Only the empty layout is made visible here; the grid gets no adapter and stays
            // blank.
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            // The activity serves as the context the adapter uses for its inflater and for
            // Picasso.
            MCollectTabAdapter adapter = new MCollectTabAdapter(collectList, getActivity());
            gridView.setAdapter(adapter);
        }

        // return
        return view;
    }

    // endregion - Lifecycle methods
}
