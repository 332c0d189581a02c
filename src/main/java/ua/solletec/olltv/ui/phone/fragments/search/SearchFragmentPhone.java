/*
 * Shows search results on a phone screen, driven by a text field held in the action bar's custom
 * view. Edits that leave two or more characters request page "0" from the search service, and
 * later pages load as the list scrolls toward its end. Channel titles and icon paths are fetched
 * first into two maps keyed by channel id, and the search field is wired up only once that call
 * returns, whether it succeeds or fails. mQueryId is bumped on each edit and handed to every
 * callback, so replies for older text are dropped. Tapping a result runs a parental check before
 * opening a player or a video card, and bus events keep the favourite and parental flags of listed
 * items current.
 */
package ua.solletec.olltv.ui.phone.fragments.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.search.SearchService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.search.SearchEntity;
import ua.solletec.olltv.entities.search.SearchListEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.phone.adapters.search.PhoneSearchAdapter;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.utils.KeyboardUtils;
import ua.solletec.olltv.utils.SocialButtonsController;

public class SearchFragmentPhone extends PhoneFragment {

    private static final String TAG = SearchFragmentPhone.class.getSimpleName();

    @InjectView(R.id.emptyRoot)
    protected RelativeLayout emptyRoot;

    @InjectView(R.id.search_results_list)
    protected StickyListHeadersListView resultList;

    @InjectView(R.id.middle_progress_circle)
    protected ProgressBar middleProgressBar;

    @InjectView(R.id.bottom_progress_circle)
    protected ProgressBar bottomProgressBar;

    @InjectView(R.id.noResultsText)
    protected TextView mNoResultsText;

    /**
     * Rebuilt on each first-page reply; next-page replies only append to searchResultList and
     * notify this adapter.
     */
    protected PhoneSearchAdapter adapter;

    private SearchService mSearchService;
    private ChannelsService mChannelService;

    protected PlayerLauncher playerLauncher;

    /**
     * Filled from the channel list, keyed by channel id; channelsName is handed to the program
     * conversion when a program result is tapped.
     */
    protected HashMap<String, String> channelsName = new HashMap<>();
    protected HashMap<String, String> channelsLogo = new HashMap<>();
    protected String query;

    /**
     * The list the adapter shows and the click handlers read by position; a first-page reply
     * replaces it and a next-page reply appends to it.
     */
    protected LinkedList<SearchEntity> searchResultList;
    /**
     * Above zero when the last reply reported more pages; nextPage is overwritten only in that
     * case, so otherwise it keeps its previous value.
     */
    protected int hasMore;
    protected String nextPage;

    /**
     * Bumped on every text change and on each delete key; a callback whose stored id no longer
     * equals this value belongs to older text and is ignored.
     */
    long mQueryId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_phone, container, false);
        ButterKnife.inject(this, view);

        initService();

        // get names and logo of all channels and store them
        mChannelService.getAllChannels("0", new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                // The reply can arrive after the views are gone, hence the guard; only the first
                // list in the reply is read, and each of its items is cast to
                // ChannelVideoItemEntity.
                if (!viewsAreDestroyed()) {
                    for (int i = 0; i < itemsListEntities.get(0).getItems().size(); i++) {
                        setChannelsNameMap(((ChannelVideoItemEntity) itemsListEntities.get(0).getItems().get(i)).getId(),
                                ((ChannelVideoItemEntity) itemsListEntities.get(0).getItems().get(i)).getTitle());
                        setChannelsLogoMap(((ChannelVideoItemEntity) itemsListEntities.get(0).getItems().get(i)).getId(),
                                ((ChannelVideoItemEntity) itemsListEntities.get(0).getItems().get(i)).getIconPath());
                    }
                    // Search setup waits for the channel maps so that program results can carry
                    // channel names; on failure it still proceeds, with the maps left empty.
                    configureActionBar();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!viewsAreDestroyed()) {
                    configureActionBar();
                }
            }
        });

        // A next page is requested only while hasMore is above zero, and the method returns
        // whether a load was started; it passes the current query, nextPage and mQueryId, so a
        // reply that lands after the text changes is discarded.
        resultList.setOnScrollListener(new EndlessScrollListener(7) {
            @Override
            public boolean onLoadMoreDown(int page, int totalItemsCount) {
                boolean moreLoaded = false;
                if (hasMore > 0) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    getNextPage(query, nextPage, mQueryId);
                    moreLoaded = true;
                }
                return moreLoaded;
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardUtils.hideSoftKeyboard(getActivity());
                playerLauncher = new PlayerLauncher();
                // Chooses by the adapter's type string for the tapped row; any other type does
                // nothing.
                switch (adapter.getType(position)) {
                    case "type_channel":
                        ParentalAccessCallback parentalAccessCallbackChannel = new ParentalAccessCallback() {
                            @Override
                            public void accessIsProvided() {
                                // The callback can run later, after the access check finishes, so
                                // the views are checked again before the player starts.
                                if (!viewsAreDestroyed()) {
                                    TvProgram liveProgram = EntitiesConverter.searchResultToLiveProgram(searchResultList.get(position));
                                    playerLauncher.startPlayerActivityForProgram(getContext(), liveProgram);
                                }
                            }
                        };
                        if (getActivity() != null) {
                            SocialButtonsController.checkIfUnderParentalControl(searchResultList.get(position), getActivity(), parentalAccessCallbackChannel);
                        }
                        break;
                    case "type_programs":
                        ParentalAccessCallback parentalAccessCallbackProgram = new ParentalAccessCallback() {
                            @Override
                            public void accessIsProvided() {
                                if (!viewsAreDestroyed()) {
                                    // Program results are converted with the channel-name map, so
                                    // the program can carry its channel's title.
                                    TvProgram program = EntitiesConverter.searchResultToTvProgram(searchResultList.get(position), channelsName);
                                    playerLauncher.startPlayerActivityForProgram(getContext(), program);
                                }
                            }
                        };
                        if (getActivity() != null) {
                            SocialButtonsController.checkIfUnderParentalControl(searchResultList.get(position), getActivity(), parentalAccessCallbackProgram);
                        }
                        break;
                    case "type_video":
                        // Football videos skip the parental check and open the player straight
                        // away, but only while the fragment is attached.
                        if (searchResultList.get(position).isFootball() && isAdded()) {
                            PlayerLauncher playerLauncher = new PlayerLauncher();
                            playerLauncher.startPlayerActivityForFootballFromSearch(getActivity(),
                                    searchResultList.get(position));
                        } else {
                            ParentalAccessCallback parentalAccessCallbackVideo = new ParentalAccessCallback() {
                                @Override
                                public void accessIsProvided() {
                                    if (!viewsAreDestroyed()) {
                                        // Opens the video card, passing the result's id under the
                                        // "ID" extra.
                                        Intent intent = new Intent(getActivity(), VideoLibraryCardActivity.class);
                                        intent.putExtra("ID", searchResultList.get(position).getId());
                                        startActivity(intent);
                                    }
                                }
                            };
                            if (isAdded()) {
                                SocialButtonsController.checkIfUnderParentalControl(searchResultList.get(position), getActivity(), parentalAccessCallbackVideo);
                            }
                        }
                        break;
                }
            }
        });

        return view;
    }

    public void setChannelsNameMap(String channelID, String channelName) {
        channelsName.put(channelID, channelName);
    }

    public HashMap getChannelsNameMap() {
        return channelsName;
    }

    public void setChannelsLogoMap(String channelID, String channelLogo) {
        channelsLogo.put(channelID, channelLogo);
    }

    public HashMap getChannelsLogoMap() {
        return channelsLogo;
    }

    private void initService() {
        mSearchService = ServiceGenerator.createService(SearchService.class);
        mChannelService = ServiceGenerator.createService(ChannelsService.class);
    }

    private void configureActionBar() {
        // Casts the host activity to AppCompatActivity; nothing is wired if the action bar, its
        // custom view or the search_field view is missing.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (actionBar.getCustomView() != null) {
                final EditText searchField = (EditText) actionBar.getCustomView().findViewById(R.id.search_field);
                if (searchField != null && searchField.getText() != null) {
                    // Text already in the field is searched at once; only emptiness is tested
                    // here, so a single character is searched too, unlike in the watcher below.
                    query = searchField.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        getSearchResults(query, "0", mQueryId);
                    }
                    searchField.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Log.d(TAG, " mQueryId " + mQueryId);
                            // Example: typing "a" then "b" moves the id from 0 to 1 to 2; "a" only
                            // shows the empty view, and "ab" sends a request tagged 2, so any
                            // reply tagged 1 or lower is ignored.
                            mQueryId++;
                            Log.d(TAG, " mQueryId incremented " + mQueryId);
                            query = searchField.getText().toString();
                            if (!TextUtils.isEmpty(query) && searchField.getText().length() > 1) {
                                getSearchResults(query, "0", mQueryId);
                            }
                            if (searchField.getText().length() < 1) {
                                clearSearchData();
                                emptyRoot.setVisibility(View.GONE);
                                resultList.setVisibility(View.GONE);
                                middleProgressBar.setVisibility(View.GONE);
                                bottomProgressBar.setVisibility(View.GONE);
                            }
                            // A single character sends no request and shows the no-results message
                            // in place of the list.
                            if ((searchField.getText().length() == 1)) {
                                resultList.setVisibility(View.GONE);
                                middleProgressBar.setVisibility(View.GONE);
                                mNoResultsText.setText(R.string.search_no_results);
                                emptyRoot.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    searchField.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int i, KeyEvent keyEvent) {
                            // The delete key repeats the watcher's id bump and its empty and
                            // longer-than-one checks, but not the one-character case; returning
                            // false leaves the key for the field to handle.
                            if (i == KeyEvent.KEYCODE_DEL) {
                                Log.d(TAG, " mQueryId " + mQueryId);
                                mQueryId++;
                                Log.d(TAG, " mQueryId incremented " + mQueryId);
                                query = searchField.getText().toString();
                                if (!TextUtils.isEmpty(query) && searchField.getText().length() > 1) {
                                    getSearchResults(query, "0", mQueryId);
                                }
                                if (searchField.getText().length() < 1) {
                                    clearSearchData();
                                    emptyRoot.setVisibility(View.GONE);
                                    resultList.setVisibility(View.GONE);
                                    middleProgressBar.setVisibility(View.GONE);
                                    bottomProgressBar.setVisibility(View.GONE);
                                }
                            }
                            return false;
                        }
                    });


                    searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            boolean handled = false;
                            // Enter or the Done action on an empty field shows the enter-query
                            // prompt and consumes the event; in every other case the event is not
                            // consumed.
                            if (((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {        // клавиша Enter
                                if (searchField.getText().length() == 0) {
                                    mNoResultsText.setText(R.string.enter_search_query);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    handled = true;
                                }
                            }
                            return handled;
                        }
                    });
                }
            }
        }

    }

    public void clearSearchData() {
        // Empties the list in place; the adapter is built on this same list, so notifying it is
        // enough to clear the rows.
        if (searchResultList != null && !searchResultList.isEmpty()) {
            searchResultList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void getSearchResults(String query, String page, long queryId) {
        // The middle spinner shows before the request; SearchCallback hides it on a current reply
        // or on any failure.
        middleProgressBar.setVisibility(View.VISIBLE);
        mSearchService.getSearchResults(query, page, new SearchCallback(queryId));
    }

    private class SearchCallback implements Callback<SearchListEntity> {

        long mCallbackRequestId;

        public SearchCallback(long requestId) {
            mCallbackRequestId = requestId;
        }

        @Override
        public void success(SearchListEntity searchListEntity, Response response) {
            // Only the reply for the latest id is applied, and only while the views exist.
            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed()) {
                // filterErotic removes items from the reply's own list and returns that list, so
                // the emptiness test just below sees the filtered items: a reply whose three items
                // are all removed shows the no-results message.
                searchResultList = filterErotic(searchListEntity.getAllItems());
                if (searchListEntity.getAllItems().isEmpty()) {
                    mNoResultsText.setText(R.string.search_no_results);
                    emptyRoot.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    middleProgressBar.setVisibility(View.GONE);
                } else {
                    emptyRoot.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    middleProgressBar.setVisibility(View.GONE);
                }
                hasMore = searchListEntity.hasMore();
                if (hasMore > 0) {
                    nextPage = searchListEntity.getPage();
                }
                // A fresh adapter is set for each first page, which also resets the list to its
                // top.
                adapter = new PhoneSearchAdapter(searchResultList, SearchFragmentPhone.this);
                resultList.setAdapter(adapter);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Hides the spinner whenever the views are available, then logs the error.
            if (viewsAreAvailable()) {
                middleProgressBar.setVisibility(View.GONE);
            }
            Log.e(TAG, "Can't get results.", error);
        }
    }

    /**
     * Each genre is compared case-insensitively with two resource strings, and matching items are
     * removed through the iterator while walking the list; a null genre never matches, so such
     * items are kept.
     */
    private LinkedList<SearchEntity> filterErotic(LinkedList<SearchEntity> allItems) {
        Iterator<SearchEntity> iterator = allItems.iterator();
        while (iterator.hasNext()) {
            SearchEntity sEntity = iterator.next();
            if (getResources().getString(R.string.erotic_ru).equalsIgnoreCase(sEntity.getGenre()) ||
                    getResources().getString(R.string.erotic_ua).equalsIgnoreCase(sEntity.getGenre())) {
                iterator.remove();
            }
        }
        return allItems;
    }

    private class NextSearchCallback implements Callback<SearchListEntity> {

        long mCallbackRequestId;

        public NextSearchCallback(long requestId) {
            mCallbackRequestId = requestId;
        }

        @Override
        public void success(SearchListEntity searchListEntity, Response response) {
            // A stale reply only hides the bottom spinner that the scroll listener showed; a
            // current one also appends the filtered items and updates the paging state.
            if (mCallbackRequestId != mQueryId && viewsAreAvailable()) {
                bottomProgressBar.setVisibility(View.GONE);
            } else if (mCallbackRequestId == mQueryId && !viewsAreDestroyed() && searchListEntity != null) {
                bottomProgressBar.setVisibility(View.GONE);
                if (searchResultList != null) {
                    // Appending to the list the adapter already holds keeps every earlier row and
                    // its position unchanged.
                    searchResultList.addAll(filterErotic(searchListEntity.getAllItems()));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                hasMore = searchListEntity.hasMore();
                if (hasMore > 0) {
                    nextPage = searchListEntity.getPage();
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed next page only hides the bottom spinner; hasMore and nextPage stay as they
            // were.
            if (viewsAreAvailable()) {
                bottomProgressBar.setVisibility(View.GONE);
            }
        }
    }

    private void getNextPage(String query, String page, long queryId) {
        // Unlike the first page, this shows no middle spinner, because the scroll listener has
        // already shown the bottom one.
        mSearchService.getSearchResults(query, page, new NextSearchCallback(queryId));

    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        // Otto delivers the event; only the first item with a matching id gets the new parental
        // flag, and the list is then redrawn.
        if (searchResultList != null) {
            for (SearchEntity item : searchResultList) {
                if (event.getId().equals(item.getId())) {
                    item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        // Works like the parental handler: the first item with a matching id takes the new
        // favourite flag, and the list is redrawn.
        if (searchResultList != null) {
            for (SearchEntity item : searchResultList) {
                if (event.getId().equals(item.getId())) {
                    item.setIsFavourite(event.isFavourite());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
