/*
 * Phone screen that lists the signed-in user's favourite radio channels under a genre header.
 * onAttach keeps the activity as the progress-bar holder and onCreate builds the adapter.
 * onCreateView binds the views, fills the header, either starts the favourites download or shows
 * the empty state, and wires tap and long-press handling. The downloaded list is kept in
 * mChannels, which the adapter, both click handlers and the favourite-removed handler share. Otto
 * events keep the adapter's playing marker current and drop removed favourites from the list.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.RadioEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.MenuHolderActivity;
import ua.solletec.olltv.ui.tablet.adapters.radio.RadioAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

public class RadioFavoritesFragmentPhone extends PhoneFragment implements FloatingButtonsContainer, GenresNavigationHolder {

    private final static String TAG = RadioFavoritesFragmentPhone.class.getSimpleName();

    protected RadioAdapter adapter;
    @InjectView(R.id.channels_list)
    ListView channelList;
    @InjectView(R.id.content_root)
    RelativeLayout mRoot;
    @InjectView(R.id.no_fav_root)
    RelativeLayout mNoFavRoot;
    @InjectView(R.id.video_library_genres_top)
    View mGenresTop;
    @InjectView(R.id.genre_name)
    TextView mGenreName;

    @InjectView(R.id.star_at_genres_top)
    View starForFavorites;

    private VLPhoneFragment.RootHolder mRootHolder;

    protected List<ChannelVideoItemEntity> mChannels;

    /**
     * Long-press handler that stores the pressed row in mCurrentItemPosition before handing the
     * event to the base listener, so the fragment knows which channel the floating buttons act on.
     */
    private class RadioLongClickListener extends FloatingButtonsLongClickListener {
        public RadioLongClickListener(IAdapterForFloatingButtons adapter, boolean isPlayable,
                                      boolean isControllable, boolean isFavorable, ContentType contentType,
                                      FloatingButtonsManager manager) {
            super(adapter, isPlayable, isControllable, isFavorable, contentType, manager);
        }

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            mCurrentItemPosition = position;
            return super.onItemLongClick(parent, view, position, id);
        }
    }
    
    /**
     * Index of the row last tapped or long-pressed; both click handlers set it.
     */
    protected int mCurrentItemPosition;
    protected FloatingButtonsManager mFloatingButtonsManager;

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    /**
     * Must run after channelList has its adapter, because the adapter is read back and cast to
     * IAdapterForFloatingButtons, so RadioAdapter has to implement that interface.
     */
    protected void configureFloatingButtons() {
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, new PlayerLauncher(), 1);
        final IAdapterForFloatingButtons floatingButtonsAdapter = (IAdapterForFloatingButtons) channelList.getAdapter();
        // Playback is enabled and control is not. The favourite action depends on whether the user
        // was authorized when the view was built.
        final RadioLongClickListener radioLongClickListener = new RadioLongClickListener(
                floatingButtonsAdapter,
                true,
                false,
                ApiParamsHolder.getHolder().getAuthorizationStatus(),
                ContentType.Radio,
                mFloatingButtonsManager);
        channelList.setOnItemLongClickListener(radioLongClickListener);
        mFloatingButtonsManager.setContentType(ContentType.Radio);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement RootHolder or this cast throws; it supplies the
        // progress bar shown while loading.
        mRootHolder = (VLPhoneFragment.RootHolder) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        // The adapter is created once per fragment instance, so a rebuilt view reattaches the same
        // adapter and its data.
        adapter = new RadioAdapter(R.color.light_grey, R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_radio_phone, container, false);
        ButterKnife.inject(this, rootView);

        channelList.setAdapter(adapter);

        // Without arguments the header reads all_radios and no genre menu is set. With arguments
        // the title comes from genre.title, falling back to the same string, and the activity gets
        // the genres.list menu with index 0 selected.
        Bundle bundle = this.getArguments();
        String title = inflater.getContext().getString(R.string.all_radios);
        if (bundle != null) {
            title = bundle.getString("genre.title", title);
            ArrayList<MenuListEntity> mGenres = (ArrayList<MenuListEntity>) bundle.getSerializable("genres.list");
            ((MenuHolderActivity) getActivity()).setMenu(mGenres, 0, this);
        }
        setGenresTitle(title);
        ((RadioActivityPhone) getActivity()).showFavouritesRadioLayoutAndActionBar();
        
		// Favourites need a signed-in user, so an unauthorized user sees the empty state at once
		// and no request is made.
		boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        if (isAuthorized) {
            mRootHolder.showProgressBar();
            downloadAllDataWithCategory();
        } else {
            showNoFavourites();
        }

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {       
                // position is captured here, but mChannels is read only when access is granted, so
                // it indexes whatever list is current at that moment.
                mCurrentItemPosition = position;
                // access callback
                final RadioActivityPhone activityPhone = (RadioActivityPhone) getActivity();
                ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
                	public void accessIsProvided() {
						// show content
						Fragment newFragment = new RadioContentFragment();
						activityPhone.loadContentFragment(newFragment, mChannels.get(position)); 
					}
				};
                // Opening the channel happens in accessIsProvided, which is passed to the
                // parental-control check together with the channel and the activity.
                SocialButtonsController.checkIfUnderParentalControl(mChannels.get(position), activityPhone, parentalAccessCallback);
            }

        });

        // Configure floating buttons
        configureFloatingButtons();

        return rootView;
    }
    
    /**
     * Hides the list and shows the empty state when mChannels is null or empty. A non-empty list
     * leaves visibility unchanged, and the null checks cover calls made after the views are gone.
     */
    protected void updateVisibility(){
        if (mChannels == null || mChannels.size() == 0) {
            if (channelList != null) {
                channelList.setVisibility(View.GONE);
            }
            showNoFavourites();
        }
    }

	private void showNoFavourites() {
        if (mNoFavRoot != null) {
            mNoFavRoot.setVisibility(View.VISIBLE);
        }
    }
    
    private void downloadAllDataWithCategory() {
        GeneralRequestBuilder builder = ApiUtils.getBuilder();
        builder.addOnlyNextThree("0");
        // A list kept from an earlier load is reused without a request; only a null or empty list
        // starts a download.
        if (mChannels == null || mChannels.size() == 0) {
            mNetworkManager.getRadioWithCategory(builder, new NetworkManager.ApiServiceCallback<List<ItemsListEntity>>() {
                @Override
                public void onSuccess(List<ItemsListEntity> result) {
                    // The response can arrive after the view is destroyed, and in that case
                    // nothing is touched, including the progress bar.
                    if (!viewsAreDestroyed()) {
                        // Only the favourites of the first returned category are shown; a null or
                        // empty result leads to the empty state.
                        mChannels = result.get(0).getFavouriteItems();
                        if (mChannels == null || mChannels.isEmpty()) {
                            showNoFavourites();
                        } else {
                            adapter.swapData(mChannels);
                            channelList.setVisibility(View.VISIBLE);
                        }
                        mRootHolder.hideProgressBar();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Log.e(TAG, "Can't get channels list.", error);
                    if (!viewsAreDestroyed()) {
                        showNoFavourites();
                        mRootHolder.hideProgressBar();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
            channelList.setVisibility(View.VISIBLE);   
            if (viewsAreAvailable()) {
            	mRootHolder.hideProgressBar();
            }
        }
    }

    /**
     * Copies the player state into the adapter; the null check covers events that arrive before
     * onCreate.
     */
    @Subscribe
    public void onRadioStateChanged(RadioEvent event) {
    	if (adapter != null) {
	        adapter.setPlayingId(event.getCurrentPlayingId());
	        adapter.setIsRadioPlaying(event.isPlaying());
    	}
    }

    @Subscribe
    public void onFavouriteRemoved(FavouriteRemovedEvent event) {
        // Builds a filtered copy instead of removing in place. For ids [a, b, c] with b removed,
        // the new list is [a, c], and every entry with a matching id is dropped.
        List<ChannelVideoItemEntity> newChannelsList = new ArrayList<>();

        // With no list loaded yet there is nothing to remove.
        if (mChannels == null) {
            return;
        }

        for (int i = 0; i <= mChannels.size() - 1; i++ ) {
            ChannelVideoItemEntity item = mChannels.get(i);

            if (!item.getId().equals(event.getItemId())) {
                newChannelsList.add(item);
            }
        }

        mChannels = newChannelsList;
        adapter.swapData(mChannels);
        // Removing the last favourite switches the screen to the empty state.
        updateVisibility();
    }

    @Override
    public void setGenresTitle(String title) {
        this.mGenreName.setText(title);
        // The star beside the title shows only under the new UI.
        if ( AppFactory.getFeatureManager().isNewUINeeded() ) {
            starForFavorites.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setGenresClickListener(View.OnClickListener listener) {
        this.mGenresTop.setOnClickListener(listener);
    }

    @Override
    public void setGenresVisible() {
        this.mGenresTop.setVisibility(View.VISIBLE);
    }
}
