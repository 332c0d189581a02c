/*
 * Runs an incremental catalogue search driven by an edit field in the host activity's action bar,
 * and shows the hits in horizontal channel, program and video galleries. Each edit bumps mQueryId,
 * and once the text has two or more characters it sends a first-page request through
 * SearchService. MainCallback fills the hit lists, toggles the section and empty-state views,
 * chains MainExtraCallback for further pages, and asks ChannelsService for channel details of
 * every channel and program hit. The four detail callbacks turn each hit into a
 * SearchResultTVChannelsEntity and append it to mExtraTvChannelsList or mExtraTvProgramsList,
 * which back the galleries. Every callback compares the id it captured with the current mQueryId
 * and drops stale replies; clearSearchData empties all lists when the field is cleared or the
 * fragment detaches.
 */
package ua.solletec.olltv.ui.tablet.fragments.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Iterator;
import java.util.LinkedList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.search.SearchService;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.search.SearchEntity;
import ua.solletec.olltv.entities.search.SearchListEntity;
import ua.solletec.olltv.entities.search.SearchResultTVChannelsEntity;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.adapters.search.ISearchClickListener;
import ua.solletec.olltv.ui.tablet.adapters.search.SearchTVChannelsAdapter;
import ua.solletec.olltv.ui.tablet.adapters.search.SearchTVProgramsAdapter;
import ua.solletec.olltv.ui.tablet.adapters.search.SearchVideoAdapter;

/**
 * Provides search UI and search functionality
 */
public class SearchFragment extends CommonFragment {

    private static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Set by ButterKnife.inject in onCreateView and nulled again by the view injector's reset, so
     * these are only usable while the fragment's view exists.
     */
    @InjectView(R.id.tv_channels_gallery) RecyclerView channelsGallery;
    @InjectView(R.id.video_library_gallery) RecyclerView videosGallery;
    @InjectView(R.id.tv_programs_gallery) RecyclerView programsGallery;
    @InjectView(R.id.music_gallery) RecyclerView musicGallery;
    @InjectView(R.id.radio_gallery) RecyclerView radioGallery;

    @InjectView(R.id.tv_channels_header_layout) LinearLayout channelsHeader;
    @InjectView(R.id.tv_channels_content_layout) LinearLayout channelsContent;
    @InjectView(R.id.tv_programs_header_layout) LinearLayout programsHeader;
    @InjectView(R.id.tv_programs_content_layout) LinearLayout programsContent;
    @InjectView(R.id.video_library_header_layout) LinearLayout vlHeader;
    @InjectView(R.id.video_library_content_layout) LinearLayout vlContent;
    @InjectView(R.id.music_header_layout) LinearLayout musicHeader;
    @InjectView(R.id.music_content_layout) LinearLayout musicContent;
    @InjectView(R.id.radio_header_layout) LinearLayout radioHeader;
    @InjectView(R.id.radio_content_layout) LinearLayout radioContent;
    @InjectView(R.id.emptyRoot) RelativeLayout emptyRoot;
    @InjectView(R.id.searchRoot) ScrollView searchRoot;
    @InjectView(R.id.noResultsText) TextView mNoResultsText;
    @InjectView(R.id.progress_circle_right) ProgressBar mProgressCircle;
    /**
     * videoAdapter is replaced on every main result; the channel and program adapters are created
     * by the first detail reply that finds no adapter on their gallery.
     */
    private SearchVideoAdapter videoAdapter;
    private SearchTVProgramsAdapter programsAdapter;
    private SearchTVChannelsAdapter channelsAdapter;

    /**
     * Raw search hits. The first three lists hold the current query's accumulated pages. The extra
     * lists hold only the latest extra page and are kept so clearSearchData can empty them too.
     */
    private LinkedList<SearchEntity> videoItems;
    private LinkedList<SearchEntity> mChannels;
    private LinkedList<SearchEntity> mPrograms;
    private LinkedList<SearchEntity> extraChannels;
    private LinkedList<SearchEntity> extraPrograms;
    private LinkedList<SearchEntity> extraVideo;

    /**
     * Text last read from the search field; extra-page requests reuse it instead of rereading the
     * field.
     */
    protected String query;
    private ChannelsService mChannelsService;

    private SearchService mSearchService;
    /**
     * Page value from the latest response, sent back to fetch the next page.
     */
    protected String extraPage;
    /**
     * The server's more-results flag; any value above zero allows another page request.
     */
    private int hasMore;
    /**
     * Generation counter for requests: every edit increments it, and each callback captures it at
     * creation and compares it on arrival. Example: typing "a" raises it to 1 with no request;
     * "ab" raises it to 2 and sends a request; "abc" raises it to 3. If the reply tagged 2 lands
     * after that, 2 != 3 and the reply is ignored.
     */
    long mQueryId = 0L;

    private SubscriptionManager subscriptionManager;

    /**
     * Kept so onDestroyView can detach the watcher from the action-bar field, which belongs to the
     * activity rather than to this fragment's view.
     */
    private EditText mSearchField;
    private TextWatcher mSearchWatcher;

    /**
     * Display items built by the detail callbacks, appended in the order replies arrive. The
     * channel and program adapters are built over these lists, and gallery click positions index
     * into them.
     */
    private LinkedList<SearchResultTVChannelsEntity> mExtraTvChannelsList = new LinkedList<>();
    private LinkedList<SearchResultTVChannelsEntity> mExtraTvProgramsList = new LinkedList<>();

    /**
     * Empties every hit list and both display lists, and notifies an adapter only when one of its
     * lists actually lost items. Null and already-empty lists are skipped, so calling it before
     * any search, or twice in a row, only logs.
     */
    public void clearSearchData() {
        Log.d(TAG, "clearSearchData CLEAR");
        if (mPrograms != null && !mPrograms.isEmpty()) {
            mPrograms.clear();
            if (programsAdapter != null) programsAdapter.notifyDataSetChanged();
        }
        if (extraPrograms != null && !extraPrograms.isEmpty()) {
            extraPrograms.clear();
            if (programsAdapter != null) programsAdapter.notifyDataSetChanged();
        }
        if (mChannels != null && !mChannels.isEmpty()) {
            mChannels.clear();
            if (channelsAdapter != null) channelsAdapter.notifyDataSetChanged();
        }
        if (extraChannels != null && !extraChannels.isEmpty()) {
            extraChannels.clear();
            if (channelsAdapter != null) channelsAdapter.notifyDataSetChanged();
        }
        if (videoItems != null && !videoItems.isEmpty()) {
            videoItems.clear();
            if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
        }
        if (extraVideo != null && !extraVideo.isEmpty()) {
            extraVideo.clear();
            if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
        }
        if (mExtraTvChannelsList != null && !mExtraTvChannelsList.isEmpty()) {
            mExtraTvChannelsList.clear();
            if (channelsAdapter != null) channelsAdapter.notifyDataSetChanged();
        }
        if (mExtraTvProgramsList != null && !mExtraTvProgramsList.isEmpty()) {
            mExtraTvProgramsList.clear();
            if (programsAdapter != null) programsAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onDetach() {
        // The hit lists are fields, so they survive the view; clearing here drops the last query's
        // results before the fragment leaves its activity.
        clearSearchData();
        super.onDetach();
    }

    @Override public void onDestroyView() {
        // The action-bar field outlives this view. Without removing the watcher, a later edit
        // would still run onTextChanged and touch views this fragment no longer owns.
        if (mSearchField != null && mSearchWatcher != null) {
            mSearchField.removeTextChangedListener(mSearchWatcher);
        }
        super.onDestroyView();
    }

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click handlers recreate the manager if it is null, so clicks still work if this has
        // not run.
        subscriptionManager = new SubscriptionManager();
    }

    @Nullable @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Injection has to come first because every later step uses the injected views.
        // initService must run before configureActionBar, which may call getSearchResults on
        // mSearchService straight away when the field already holds text.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, view);
        initService();
        configureActionBar();

        setGallery(programsGallery);
        setGallery(videosGallery);
        setGallery(channelsGallery);
        setGallery(musicGallery);
        setGallery(radioGallery);

        //Hide empty categories
        musicHeader.setVisibility(View.GONE);
        // Nothing in this class makes the music and radio rows visible again.
        musicContent.setVisibility(View.GONE);
        radioHeader.setVisibility(View.GONE);
        radioContent.setVisibility(View.GONE);

        videosGallery.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    private void configureActionBar() {
        // Wires the search field found inside the activity's custom action-bar view. The cast
        // requires the host to be an AppCompatActivity. With no action bar, no custom view or no
        // search_field view, nothing is wired and the fragment never searches.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            final EditText searchField = (EditText) actionBar.getCustomView().findViewById(R.id.search_field);

            if (searchField != null && searchField.getText() != null) {
                query = searchField.getText().toString();

                if (!TextUtils.isEmpty(query)) {
                    // Any non-empty leftover text, even a single character, triggers an immediate
                    // search with the current mQueryId, which is 0 on a fresh instance.
                    getSearchResults(query, "0", mQueryId);
                }

                mSearchField = searchField;
                mSearchWatcher = new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The spinner is shown for every edit, including ones that send no
                        // request; the branches below hide it when the field becomes empty or
                        // holds one character.
                        mProgressCircle.setVisibility(View.VISIBLE);

                        Log.d(TAG, " mQueryId " + mQueryId);

                        // Incrementing before any branch makes every edit invalidate outstanding
                        // replies, including edits that send no new request, such as shortening
                        // the text to one character.
                        mQueryId++;
                        Log.d(TAG, " mQueryId incremented " + mQueryId);

                        SearchFragment.this.query = searchField.getText().toString();

                        // Requests start at two characters and always ask for page "0": "a" sends
                        // nothing, "ab" sends a first-page request.
                        if (!TextUtils.isEmpty(SearchFragment.this.query) && searchField.getText().length() > 1) {
                            getSearchResults(SearchFragment.this.query, "0", mQueryId);
                        }
                        // Empty field: the data is cleared, and the spinner, the empty panel and
                        // the results scroll view are all hidden, leaving a blank area.
                        if (searchField.getText().length() < 1) {
                            Log.d(TAG, " onTextChanged <2 CLEAR");
                            clearSearchData();
                            mProgressCircle.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.GONE);
                            searchRoot.setVisibility(View.GONE);
                        }
                        // One character: no request is sent, and the no-results message replaces
                        // the results.
                        if (searchField.getText().length() == 1) {
                            searchRoot.setVisibility(View.GONE);
                            mProgressCircle.setVisibility(View.GONE);
                            mNoResultsText.setText(R.string.search_no_results);
                            emptyRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void afterTextChanged(Editable editable) {
                    }
                };
                searchField.addTextChangedListener(mSearchWatcher);

                searchField.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The delete key repeats the watcher's steps of bumping the id, searching
                        // at two or more characters and clearing when empty. It reads the field's
                        // text as it is when this listener runs.
                        if (keyCode == KeyEvent.KEYCODE_DEL) {

                        Log.d(TAG, " mQueryId " + mQueryId);

                        mQueryId++;
                        Log.d(TAG, " mQueryId incremented " + mQueryId);

                        SearchFragment.this.query = searchField.getText().toString();

                        if (!TextUtils.isEmpty(SearchFragment.this.query) && searchField.getText().length() > 1) {
                            getSearchResults(SearchFragment.this.query, "0", mQueryId);
                        }
                        if (searchField.getText().length() < 1) {
                            Log.d(TAG, " onKey <2 CLEAR");
                            clearSearchData();
                            mProgressCircle.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.GONE);
                            searchRoot.setVisibility(View.GONE);
                        }
                        }
                        // Returning false leaves the key unconsumed, so the field still processes
                        // it as well.
                        return false;
             }
                });

                searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        boolean handled = false;
                        // keyEvent can be null for IME actions, hence the null check before
                        // reading its key code.
                        if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                                (id == EditorInfo.IME_ACTION_DONE)) {
                            //если нажимаем Enter
                            if (searchField.getText().length() == 0) {
                                mNoResultsText.setText(R.string.enter_search_query);
                                emptyRoot.setVisibility(View.VISIBLE);
                            // Only an empty field consumes Enter or Done and shows the enter-query
                            // prompt. With text present, handled stays false and the default
                            // handling runs.
                            handled = true;
                            }
                        }
                        return handled;
                    }
                });
            }
        }
    }

    private void initService() {
        // Both services must exist before any request method below is called.
        mSearchService = ServiceGenerator.createService(SearchService.class);
        mChannelsService = ServiceGenerator.createService(ChannelsService.class);
    }

    private void setGallery(RecyclerView recyclerView) {
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the gallery's own
        // size; each gallery scrolls horizontally.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void getSearchResults(String query, String page, long queryId) {
        // Each first-page request gets a new MainCallback tagged with the caller's id, so replies
        // for older ids can be recognised and dropped.
        mSearchService.getSearchResults(query, page, new MainCallback(queryId));
    }

    private void getChannel(long queryId, String id, int i, LinkedList<SearchEntity> mChannels) {
        // getChannel passes a channel hit's own id, while getPrograms passes a program hit's
        // channel item id. Both fetch channel details, and the index i plus the list let the
        // callback find its hit again.
        mChannelsService.getChannelWithPrograms(id, new ChannelCallback<ChannelWithProgramEntity>(queryId, i, mChannels));
    }

    private void getPrograms(long queryId, String id, int i, LinkedList<SearchEntity> mPrograms) {
        mChannelsService.getChannelWithPrograms(id, new ProgramCallback<ChannelWithProgramEntity>(queryId, i, mPrograms));
    }

    private void getExtraResult(String query, String page, long queryId) {
        mSearchService.getSearchResults(query, page, new MainExtraCallback(queryId));
    }

    private void getExtraChannel(long queryId, String id, int i, LinkedList<SearchEntity> extras) {
        mChannelsService.getChannelWithPrograms(id, new ChannelExtraCallback<ChannelWithProgramEntity>(queryId, i, extras));
    }

    private void getExtraProgram(long queryId, String id, int i, LinkedList<SearchEntity> extras) {
        mChannelsService.getChannelWithPrograms(id, new ProgramExtraCallback<ChannelWithProgramEntity>(queryId, i, extras));
    }

    /**
     * Handles the first page of a query: it resets the lists, sets visibility, starts paging and
     * starts the detail requests.
     */
    private class MainCallback<T> implements Callback<SearchListEntity> {

        long mCallbackRequestId;

        public MainCallback(long queryId) {
            mCallbackRequestId = queryId;
        }
        @Override
        public void success(final SearchListEntity searchListEntity, final Response response) {

            // A stale id, destroyed views or a null body leave the screen unchanged.
            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed() && searchListEntity != null) {
                Log.d(TAG, "Main search results mCallbackRequestId = " + mCallbackRequestId + " mQueryId = " + mQueryId + "\n " + response.getUrl() + "\n");

                // filterErotic runs on getAllItems() before any per-type list is read below.
                filterErotic(searchListEntity.getAllItems());

                // The previous query's program, video and display lists are emptied here. The
                // channel hit list is not cleared but is replaced by reference a few lines down.
                if (mPrograms != null && !mPrograms.isEmpty()) {
                    Log.d(TAG, "mPrograms CLEAR");
                    mPrograms.clear();
                }
                if (videoItems != null && !videoItems.isEmpty()) {
                    Log.d(TAG, "videoItems CLEAR");
                    videoItems.clear();
                }
                if (mExtraTvChannelsList != null && !mExtraTvChannelsList.isEmpty()) {
                    Log.d(TAG, "mExtraTvChannelsList CLEAR");
                    mExtraTvChannelsList.clear();
                    if (channelsAdapter != null) channelsAdapter.notifyDataSetChanged();
                }
                if (mExtraTvProgramsList != null && !mExtraTvProgramsList.isEmpty()) {
                    Log.d(TAG, "mExtraTvProgramsList CLEAR");
                    mExtraTvProgramsList.clear();
                    if (programsAdapter != null) programsAdapter.notifyDataSetChanged();
                }

                mProgressCircle.setVisibility(View.GONE);

                if (searchListEntity.getChannelItems().isEmpty()) {
                  channelsHeader.setVisibility(View.GONE);
                  channelsContent.setVisibility(View.GONE);
                } else {
                  channelsHeader.setVisibility(View.VISIBLE);
                  channelsContent.setVisibility(View.VISIBLE);
                }

                // From here on, the fragment's lists are the response's own lists, and later extra
                // pages append to them.
                mChannels = searchListEntity.getChannelItems();
                mPrograms = searchListEntity.getProgramItems();
                videoItems = searchListEntity.getVideoItems();

                if (searchListEntity.getProgramItems().isEmpty()){
                    programsHeader.setVisibility(View.GONE);
                    programsContent.setVisibility(View.GONE);
                } else {
                    programsHeader.setVisibility(View.VISIBLE);
                    programsContent.setVisibility(View.VISIBLE);
                }

                if (videoItems.isEmpty()){
                    vlHeader.setVisibility(View.GONE);
                    vlContent.setVisibility(View.GONE);
                } else {
                    vlHeader.setVisibility(View.VISIBLE);
                    vlContent.setVisibility(View.VISIBLE);
                }

                // The empty panel appears only when all three categories are empty; otherwise the
                // scroll view shows whichever sections were made visible above.
                if (searchListEntity.getProgramItems().isEmpty() && searchListEntity.getChannelItems().isEmpty()
                        && searchListEntity.getVideoItems().isEmpty()) {
                    mNoResultsText.setText(R.string.search_no_results);
                    emptyRoot.setVisibility(View.VISIBLE);
                    searchRoot.setVisibility(View.GONE);
                } else {
                    searchRoot.setVisibility(View.VISIBLE);
                    emptyRoot.setVisibility(View.GONE);
                }

                hasMore = searchListEntity.hasMore();
                extraPage = searchListEntity.getPage();

                // Paging guard: another page is requested only if the server flags more and all
                // three lists are under 100. Example: 30 channels, 12 programs and 100 videos stop
                // paging even when hasMore is 1.
                if (hasMore > 0 && mChannels.size()<100 && mPrograms.size()<100 && videoItems.size()<100) {
                    getExtraResult(query, extraPage, mCallbackRequestId);
                }

                // One detail request per channel hit and per program hit. The index i later
                // selects that hit in setChannelItems or setProgramItems.
                for (int i = 0; i < searchListEntity.getChannelItems().size(); i++) {
                    getChannel(mCallbackRequestId, searchListEntity.getChannelItems().get(i).getId(), i, searchListEntity.getChannelItems());
                }

                for (int i = 0; i < searchListEntity.getProgramItems().size(); i++) {
                    getPrograms(mCallbackRequestId, searchListEntity.getProgramItems().get(i).getChannelItemId(), i, searchListEntity.getProgramItems());
                }

                // Unlike the channel and program adapters, which stay on their galleries across
                // queries, the video adapter is rebuilt on every main result.
                videoAdapter = new SearchVideoAdapter(videoItems);
                videosGallery.setAdapter(videoAdapter);


                // Paid items go through the subscription check. Free football items launch the
                // player, but only while the fragment is added. Any other free item opens the
                // video card, with the hit's id under the "ID" extra.
                videoAdapter.setItemListener(new ISearchClickListener() {
                    @Override public void onClick(int position) {

                        if (subscriptionManager == null) subscriptionManager = new SubscriptionManager();
                        if (!videoItems.get(position).isFree()) {
                            hideSoftKeyboard();
                            subscriptionManager.passSubscriptionCheck(getActivity(), videoItems.get(position));
                        } else {
                            if (videoItems.get(position).isFootball() && SearchFragment.this.isAdded()) {
                                PlayerLauncher launcher = new PlayerLauncher();
                                launcher.startPlayerActivityForFootballFromSearch(getActivity(), videoItems.get(position));
                            } else {
                                Intent videoCardIntent = new Intent(getContext(), VideoLibraryCardActivity.class);
                                videoCardIntent.putExtra("ID", videoItems.get(position).getId());
                                getContext().startActivity(videoCardIntent);
                                hideSoftKeyboard();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures are only logged. The spinner stays visible until a later success hides it
            // or an edit leaves the field empty or at one character.
            Log.e(TAG, "Can't get results.", error);
        }


    }

    /**
     * Handles each further page, appending its hits to the accumulated lists and continuing the
     * page chain.
     */
    private class MainExtraCallback<T> implements Callback<SearchListEntity> {

        long mCallbackRequestId;

        public MainExtraCallback(long queryId) {
            mCallbackRequestId = queryId;
        }

        @Override
        public void success(final SearchListEntity searchListEntity, final Response response) {

            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed() && searchListEntity != null) {
                Log.d(TAG, "Main search EXTRA results mCallbackRequestId = " + mCallbackRequestId + " mQueryId = " + mQueryId + "\n " + response.getUrl() + "\n");

                filterErotic(searchListEntity.getAllItems());

                hasMore = searchListEntity.hasMore();

                // Each page's hits are kept in the extra lists and appended to the accumulated
                // ones. Only the video adapter is notified here, because the channel and program
                // galleries show display items that come from the detail callbacks.
                extraChannels = searchListEntity.getChannelItems();
                mChannels.addAll(extraChannels);
                extraPrograms = searchListEntity.getProgramItems();
                mPrograms.addAll(extraPrograms);
                extraVideo = searchListEntity.getVideoItems();
                videoItems.addAll(extraVideo);

                if (videoAdapter != null) videoAdapter.notifyDataSetChanged();

                // Indices refer to positions in this page's lists, which the extra detail
                // callbacks receive, not positions in the accumulated lists.
                for (int i = 0; i < searchListEntity.getChannelItems().size(); i++) {
                    getExtraChannel(mCallbackRequestId,searchListEntity.getChannelItems().get(i).getId(), i, searchListEntity.getChannelItems());
                }

                for (int i = 0; i < searchListEntity.getProgramItems().size(); i++) {
                    getExtraProgram(mCallbackRequestId,searchListEntity.getProgramItems().get(i).getChannelItemId(), i, searchListEntity.getProgramItems());
                }

               // The same guard as on the first page. The chain keeps the same id page after page,
               // and any edit ends it because the id check above then fails.
               if (hasMore > 0 && mChannels.size()<100 && mPrograms.size()<100 && videoItems.size()<100) {
                    extraPage = searchListEntity.getPage();
                    getExtraResult(query, extraPage, mCallbackRequestId);
                }

            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't get extra results.", error);
        }


    }

    /**
     * Combines the channel details (icon and name) with the title and flags of hit i. i must be a
     * valid index into the given list, or get throws.
     */
    private void setChannelItems(final SearchResultTVChannelsEntity item, final ChannelWithProgramEntity entity, final LinkedList<SearchEntity> mChannels, final int i) {
        item.setChannelLogo(entity.getIcon());
        item.setChannelName(entity.getName());
        item.setChannelId(mChannels.get(i).getId());

        item.setProgramName(mChannels.get(i).getTitle());
        item.setIsLive(mChannels.get(i).isLive());
        item.setIsDvr(mChannels.get(i).isDvr());
        item.setIsOwn(mChannels.get(i).isOwn());
        item.setIsUnderParentalProtect(mChannels.get(i).isUnderParentalProtect());
        item.setIsFavourite(mChannels.get(i).isFavourite());
        item.setIsFree(mChannels.get(i).isFree());
        item.setSubscription(mChannels.get(i).getSubscription());
    }

    /**
     * The channel id comes from the hit's channel item id and the program id from the hit's own
     * id. The release date fills the start time and start date through two different getters.
     */
    private void setProgramItems(final SearchResultTVChannelsEntity item, final ChannelWithProgramEntity entity, final LinkedList<SearchEntity> mPrograms, final int i) {
        item.setChannelLogo(entity.getIcon());
        item.setChannelName(entity.getName());

        item.setChannelId(mPrograms.get(i).getChannelItemId());
        item.setProgramId(mPrograms.get(i).getId());
        item.setProgramName(mPrograms.get(i).getTitle());
        item.setIsLive(mPrograms.get(i).isLive());
        item.setIsDvr(mPrograms.get(i).isDvr());
        item.setIsOwn(mPrograms.get(i).isOwn());
        item.setStartTime(mPrograms.get(i).getReleaseDate());
        item.setIsUnderParentalProtect(mPrograms.get(i).isUnderParentalProtect());
        item.setIsFavourite(mPrograms.get(i).isFavourite());
        item.setIsFree(mPrograms.get(i).isFree());
        item.setStartDate(mPrograms.get(i).getReleaseDateDate());
        item.setSubscription(mPrograms.get(i).getSubscription());
    }

    /**
     * Turns one first-page channel hit plus its channel details into a display item.
     */
    private class ChannelCallback<T> implements Callback<ChannelWithProgramEntity> {

        long mCallbackRequestId;
        private final int mIndex;
        private final LinkedList<SearchEntity> mChannels;

        public ChannelCallback(long queryId, int i, LinkedList<SearchEntity> mChannels) {
            mCallbackRequestId = queryId;
            mIndex = i;
            this.mChannels = mChannels;
        }

        @Override
        public void success(final ChannelWithProgramEntity channelWithProgramEntity, final Response response) {

            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed()) {
                Log.d(TAG, "Channels results mCallbackRequestId = " + mCallbackRequestId + " mQueryId = " + mQueryId);

                SearchResultTVChannelsEntity channelItem = new SearchResultTVChannelsEntity();

                setChannelItems(channelItem, channelWithProgramEntity, mChannels, mIndex);
                mExtraTvChannelsList.add(channelItem);
                // The first reply for a gallery with no adapter creates one over
                // mExtraTvChannelsList and binds its click handler; later replies only notify.
                // Since items are appended as replies arrive, the gallery's order follows response
                // order, not search order.
                if (channelsAdapter == null || channelsGallery.getAdapter() == null) {
                    channelsAdapter = new SearchTVChannelsAdapter(mExtraTvChannelsList);
                    channelsGallery.setAdapter(channelsAdapter);

                    channelsAdapter.setItemCLickListener(new ISearchClickListener() {
                        @Override public void onClick(int position) {
                            PlayerLauncher playerLauncher = new PlayerLauncher();
                            // position indexes mExtraTvChannelsList, the list the adapter was
                            // built over. The item is converted to a TvProgram for either the
                            // subscription check or the player.
                            TvProgram item = EntitiesConverter.searchResultTVChannelsEntityToTvProgram(mExtraTvChannelsList.get(position));
                            hideSoftKeyboard();
                            if (subscriptionManager == null) subscriptionManager = new SubscriptionManager();
                            if (!item.isFree()) {
                                subscriptionManager.passSubscriptionCheck(getActivity(), item);
                            } else {
                                playerLauncher.startPlayerActivityForProgram(getContext(), item);
                            }
                        }
                    });
                } else {
                    channelsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't get results.", error);
        }
    }

    /**
     * Unlike ChannelCallback it never creates the adapter. If none exists yet, the item is still
     * stored in mExtraTvChannelsList and shows once an adapter over that list is created or
     * notified.
     */
    private class ChannelExtraCallback<T> implements Callback<ChannelWithProgramEntity> {

        long mCallbackRequestId;
        private final int mIndex;
        private final LinkedList<SearchEntity> mExtras;

        public ChannelExtraCallback(long queryId, int i, LinkedList<SearchEntity> extras) {
            mCallbackRequestId = queryId;
            mIndex = i;
            this.mExtras = extras;
        }

        @Override
        public void success(final ChannelWithProgramEntity channelWithProgramEntity, final Response response) {

            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed()) {
                Log.d(TAG, "Channels extra results mCallbackRequestId = " + mCallbackRequestId + " mQueryId = " + mQueryId);

                SearchResultTVChannelsEntity channelsItem = new SearchResultTVChannelsEntity();

                setChannelItems(channelsItem, channelWithProgramEntity, mExtras, mIndex);
                mExtraTvChannelsList.add(channelsItem);

                if (channelsAdapter != null) channelsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't get extra results.", error);
        }
    }

    /**
     * Does the same as ChannelCallback for program hits, building items with setProgramItems and
     * filling mExtraTvProgramsList and the programs gallery.
     */
    private class ProgramCallback<T> implements Callback<ChannelWithProgramEntity> {

        long mCallbackRequestId;
        private final int mIndex;
        private final LinkedList<SearchEntity> mPrograms;

        public ProgramCallback(long queryId, int i, LinkedList<SearchEntity> programs) {
            mCallbackRequestId = queryId;
            mIndex = i;
            this.mPrograms = programs;
        }

        @Override
        public void success(final ChannelWithProgramEntity channelWithProgramEntity, final Response response) {

            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed()) {
                Log.d(TAG, "Channels results mCallbackRequestId = " + mCallbackRequestId + " mQueryId = " + mQueryId);

                SearchResultTVChannelsEntity programItem = new SearchResultTVChannelsEntity();

                setProgramItems(programItem, channelWithProgramEntity, mPrograms, mIndex);
                mExtraTvProgramsList.add(programItem);
                if (programsAdapter == null || programsGallery.getAdapter() == null) {
                    programsAdapter = new SearchTVProgramsAdapter(mExtraTvProgramsList);
                    programsGallery.setAdapter(programsAdapter);
                    programsAdapter.setItemListener(new ISearchClickListener() {
                        @Override public void onClick(final int position) {
                            PlayerLauncher playerLauncher = new PlayerLauncher();
                            hideSoftKeyboard();
                            TvProgram item = EntitiesConverter.searchResultTVChannelsEntityToTvProgram(mExtraTvProgramsList.get(position));
                            if (subscriptionManager == null) subscriptionManager = new SubscriptionManager();
                            if (!item.isFree()) {
                                subscriptionManager.passSubscriptionCheck(getActivity(), item);
                            } else {
                                playerLauncher.startPlayerActivityForProgram(getContext(), item);
                            }
                        }
                    });
                } else {
                    programsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't get results.", error);
        }
    }

    /**
     * Does the same as ChannelExtraCallback for program hits of extra pages; it only notifies an
     * existing programs adapter.
     */
    private class ProgramExtraCallback<T> implements Callback<ChannelWithProgramEntity> {

        long mCallbackRequestId;
        private final int mIndex;
        private final LinkedList<SearchEntity> mExtras;

        public ProgramExtraCallback(long queryId, int i, LinkedList<SearchEntity> extras) {
            mCallbackRequestId = queryId;
            mIndex = i;
            this.mExtras = extras;
        }

        @Override
        public void success(final ChannelWithProgramEntity channelWithProgramEntity, final Response response) {

            if (mCallbackRequestId == mQueryId && !viewsAreDestroyed()) {
                Log.d(TAG, "Channels extra results mCallbackRequestId = " + mCallbackRequestId + " mQueryId = " + mQueryId);

                SearchResultTVChannelsEntity programItem = new SearchResultTVChannelsEntity();

                setProgramItems(programItem, channelWithProgramEntity, mExtras, mIndex);
                mExtraTvProgramsList.add(programItem);

                if (programsAdapter != null) programsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't get extra results.", error);
        }
    }

    private void filterErotic(LinkedList<SearchEntity> allItems) {
        // Removing through the iterator is what allows deleting during the loop without a
        // ConcurrentModificationException. The genre match ignores case, and a null genre never
        // matches either string.
        Iterator<SearchEntity> iterator = allItems.iterator();
        while (iterator.hasNext()) {
            SearchEntity next = iterator.next();
            if (getResources().getString(R.string.erotic_ru).equalsIgnoreCase(next.getGenre()) ||
                    getResources().getString(R.string.erotic_ua).equalsIgnoreCase(next.getGenre())) {
                iterator.remove();
            }
        }
    }

    private void hideSoftKeyboard(){
        // Does nothing when no view has focus or the focused view has no window token.
        // getActivity() must be non-null when this is called.
        InputMethodManager imm =(InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
    
}
