/*
 * Shows one video library section as a three-column grid that loads pages from VideoLibraryService
 * and grows as the user scrolls down. onCreate reads the arguments set by newInstance and sends
 * the first request before any view exists. That request's success callback builds the adapter and
 * wires the click, long-click, scroll and genre-selector handlers. Later pages, a genre change and
 * a subscription change all go through loadMoreVideos, which either appends at the current item
 * count or replaces from offset zero. Favourite and parental events from the Otto bus patch the
 * adapter's list in place.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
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
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLGenresSelectionFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.OtherGridAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewVLOtherFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewVLOtherFragment extends CommonFragment implements FloatingButtonsContainer {

    private static final String TAG = NewVLOtherFragment.class.getSimpleName();
    /**
     * Argument keys are prefixed with the class's simple name, so the title key is
     * "NewVLOtherFragment.title".
     */
    private static final String ARG_TITLE = TAG + ".title";
    private static final String ARG_ID = TAG + ".id";
    private static final String ARG_LIST = TAG + ".list";
    private static final String ARG_TYPE = TAG + ".type";
    private static final String ARG_MORE = TAG + ".more";

    @InjectView(com.ukrainetv.app.R.id.progressBar)
    ProgressBar progressBar;

    @InjectView(R.id.root_view)
    RelativeLayout rlRoot;
    @InjectView(R.id.genres_selector)
    RelativeLayout rlGenresSelector;
    @InjectView(R.id.genre_name)
    TextView tvGenreName;
    @InjectView(R.id.grid) GridView gridView;
    @InjectView(R.id.empty_layout) RelativeLayout rlEmpty;
    @InjectView(R.id.rlEmptyMyPurchases) RelativeLayout rlEmptyMyPurchases;

    /**
     * Only sections whose type equals this value show the genre selector.
     */
    private final String CATEGORY_TYPE = "category";

    private String title;

    private String id;

    private String type;

    private boolean hasMore;

    private ArrayList<GenreEntity> listGenres;

    private VideoLibraryService service;

    private OtherGridAdapter adapter;

    private FloatingButtonsManager floatingButtonsManager;

    /**
     * Captured once in onCreate and handed to each adapter this fragment creates.
     */
    private long currentTime;

    private NewVlActivityPhone2 activity;

    /**
     * Kept so the anonymous click listener can pass the fragment itself, because inside that
     * listener this refers to the listener.
     */
    private NewVLOtherFragment thisFragment;

    private static final int NUM_OF_COLUMNS = 3;

    /**
     * Index into listGenres. It starts at 0, so before any choice the label shows the first genre.
     */
    private int selectedPosition;

    /**
     * Stays null until a genre is chosen, so the first request and every request before a choice
     * send a null genre.
     */
    private String currentGenre;

    private NavigationArrowHolder mArrowHolder;

    private SearchBehaviorConfigurator mSearchBehaviorConfigurator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity and both interface references are set only when the host is
        // NewVlActivityPhone2. That host must also implement NavigationArrowHolder and
        // SearchBehaviorConfigurator, otherwise these casts throw ClassCastException.
        if (context instanceof NewVlActivityPhone2) {
            activity = (NewVlActivityPhone2)context;

            mArrowHolder = (NavigationArrowHolder) context;
            mSearchBehaviorConfigurator = (SearchBehaviorConfigurator) context;
        }
    }

    /**
     * The genre list is stored as a Serializable, so the list passed in must be serializable, and
     * onCreate casts it back to ArrayList.
     */
    public static NewVLOtherFragment newInstance(String title, String id, List<GenreEntity> listGenres, String type, boolean hasMore){
        NewVLOtherFragment fragment = new NewVLOtherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ID, id);
        args.putSerializable(ARG_LIST, (Serializable)listGenres);
        args.putString(ARG_TYPE, type);
        args.putBoolean(ARG_MORE, hasMore);
        fragment.setArguments(args);
        return fragment;
    }

    public NewVLOtherFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            id = getArguments().getString(ARG_ID);
            type = getArguments().getString(ARG_TYPE);
            listGenres = (ArrayList<GenreEntity>) getArguments().getSerializable(ARG_LIST);
            hasMore = getArguments().getBoolean(ARG_MORE);
        }

        thisFragment = this;
        currentTime = System.currentTimeMillis();

        service = ServiceGenerator.createService(VideoLibraryService.class);
        // Runs before onCreateView, so progressBar is still null here and the response may arrive
        // after the views are injected.
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_new_vlother, container, false);
        ButterKnife.inject(this, v);

        // Tells the hosting phone activity that this fragment is the one on screen.
        if(activity != null)
            activity.setCurrentFragment(this);

        // The spinner is shown only on a fresh creation; after a state restore it stays as the
        // layout declares it.
        if (progressBar != null && savedInstanceState == null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrored by onPause, which sets the flag back to true when the fragment leaves the
        // screen.
        activity.setIsShowingContent(false);

        // Toolbar setup runs only when the host is the phone activity that onAttach recognised.
        if (mSearchBehaviorConfigurator != null && mArrowHolder != null && activity != null) {
            mSearchBehaviorConfigurator.setIsShowingContent(true);
            mSearchBehaviorConfigurator.setIsShowingToolbarLogo(false);

            mArrowHolder.updateToggleToArrow();
            activity.setCustomTitle(title);
            activity.showBackToolbarWithSearch(title, true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach limits delivery of the @Subscribe
        // handlers below to the period when the fragment is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    private void requestData(){

        // The null check covers the first call from onCreate, when views are not injected yet.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Always asks for offset "0", so each call rebuilds the grid from the first item with a
        // new adapter.
        service.getVLByTypeGenreAndIdNoCache(currentGenre, type, id, "0", new Callback<ItemsBlockEntity>() {
            @Override
            public void success(ItemsBlockEntity itemsBlockEntity, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // An empty or missing item list leaves the grid, its listeners and the empty
                // layouts untouched; only the spinner is hidden.
                if(itemsBlockEntity != null && itemsBlockEntity.getItems() != null
                        && itemsBlockEntity.getItems().getItems() != null
                        && !itemsBlockEntity.getItems().getItems().isEmpty()) {

                    adapter = new OtherGridAdapter(itemsBlockEntity.getItems().getItems(), getContext(), NUM_OF_COLUMNS, currentTime);
                    gridView.setAdapter(adapter);

                    if(id.equals("favorites") && itemsBlockEntity.getItems().getItems().isEmpty()) {
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                    }

                    if(id.equals("purchases") && itemsBlockEntity.getItems().getItems().isEmpty()) {
                        rlEmptyMyPurchases.setVisibility(View.VISIBLE);
                    } else {
                        rlEmptyMyPurchases.setVisibility(View.GONE);
                    }

                   if(type.equals(CATEGORY_TYPE)){
                       // The selector bar is shown only when at least one genre was passed in.
                       if(listGenres.size() > 0){
                           rlGenresSelector.setVisibility(View.VISIBLE);
                       } else {
                           rlGenresSelector.setVisibility(View.GONE);
                       }
                       rlGenresSelector.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               FragmentManager fm = activity.getSupportFragmentManager();
                               // The selection fragment gets the current index and this fragment,
                               // and it is added on top of the root layout with a back stack
                               // entry, so Back removes it.
                               VLGenresSelectionFragment selectionFragment = new VLGenresSelectionFragment(listGenres, selectedPosition, thisFragment, floatingButtonsManager);
                               fm.beginTransaction().add(R.id.root_view, selectionFragment).addToBackStack(null).commit();
                           }
                       });
                       updateGenreTitle();
                   }

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            showFilmCard(adapter.getItem(position));
                        }
                    });

                    // The authorization status is read once, when the grid is built, and passed to
                    // the long-click listener twice.
                    boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                    FloatingButtonsLongClickListener fb =
                            new FloatingButtonsLongClickListener(adapter, true,
                                    isAuthorized,
                                    isAuthorized,
                                    ContentType.Movie, getFloatingButtonsManager());
                    gridView.setOnItemLongClickListener(fb);

                    gridView.setOnScrollListener(new EndlessScrollListener(false) {
                        @Override
                        public boolean onLoadMoreDown(int page, int totalItemsCount) {
                            // Further pages are requested only while the last response said more
                            // items exist. The return value reports whether a load was started.
                            if(hasMore) {
                                loadMoreVideos(false);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateGenreTitle() {
        // Reads the genre at selectedPosition, so that index must be valid for listGenres.
        tvGenreName.setText(listGenres.get(selectedPosition).getTitle());
    }

    @Override
    public void onPause() {
        activity.setIsShowingContent(true);
        super.onPause();
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        if (floatingButtonsManager == null) {
            // Created lazily on first request, rooted at rlRoot, so it must be called after the
            // views are injected.
            floatingButtonsManager = new FloatingButtonsManager(activity, rlRoot, new PlayerLauncher());
        }

        return floatingButtonsManager;
    }

    /**
     * Applies a genre choice: updates the label, sets currentGenre from that genre's id and
     * reloads the grid from the start.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        updateGenreTitle();
        currentGenre = listGenres.get(selectedPosition).getGenreId();
        loadMoreVideos(true);
    }

    private void loadMoreVideos(boolean needToReplace) {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        String start;

        // Replacing starts again from offset "0"; appending uses the current item count as the
        // offset, so with 30 items loaded the next request asks for "30".
        if(needToReplace)
            start = "0";
        else
            start = String.valueOf(adapter.getCount());

        service.getVLByTypeGenreAndIdNoCache(currentGenre, type, id, start, new Callback<ItemsBlockEntity>() {
            @Override
            public void success(ItemsBlockEntity itemsBlockEntity, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if(itemsBlockEntity != null && itemsBlockEntity.getItems() != null
                        && itemsBlockEntity.getItems().getItems() != null
                        && !itemsBlockEntity.getItems().getItems().isEmpty()) {
                    // hasMore is refreshed only on a non-empty response; an empty or failed
                    // response keeps the previous value.
                    hasMore = itemsBlockEntity.getItems().hasMore();
                    adapter.swapData(itemsBlockEntity.getItems().getItems(), needToReplace);
                    if(needToReplace) {
                        // Posted so the scroll to the top runs after the grid has handled the
                        // swapped data.
                        gridView.post(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setSelection(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showFilmCard(final ChannelVideoItemEntity entity){

        // The card opens only when the parental check calls back with access granted; it receives
        // the entity id under the "ID" extra.
        SocialButtonsController.checkIfUnderParentalControl(entity, activity, new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                Intent intent = new Intent(activity, VideoLibraryCardActivity.class);
                intent.putExtra("ID", entity.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        onItemFavoriteStatusChanged(event);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        onItemParentalStatusChanged(event);
    }

    private void onItemParentalStatusChanged(ParentalStatusChangeEvent event) {
        if (adapter != null && adapter.getListGenres() != null) {
            // Updates the first item whose id matches the event, then stops searching.
            for (int i = 0; i <  adapter.getListGenres().size(); i++) {
                if (adapter.getListGenres().get(i).getId() != null
                        && adapter.getListGenres().get(i).getId().equals(event.getId())) {

                    adapter.getListGenres().get(i).setIsUnderParentalProtect(event.isUnderParentalProtect());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void onItemFavoriteStatusChanged(FavouriteStatusChangeEvent event) {
        // In the favorites section, a newly favourited item triggers a full reload, because that
        // item may not be in the current list yet.
        if (event.isFavourite() && id.equals("favorites")) {
            requestData();
        } else if (adapter != null && adapter.getListGenres() != null) {
            for (int i = 0; i <  adapter.getListGenres().size(); i++) {
                if (adapter.getListGenres().get(i).getId() != null
                        && adapter.getListGenres().get(i).getId().equals(event.getId())) {

                    adapter.getListGenres().get(i).setIsFavourite(event.isFavourite());
                    // In the favorites section, an item that is no longer favourite is dropped
                    // from the list. Removing at i is safe because the loop breaks right after.
                    if (!event.isFavourite() && id.equals("favorites")) {
                        adapter.getListGenres().remove(i);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            // Shows the empty layout once the favorites list has no items left; for example,
            // unfavouriting the only remaining item removes it and makes this branch visible.
            if (id.equals("favorites") && adapter.getListGenres().isEmpty()) {
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent subscriptionStateChangeEvent) {
        // A subscription change reloads the current genre from offset zero, replacing the grid's
        // items.
        loadMoreVideos(true);
    }
}
