/*
 * Shows one TV channel's detail screen on a phone: a header, favourite, lock and share buttons, a
 * tab with the program schedule and a tab with the channel description. initViews reads the
 * channel from the arguments, forces portrait, then loadChannel fetches the channel with its
 * programs asynchronously. The callback stores the programs in currentProgramList, fills the
 * schedule adapter, shows root and hides the spinner. That list is shared by the schedule click
 * handler and the play button, which pick the program flagged online. Event-bus handlers keep the
 * button states current and reload when the subscription changes.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.MediaEntityWithDate;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter;
import ua.solletec.olltv.ui.common.interfaces.ActionBarConfiguratorFragment;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvChannelsFragment;
import ua.solletec.olltv.utils.SocialButtonsController;

@Deprecated
public class TVChannelsContentFragment extends TvChannelsFragment implements ActionBarConfiguratorFragment {
  public static final String TAG = TVChannelsContentFragment.class.getSimpleName();
  public static final String GENRE_NAME = "GenreName";
  public static final String DESCRIPTION = "Description";

  /**
   * Optional, but fillTabs sets its text without a null check whenever an online program is found.
   */
  @InjectView(R.id.tv_description) @Optional
  TextView mContentText;

  @InjectView(R.id.tabs) @Optional
  TabLayout mTabs;


  @InjectView(R.id.channel_logo)
  @Optional
  protected ImageView mChannelLogo;

  @InjectView(com.ukrainetv.app.R.id.play_button)
  @Optional
  ImageView mPlayButton;

  @InjectView(R.id.channel_header)
  @Optional
  TextView mChannelHeader;

  /**
   * Required by the injector, so loadChannel and updateButtonsState can use this view and the two
   * below without null checks.
   */
  @InjectView(R.id.favorite_img)
  protected ImageView mFavoriteImg;

  @InjectView(R.id.lock_img)
  protected ImageView mLockImg;

  @InjectView(R.id.share_img)
  protected ImageView mShareimg;

  @InjectView(R.id.root_view) @Optional
  LinearLayout root;

  @InjectView(com.ukrainetv.app.R.id.progressBar) @Optional
  ProgressBar progressBar;

  @InjectView(com.ukrainetv.app.R.id.scheduleList) @Optional
  StickyListHeadersListView scheduleListView;

  /**
   * The channel being shown, read from the "entity" argument in getItemData; every click handler
   * and loader reads it.
   */
  protected ChannelVideoItemEntity mEntity;
  protected String title;

  @InjectView(R.id.category) @Optional
  TextView category;

  @InjectView(R.id.channel_description) @Optional
  TextView channelDescription;

  @InjectView(R.id.channel_description_root) @Optional
  RelativeLayout mChannelDescriptionRoot;

  /**
   * The host cast to TVActivityPhone in initViews, so the fragment must be hosted by that
   * activity.
   */
  protected TVActivityPhone activity;
  private SubscriptionManager mSubscriptionManager;

  /**
   * Position 0 shows the schedule and position 1 shows the description; configureTabs adds only
   * these two tabs.
   */
  TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      if(tab.getPosition() == 0) {
        scheduleListView.setVisibility(View.VISIBLE);
        mChannelDescriptionRoot.setVisibility(View.GONE);
      } else if(tab.getPosition() == 1) {
        scheduleListView.setVisibility(View.GONE);
        mChannelDescriptionRoot.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
  };
  /**
   * The subscription check runs first, and a click starts playback only for an own channel or a
   * program flagged DVR or online. A program on another channel with neither flag is ignored.
   */
  private AdapterView.OnItemClickListener mScheduleItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      boolean canStartPlayer = mSubscriptionManager.passSubscriptionCheck(getActivity(), mEntity);
      if (!canStartPlayer) return;

      ProgramEntity item = (ProgramEntity) adapterView.getItemAtPosition(position);
      if (mEntity.isOwnChannel() || item.isDvr() || item.isOnline()) {
        mPlayerLauncher.startPlayerActivityForProgram(getActivity(), EntitiesConverter.programToTvProgram(item, mEntity));
      }
    }
  };

  /**
   * For an own channel this plays the program flagged online in the loaded list; otherwise the
   * channel itself is turned into a live program. A new SubscriptionManager checks access using
   * root's context.
   */
  private View.OnClickListener mLogoClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      TvProgram liveProgram = mEntity.isOwnChannel() ? findCurrentOwnChannelProgram() : EntitiesConverter.channelToLiveProgram(mEntity);
      SubscriptionManager subscriptionManager = new SubscriptionManager();
      boolean canStartPlayer = subscriptionManager.passSubscriptionCheck(root.getContext(), mEntity);

      if (canStartPlayer) {
        mPlayerLauncher.startPlayerActivityForLiveProgram(getActivity(), liveProgram);
      }
    }
  };
  private PlayerLauncher mPlayerLauncher;

  /**
   * Falls back to the channel's own live program when the schedule is not loaded yet or no program
   * is online; the first online program in list order wins.
   */
  private TvProgram findCurrentOwnChannelProgram() {
    if (currentProgramList == null) return EntitiesConverter.channelToLiveProgram(mEntity);
    for (ProgramEntity programEntity : currentProgramList) {
      if (programEntity.isOnline()) {
        return EntitiesConverter.programToTvProgram(programEntity, mEntity);
      }
    }

    return EntitiesConverter.channelToLiveProgram(mEntity);
  }

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container) {
    final View view = inflater.inflate(R.layout.fragment_tv_channel_content_phone, container, false);
    ButterKnife.inject(this, view);

    // Must run before updateNavigationVisibility, loadChannel and the text setup below, all of
    // which read mEntity.
    getItemData();

    // The activity must be assigned here because updateNavigationVisibility uses it next.
    activity = (TVActivityPhone) getActivity();
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    activity.setIsContentFragment(true);

    updateNavigationVisibility();
    mPlayerLauncher = new PlayerLauncher();

    mSubscriptionManager = new SubscriptionManager();

    this.mNetworkManager = NetworkManager.getFromContext(getActivity());

    // Starts the request; the player launcher and subscription manager are created above, before
    // any listener can fire.
    loadChannel();

    mPlayButton.setOnClickListener(mLogoClickListener);

    // The dimension is a float in pixels; the cast drops the fraction.
    scheduleListView.setStickyHeaderTopOffset((int) activity.getResources().getDimension(R.dimen.sticky_header_offset));
    configureTabs();

    if(channelDescription != null) {
      channelDescription.setText(mEntity.getDescription());
    }

    if(category != null) {
      category.setText(mEntity.getGenreSingular());
    }

    return view;
  }

  private void configureTabs() {
    if(mTabs != null) {
      mTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
      mTabs.addTab(mTabs.newTab().setText(R.string.tab_tv_channels_schedule));
      mTabs.addTab(mTabs.newTab().setText(R.string.tab_tv_channels_info));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView: ");
    View v = super.onCreateView(inflater, container, savedInstanceState);
    setListeners();
    // Binds the fields again, this time to the view that super returned, after setListeners has
    // read mTabs.
    ButterKnife.inject(this, v);

    // Hides the toolbar nested inside the description panel; this needs mChannelDescriptionRoot to
    // exist in the layout.
    mChannelDescriptionRoot.findViewById(R.id.toolbar).setVisibility(View.GONE);
    return v;
  }

  private void setListeners() {
    if(mTabs != null) {
      mTabs.setOnTabSelectedListener(tabSelectedListener);
    }
  }

  @Override
  public void onDestroyView() {
    Log.d(TAG, "onDestroyView: ");
    cleanListeners();
    // Clears the content-fragment flag set in initViews, but only while still attached, since
    // getActivity can be null here.
    if (getActivity() != null) {
      ((ContentActivityPhone) getActivity()).setIsContentFragment(false);
    }
    super.onDestroyView();

  }

  private void cleanListeners() {

  }

  protected void getItemData() {
    // Needs arguments with a parcelable under "entity" that is a ChannelVideoItemEntity; any other
    // type fails the cast.
    mEntity = (ChannelVideoItemEntity) getArguments().getParcelable("entity");

    mDataList = (List) getSerializableParam("TvChannelsFragment.ITEMS");
  }

  @Override
  public void updateNavigationVisibility() {
    activity.hideInFragment();
    activity.showBackToolbarWithSearch(mEntity.getTitle(), true);
  }

  protected void loadChannel() {
    mChannelHeader.setText(mEntity.getTitle());

    // A guest can't change the favourite or parental state, so those two buttons are disabled,
    // while share stays enabled.
    if (!ApiParamsHolder.getHolder().getAuthorizationStatus()) {
      mFavoriteImg.setEnabled(false);
      mLockImg.setEnabled(false);
    }
    updateButtonsState();
    setChannelButtonsListeners();

    // Every call sends a fresh request, so a subscription change refetches the whole channel and
    // schedule.
    ChannelsService channelsService = ServiceGenerator.createService(ChannelsService.class);
    channelsService.getChannelWithPrograms(mEntity.getId(), new Callback<ChannelWithProgramEntity>() {
      @Override
      public void success(ChannelWithProgramEntity channelWithProgramEntity, Response response) {
        // The reply can arrive after the view is gone, and returning early avoids touching
        // released views.
        if (viewsAreDestroyed()) return;
        Log.d(TAG, "success() called with: channelWithProgramEntity = [" + channelWithProgramEntity + "], response = [" + response + "]");
        updateScheduleSection(channelWithProgramEntity);

        // Content appears and the spinner hides once the schedule arrives. On failure the same
        // happens without a schedule.
        root.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if(mChannelLogo != null) {
          Picasso.with(activity).load(channelWithProgramEntity.getIcon()).placeholder(R.drawable.tv_banner_placeholder).into(mChannelLogo);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        // The error is logged before the view check, so failures are recorded even after the view
        // is destroyed.
        Log.e(TAG, "Can't get channel.", error);
        if (viewsAreDestroyed()) return;
        root.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
      }
    });
  }

  private void updateButtonsState() {
    if (viewsAreAvailable()) {
      mFavoriteImg.setActivated(mEntity.isFavorite());
      mLockImg.setActivated(mEntity.isUnderParentalProtect());
    }
  }

  private void setChannelButtonsListeners() {
    // Builds a new controller on each load, replacing the previous one and rewiring all three
    // buttons for the current entity.
    mSocialButtonController = new SocialButtonsController(mFavoriteImg, mLockImg, mShareimg, getMainListAdapter(), getContentType());
    mSocialButtonController.setButtonsListeners(mEntity, getActivity());
  }

  @Override
  protected void updateScheduleSection(ChannelWithProgramEntity channel) {

    // Keeps the list so that the play button and schedule clicks can find the program that is
    // online now.
    currentProgramList = channel.getProgramEntities();

    fillTabs();
  }

  @Nullable
  private MediaEntityWithDate getCurrentProgramItem() {
    if (currentProgramList != null) {
      for (ProgramEntity programEntity : currentProgramList) {
        if (programEntity.isOnline()) {
          return programEntity;
        }
      }
    }
    return null;
  }

  protected void fillTabs() {
    final MediaEntityWithDate currentProgramItem = getCurrentProgramItem();
    if (currentProgramItem != null) {
      mContentText.setText(currentProgramItem.getName());
    }

    if (viewsAreAvailable()) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      scheduleListView.setLayoutParams(layoutParams);
      scheduleListView.setDivider(getResources().getDrawable(R.drawable.list_divider_no_padding));

      // A new adapter is made on each fill, so a reload drops the old list state.
      mTVScheduleAdapter = new TVScheduleAdapter<>(true);
      mTVScheduleAdapter.setIsOwnChannel(mEntity.isOwnChannel());
      scheduleListView.setAdapter(mTVScheduleAdapter);
      mTVScheduleAdapter.swapData(currentProgramList);

      // Scrolls the list to the position returned by getShowedPosition once the data is in place.
      int selectionPosition = getShowedPosition();
      scheduleListView.setSelection(selectionPosition);
      scheduleListView.setOnItemClickListener(mScheduleItemClickListener);
    }
  }

  @Subscribe
  @Override
  public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
    // Events can arrive before getItemData has run, hence the null check.
    if (mEntity != null) {
      mEntity.setIsFavourite(event.isFavourite());
      updateButtonsState();
    }
  }

  @Subscribe
  @Override
  public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
    if (mEntity != null) {
      mEntity.setIsUnderParentalProtect(event.isUnderParentalProtect());
      updateButtonsState();
    }
  }

  @Subscribe
  public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
    Log.d(TAG, "onSubscriptionUpdated() called with: " + " isAdded = [" + isAdded() + "]");

    // Reloads only while attached, because loadChannel touches views and the activity.
    if (isAdded()) {
      loadChannel();
    }
  }

  /**
   * Passed to the social buttons controller; subclasses can override it to report a different
   * content type.
   */
  protected ContentType getContentType() {
    return ContentType.Tv;
  }
}
