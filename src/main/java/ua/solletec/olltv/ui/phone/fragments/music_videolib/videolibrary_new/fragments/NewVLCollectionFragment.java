/*
 * Shows a list of collections, passed in as an argument, in a two-column grid; nothing is loaded
 * from the network here. Tapping a collection, after a parental-control check, replaces the
 * fragment in the R.id.root_view container with a NewVLCollectionContentFragment for that
 * collection's id and title, and adds the change to the back stack. The adapter and its listeners
 * are rebuilt from the stored list on every onCreateView. The floating buttons manager is
 * recreated after each inflation. The scroll position is saved in onPause and restored when the
 * view is rebuilt.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.Serializable;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.NewVlActivityPhone2;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.CollectionGridAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

public class NewVLCollectionFragment extends CommonFragment implements FloatingButtonsContainer {

    /**
     * Column count passed to CollectionGridAdapter.
     */
    private static final int NUM_OF_COLUMNS = 2;

    private NewVlActivityPhone2 activity;
    private static final String TAG = NewVLCollectionFragment.class.getSimpleName();
    private static final String ARG_TITLE = TAG + ".title";
    private static final String ARG_LIST = TAG + ".list";
    private String title;
    private List<ChannelVideoItemEntity> all;
    private Parcelable state;

    @InjectView(R.id.root_view)
    RelativeLayout rlRoot;
    @InjectView(R.id.genres_selector)
    RelativeLayout rlGenresSelector;
    @InjectView(R.id.genre_name)
    TextView tvGenreName;
    @InjectView(R.id.collections_grid)
    GridView gridView;

    private CommonFragment.NavigationArrowHolder mArrowHolder;
    private CommonFragment.SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    private FloatingButtonsManager floatingButtonsManager;

    public static NewVLCollectionFragment newInstance(List<ChannelVideoItemEntity> all, String title) {
        NewVLCollectionFragment fragment = new NewVLCollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // The cast needs a list implementation that is Serializable at runtime; any other
        // implementation throws ClassCastException here.
        args.putSerializable(ARG_LIST, (Serializable) all);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewVlActivityPhone2) {
            activity = (NewVlActivityPhone2) context;
            mArrowHolder = (CommonFragment.NavigationArrowHolder) context;
            mSearchBehaviorConfigurator = (CommonFragment.SearchBehaviorConfigurator) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            // Unchecked cast back to the list stored by newInstance; both fields stay null when
            // the fragment has no arguments.
            all = (List<ChannelVideoItemEntity>) getArguments().getSerializable(ARG_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_vlcollection, container, false);
        ButterKnife.inject(this, v);
        // Clearing the cached manager makes getFloatingButtonsManager build a new one around the
        // freshly injected rlRoot, not the previous view's root.
        floatingButtonsManager = null;

        if (activity != null) {
            activity.setCurrentFragment(this);
        }

        // A local adapter, rebuilt from all on each view creation; the click and long-click
        // listeners below capture this instance.
        final CollectionGridAdapter adapter = new CollectionGridAdapter(all, getContext(),
                NUM_OF_COLUMNS);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position indexes the adapter's collection list directly, cast to
                // MediaEntity for the parental check. The transaction runs only once access is
                // granted, and addToBackStack lets back return to this grid.
                SocialButtonsController.checkIfUnderParentalControl((MediaEntity) adapter.getCollections().get(position), activity,
                        new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        // getActivity() is read when access is granted, so the fragment must still
                        // be attached at that moment.
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        fm.beginTransaction()
                                .replace(R.id.root_view, NewVLCollectionContentFragment.newInstance(
                                adapter.getCollections().get(position).getId(),
                                adapter.getCollections().get(position).getTitle()))
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }
        });
        // Unlike the content grid, the fourth flag passed to the long-click listener is always
        // false here; the third follows the authorization status read at view creation.
        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        FloatingButtonsLongClickListener fb
                = new FloatingButtonsLongClickListener(adapter,  false, isAuthorized,
                false, ContentType.Movie, getFloatingButtonsManager());
        gridView.setOnItemLongClickListener(fb);

        // state is non-null only after an earlier onPause, for example when coming back from a
        // content fragment pushed on the back stack.
        if ((state != null) && (gridView != null)){
            gridView.onRestoreInstanceState(state);
        }

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity != null) {
            activity.setCustomTitle(title);
            activity.showBackToolbarWithSearch(title, true);
        }
    }

    @Override
    public void onResume() {
        if (mSearchBehaviorConfigurator != null && mArrowHolder != null && activity != null) {
            mSearchBehaviorConfigurator.setIsShowingContent(true);
            mSearchBehaviorConfigurator.setIsShowingToolbarLogo(false);
            mArrowHolder.updateToggleToArrow();
            activity.setCustomTitle(title);
            activity.showBackToolbarWithSearch(title, true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        activity.setIsShowingContent(true);
        // Keeps the scroll position for the next onCreateView.
        state = gridView.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        // Created on first use around rlRoot; because onCreateView clears the field first, each
        // inflated view gets its own manager.
        if (floatingButtonsManager == null) {
            floatingButtonsManager = new FloatingButtonsManager(activity, rlRoot, new PlayerLauncher());
        }
        return floatingButtonsManager;
    }
}
