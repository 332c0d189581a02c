/*
 * Shows the items of one video library collection in a three-column grid, fetched by the
 * collection id given to newInstance. The request starts in onCreate, before any view exists, so
 * the adapter is kept in a field. bindGrid then runs from whichever comes second: the success
 * callback or onCreateView. Tapping an item opens its card after a parental-control check, and a
 * long press goes to the floating buttons manager. Bus events for parental, favourite and
 * subscription changes either patch the adapter's items in place or reload the collection.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.event.fabric.CollectionUseEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.NewVlActivityPhone2;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.OtherGridAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

/**
 * Implements FloatingButtonsContainer so that the manager built in getFloatingButtonsManager can
 * be reached by the host and by the long-click listener.
 */
public class NewVLCollectionContentFragment extends Fragment implements FloatingButtonsContainer {

    private static final String TAG = NewVLCollectionContentFragment.class.getSimpleName();
    /**
     * Argument keys are built from the class's simple name; for example, the id key is that name
     * followed by ".id".
     */
    private static final String ARG_ID = TAG + ".id";
    private static final String ARG_TITLE = TAG + ".title";

    /**
     * Column count passed to OtherGridAdapter each time a successful response is wrapped.
     */
    private static final int NUM_OF_COLUMNS = 3;
    private String id;
    private String title;
    /**
     * Grid scroll state saved in onPause and restored in onCreateView, so a view rebuilt from the
     * back stack keeps its position while the fragment instance survives.
     */
    private Parcelable state;
    /**
     * Taken from the last successful response; once a page reports no more items, scrolling to the
     * bottom triggers nothing.
     */
    private boolean hasMore;
    /**
     * Captured once in onCreate and handed to every adapter built from a response, so a later
     * reload still passes the creation time, not the reload time.
     */
    private long currentTime;

    @InjectView(R.id.grid)
    GridView gridView;
    @InjectView(com.ukrainetv.app.R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.root_view)
    RelativeLayout rlRoot;

    private VideoLibraryService service;
    private NewVlActivityPhone2 activity;
    private OtherGridAdapter adapter;
    private CommonFragment.NavigationArrowHolder mArrowHolder;
    private CommonFragment.SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    private FloatingButtonsManager floatingButtonsManager;

    /**
     * onCreate reads id and title back from these arguments, and it dereferences id, so fragments
     * should be created through this factory.
     */
    public static NewVLCollectionContentFragment newInstance(String id, String title) {
        NewVLCollectionContentFragment fragment = new NewVLCollectionContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The three host fields are filled only when the host is NewVlActivityPhone2, which is
        // cast to both CommonFragment interfaces; under any other host they stay null and the
        // checked callbacks skip the toolbar work.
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
            id = getArguments().getString(ARG_ID);
            title = getArguments().getString(ARG_TITLE);
        }
        // For one fixed collection id, a usage event with fixed labels is posted on the bus; this
        // happens on every onCreate, including recreation.
        if (id.equals("130349")) {
            BusProvider.getInstance().post(new CollectionUseEvent("TV1000","Enter"));
        }
        // The service must exist before loadCollectionContent uses it on the next lines, and
        // currentTime must be set before any response builds an adapter.
        service = ServiceGenerator.createService(VideoLibraryService.class);
        currentTime = System.currentTimeMillis();
        loadCollectionContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_vl_collection_content_fragment, container, false);
        ButterKnife.inject(this, v);

        // Runs on every view creation, so the host is told again when the fragment returns from
        // the back stack.
        if (activity != null) {
            activity.setCurrentFragment(this);
        }

        // If a response already arrived, or the view is being rebuilt after a back-stack trip, the
        // kept adapter is bound to the new grid here; otherwise the success callback binds it
        // later.
        if (adapter != null) {
            bindGrid();
        }

        // Comes after binding, so when an adapter exists the grid already has it before the saved
        // position is applied.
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
        // All three host roles must be present; the title and back toolbar are applied here as
        // well as in onViewCreated, so they are set again on each return to the foreground.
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
        if (activity != null) {
            activity.setIsShowingContent(true);
        }
        // Keeps the scroll position for the next onCreateView.
        state = gridView.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        // Built on first use and then cached; it captures rlRoot, so the first call has to come
        // after view injection, which bindGrid's callers ensure.
        if (floatingButtonsManager == null) {
            floatingButtonsManager = new FloatingButtonsManager(activity, rlRoot, new PlayerLauncher());
        }
        return floatingButtonsManager;
    }

    private void loadCollectionContent() {

        // The first call comes from onCreate, before the view exists, so the spinner is only shown
        // when a view is already there, for example on a subscription-triggered reload.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The callback runs later and may find the view present or gone, which is why every view
        // access inside it is null-checked.
        service.getCollectionContent(id,new Callback<ItemsBlockEntity>() {
            @Override
            public void success(ItemsBlockEntity itemsBlockEntity, Response response) {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Only a non-null block with a non-empty item list changes anything; a null or
                // empty response leaves the previous adapter and hasMore as they were.
                if ((itemsBlockEntity != null) && (itemsBlockEntity.getItems() != null)) {
                    if ((itemsBlockEntity.getItems().getItems() != null) &&
                            (!itemsBlockEntity.getItems().getItems().isEmpty())) {
                        // Each successful load builds a fresh adapter from this response, so a
                        // reload drops earlier items, and bindGrid rebuilds the listeners against
                        // the new adapter.
                        adapter = new OtherGridAdapter(itemsBlockEntity.getItems().getItems(), getContext(), NUM_OF_COLUMNS, currentTime);
                        hasMore = itemsBlockEntity.getItems().hasMore();
                        // With no view yet, the adapter just waits in the field for onCreateView.
                        if (gridView != null) {
                            bindGrid();
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the spinner is hidden; the grid keeps whatever adapter it had
                // and no retry is made.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindGrid() {
        // Needs a non-null gridView; the success callback checks it, and onCreateView calls this
        // only after injection.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter field at click time, so after a reload the position resolves
                // against the newest adapter.
                showFilmCard(adapter.getItem(position));
            }
        });
        // The authorization status is read each time the grid is bound. A later login or logout
        // only takes effect after the next reload.
        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        FloatingButtonsLongClickListener fb
                = new FloatingButtonsLongClickListener(adapter, true, isAuthorized,
                isAuthorized, ContentType.Movie, getFloatingButtonsManager());
        gridView.setOnItemLongClickListener(fb);
        gridView.setOnScrollListener(new EndlessScrollListener(false) {
            @Override
            public boolean onLoadMoreDown(int page, int totalItemsCount) {
                if (hasMore) {
                    loadMoreVideos(false);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void loadMoreVideos(boolean needToReplace) {

    }

    /**
     * The card activity starts only inside the parental-access callback, so nothing opens until
     * access is granted; the card gets the item id under the "ID" extra.
     */
    private void showFilmCard(final ChannelVideoItemEntity entity) {
        SocialButtonsController.checkIfUnderParentalControl(entity, activity, new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                Intent intent = new Intent(activity, VideoLibraryCardActivity.class);
                intent.putExtra("ID", entity.getId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Registration in onAttach(Activity) is undone in onDetach, so the subscribers below receive
     * events whenever the fragment is attached, even on the back stack without a view.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        onItemParentalStatusChanged(event);
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        onItemFavoriteStatusChanged(event);
    }

    /**
     * Scans for the first item whose non-null id equals the event id, sets its parental flag,
     * refreshes the grid once and stops. Items with null ids are skipped, and with duplicate ids
     * only the first is changed. Nothing happens before the first successful load.
     */
    private void onItemParentalStatusChanged(ParentalStatusChangeEvent event) {
        if (adapter != null && adapter.getListGenres() != null) {
            for (int i = 0; i < adapter.getListGenres().size(); i++) {
                if (adapter.getListGenres().get(i).getId() != null && adapter.getListGenres().get(i).getId().equals(event.getId())) {
                    adapter.getListGenres().get(i).setIsUnderParentalProtect(event.isUnderParentalProtect());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The same lookup as the parental handler, applied to the favourite flag.
     */
    private void onItemFavoriteStatusChanged(FavouriteStatusChangeEvent event) {
        if (adapter != null && adapter.getListGenres() != null) {
            for (int i = 0; i < adapter.getListGenres().size(); i++) {
                if (adapter.getListGenres().get(i).getId() != null && adapter.getListGenres().get(i).getId().equals(event.getId())) {
                    adapter.getListGenres().get(i).setIsFavourite(event.isFavourite());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * A subscription change refetches the whole collection and replaces the adapter on success;
     * without a view, only the adapter is rebuilt.
     */
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        loadCollectionContent();
    }
}
