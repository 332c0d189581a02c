/*
 * A phone fragment that shows one radio channel: its background, current program, schedule list,
 * volume slider, and a play/pause button that drives RadioBackgroundService through broadcasts.
 * onCreateView calls initViews, which reads the "entity" argument, binds views and starts two
 * independent REST calls. loadChannel fills the schedule and current program, and loadRadioStream
 * fetches the stream URL. The play button state needs both a loaded stream and a state broadcast
 * from the service, and whichever arrives second applies it. The last played channel id is saved
 * to shared preferences in onStop and read back in onStart, and the state receiver lives between
 * onResume and onPause.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.RadioService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.event.RadioEvent;
import ua.solletec.olltv.event.VolumeIsChangedEvent;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.radioplayer.RadioBackgroundService;
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.view.dialog.RadioOptionsMenuDialog;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.utils.ShareButtonListener;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;

@Deprecated
public class RadioContentFragment extends CommonFragment {

    /**
     * Argument key for the serializable channel list, read in getItemData and forwarded whole in
     * the play broadcast.
     */
    public static final String ITEMS = "TvChannelsFragment.ITEMS";
    public static final String TAG = RadioContentFragment.class.getSimpleName();
    protected RadioActivityPhone activity;
    @InjectView(R.id.channel_header)
    @Optional
    TextView channelName;
    /**
     * Id of the channel last played or paused from this screen, 0 when none is stored. The play
     * button shows as playing only when this equals the shown entity's id.
     */
    protected int mCurrentPlayingId = 0;
    private AppCompatActivity mActivity;
    private RadioService mRadioService;
    private MediaEntity mRadio;
    @InjectView(com.ukrainetv.app.R.id.play_button)
    @Optional
    ImageView playButton;
    @InjectView(com.ukrainetv.app.R.id.progressBar)
    @Optional
    ProgressBar progressBar;
    @InjectView(R.id.radio_song_name)
    @Optional
    TextView songName;
    @InjectView(R.id.radio_description)
    @Optional
    TextView mDescription;
    @InjectView(R.id.radio_background)
    ImageView mBackground;
    @InjectView(com.ukrainetv.app.R.id.scheduleList)
    @Optional
    StickyListHeadersListView scheduleListView;
    @InjectView(R.id.root_view)
    @Optional
    LinearLayout root;
    @InjectView(R.id.channel_logo)
    @Optional
    protected ImageView mChannelLogo;
    @InjectView(R.id.fav_img)
    @Optional
    protected ImageView favImage;
    protected ChannelVideoItemEntity mEntity;
    protected List<ChannelVideoItemEntity> mDataList;
    @InjectView(R.id.radio_volume_controller)
    @Optional
    SeekBar mVolumeController;
    private String title;
    private TVScheduleAdapter<ProgramEntity> mTVScheduleAdapter;
    private SubscriptionManager mSubscriptionManager;
    private String mCurrentDataSource;
    /**
     * Last playing state reported by the service. It is meaningful only once mIsStateReceived is
     * true.
     */
    private boolean mIsPlaying;
    private boolean mIsStateReceived;
    /**
     * Set once a stream with a non-empty URL has loaded. Until then the receiver records state but
     * does not touch the button.
     */
    private boolean mIsRadioLoaded;
    private PopupWindow mPopupWindow;
    private RadioOptionsMenuDialog mOptionMenuDialog;
    private List<ProgramEntity> currentProgramList;

    /**
     * Restores the saved playing id and resyncs the slider with the music-stream volume, which may
     * have changed while the fragment was stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The file name and mode must match onStop, or the saved id would not be found and would
        // read as 0.
        SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        mCurrentPlayingId = settings.getInt(RadioActivity.CURRENT_RADIO_ID, 0);

        if (mVolumeController != null && mAudioManager != null) {
            mVolumeController.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            mVolumeController.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Persists mCurrentPlayingId so a recreated fragment still knows which channel was last
     * started.
     */
    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(RadioActivity.CURRENT_RADIO_ID, mCurrentPlayingId);
        editor.apply();
        Log.d(TAG, "onStop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews must run before the rest, because it assigns the activity field that the
        // following lines dereference.
        View v = initViews(inflater, container);

        super.onCreateView(inflater, container, savedInstanceState);
        // Starts the background service early so it is usually already running when play is
        // pressed. The click handler still copes with it not running.
        getActivity().startService(new Intent(getActivity(), RadioBackgroundService.class));
        activity.setContentFragment(this);
        mActivity = ((AppCompatActivity) getActivity());
        return v;
    }

    /**
     * The order of steps matters. Views are bound before listeners are set. getItemData fills
     * mEntity before the Picasso load, loadChannel and loadRadioStream read it. The host activity
     * is cast to RadioActivityPhone, so any other host fails here.
     */
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_radio_content_phone, container, false);
        ButterKnife.inject(this, v);
        initServices();
        getItemData();
        setPlayListener();
        activity = ((RadioActivityPhone) getActivity());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.setContentFragment(this);
        Picasso.with(activity).load(mEntity.getSrc()).into(mBackground);
        // The dimension is in pixels as a float and is truncated to an int for the sticky header
        // offset.
        scheduleListView.setStickyHeaderTopOffset((int) activity.getResources().getDimension(R.dimen.sticky_header_offset));
        loadChannel();
        loadRadioStream(mEntity.getId());
        updateNavigationVisibility();
        setSeekBarListener();
        // The favourite marker shows only when the entity is a favourite and the user is
        // authorized.
        favImage.setVisibility(isFavorite() && ApiParamsHolder.getHolder().getAuthorizationStatus() ? View.VISIBLE : View.GONE);
        return v;
    }

    /**
     * Both callbacks check isAdded because the response can arrive after the fragment is detached.
     * On failure the content is still revealed and the spinner hidden, so the screen does not stay
     * in its loading state.
     */
    protected void loadChannel() {
        ChannelsService service = ServiceGenerator.createService(ChannelsService.class);
        service.getRadioChannelWithPrograms(mEntity.getId(), new Callback<ChannelWithProgramEntity>() {

            @Override
            public void success(ChannelWithProgramEntity channelWithProgramEntity, Response response) {
                if (isAdded()) {
                    Log.d(TAG, "success() called with: " + "channelWithProgramEntity = [" + channelWithProgramEntity + "], response = [" + response + "]");
                    updateScheduleSection(channelWithProgramEntity);
                    root.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    if (mChannelLogo != null) {

                        Picasso.with(activity).load(channelWithProgramEntity.getIcon()).placeholder(R.drawable.tv_banner_placeholder).into(mChannelLogo);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get channel.", error);
                if (isAdded()) {
                    root.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * mEntity comes from the "entity" parcelable argument, and the channel list from ITEMS through
     * an unchecked cast.
     */
    protected void getItemData() {
        mEntity = getArguments().getParcelable("entity");

        if (getArguments() != null) {
            mDataList = (List<ChannelVideoItemEntity>) getArguments().getSerializable(ITEMS);
        }
    }

    /**
     * Set in setSeekBarListener and then read by onStart and onVolumeChanged.
     */
    AudioManager mAudioManager;


    /**
     * The slider range is the music stream's maximum index, so slider steps map one to one onto
     * volume steps. For example, with a maximum of 15, dragging to 7 sets the stream volume to 7.
     */
    private void setSeekBarListener() {
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        mVolumeController.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        mVolumeController.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        SeekBar.OnSeekBarChangeListener mVolumeSeekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags change the system volume. Programmatic setProgress calls from
                // onStart and onVolumeChanged only move the slider.
                if (fromUser) {

                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 4);

                }
            }
        };

        mVolumeController.setOnSeekBarChangeListener(mVolumeSeekListener);

    }

    private void initServices() {
        mRadioService = ServiceGenerator.createService(RadioService.class);
    }

    /**
     * The activated state of the button stands for playing. Clicks do nothing until
     * loadRadioStream has set mCurrentDataSource. An active button sends a pause broadcast.
     * Otherwise a play broadcast goes out carrying the channel list, id, titles, images, stream
     * URI and statistics.
     */
    private void setPlayListener() {
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "Play button is clicked");
                Log.i(TAG, "Play button mIsPlaying = " + playButton.isActivated());
                if (mCurrentDataSource != null) {
                    // Recorded before either branch, so pausing also marks this channel as the
                    // current one.
                    mCurrentPlayingId = Integer.parseInt(mEntity.getId());
                    if (playButton.isActivated()) {
                        mActivity.sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
                    } else {
                        final Intent intent = new Intent("Oll.Radio.Remote.Views.Broadcast.Playutw");
                        intent.putExtra("param.radio.list", (ArrayList<ChannelVideoItemEntity>)mDataList);
                        intent.putExtra("param.radio.id", mEntity.getId());
                        intent.putExtra("param.radio.name", mRadio.getTitle());
                        intent.putExtra("param.radio.artist", mEntity.getDescr());
                        intent.putExtra("param.radio.icon", mEntity.getIconPath());
                        intent.putExtra("param.radio.cover", mEntity.getSrc());
                        intent.putExtra("param.radio.uri", mRadio.getMediaUrl());


                        intent.putExtra("param.statistic", mRadio.getStat());
                        // If the service is running, the command goes out at once. Otherwise the
                        // service is started and the same intent is sent 500 ms later.
                        if (RadioBackgroundService.sRunning) {
                            mActivity.sendBroadcast(intent);
                        } else {
                            mActivity.startService(new Intent(getContext(), RadioBackgroundService.class));
                            // Give the service time to start before sending the play command
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The activity is looked up when the delayed task runs. If the
                                    // fragment has been detached by then, the null check drops the
                                    // broadcast.
                                    final WeakReference<Activity> mActivityWeakReference = new WeakReference<>(getActivity());
                                    final Context context = mActivityWeakReference.get();
                                    if (context != null) {
                                        context.sendBroadcast(intent);
                                    }
                                }
                            }, 500);

                        }
                    }
                    // The button toggles without waiting for the service to confirm. The new
                    // state, with the channel id, is posted on the bus as a RadioEvent.
                    playButton.setActivated(!playButton.isActivated());
                    BusProvider.getInstance().post(new RadioEvent(mCurrentPlayingId, playButton.isActivated()));
                }
            }
        });
    }

    /**
     * Records the state the service reports. The button is updated only once a stream has loaded,
     * and otherwise loadRadioStream applies the state later. For example, with mCurrentPlayingId
     * 12, entity id "12" and state true, the button is activated; with entity id "15" it is not.
     */
    private BroadcastReceiver radioStateBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() called with: " + "context = [" + context + "], intent = [" + intent + "]");
            mIsPlaying = intent.getBooleanExtra("param.radio.state", false);
            mIsStateReceived = true;
            if (mIsRadioLoaded) {
                playButton.setActivated((mCurrentPlayingId == Integer.parseInt(mEntity.getId()) && mIsPlaying));
                playButton.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // A single unregister removes the receiver for both actions registered in onResume.
        getActivity().unregisterReceiver(radioStateBroadCastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver is registered for two actions, the reply to an info request and the
        // service's state-change broadcast.
        getActivity().registerReceiver(radioStateBroadCastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.RadioInfoutw"));
        getActivity().registerReceiver(radioStateBroadCastReceiver, new IntentFilter("radio.state.changed.broadcastutw"));
        // Asks the service to report its current state, which arrives through the receiver above.
        final Intent intent = new Intent("Oll.Radio.Remote.Views.Broadcast.RadioInfoRequestutw");
        getActivity().sendBroadcast(intent);
    }

    private Handler mHandler = new Handler();

    /**
     * Bus subscriber that moves the slider one step up or down, but only while music is playing.
     * Because the change is not from the user, the slider listener does not set the volume again.
     * setProgress clamps the value to the range 0 to max.
     */
    @Subscribe
    public void onVolumeChanged(VolumeIsChangedEvent event) {
        if (isAdded() && mAudioManager.isMusicActive()) {
            if (event.isUp()) {
                mVolumeController.setProgress(mVolumeController.getProgress() + 1);
            } else {
                mVolumeController.setProgress(mVolumeController.getProgress() - 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the activity's reference to this fragment once its view is gone.
        activity.setContentFragment(null);
    }

    /**
     * A result is used only if the fragment is added, the entity is non-null and it has a
     * non-empty URL. The same URL as before changes nothing. A new URL either applies an already
     * received state or asks the service for it.
     */
    private void loadRadioStream(String id) {
        mRadioService.getRadio(id, new Callback<MediaEntity>() {
            @Override
            public void success(MediaEntity radio, Response response) {
                Log.d(TAG, "Radio loaded");
                if (isAdded() && radio != null && !StringUtils.nullOrEmpty(radio.getMediaUrlString())) {
                    mIsRadioLoaded = true;
                    mRadio = radio;
                    // New stream source: refresh the play button state or ask the service for it
                    if (mCurrentDataSource == null || !mCurrentDataSource.equals(radio.getMediaUrlString())) {
                        mCurrentDataSource = radio.getMediaUrlString();
                        if (mIsStateReceived) {
                            playButton.setActivated((mCurrentPlayingId == Integer.parseInt(mEntity.getId()) && mIsPlaying));
                            playButton.setVisibility(View.VISIBLE);
                        } else {
                            Intent intent = new Intent("Oll.Radio.Remote.Views.Broadcast.RadioInfoRequestutw");
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Radio is NOT loaded.", error);
            }
        });

    }

    /**
     * Returns the first program flagged online. It returns null when the list is missing or no
     * program is online.
     */
    @Nullable
    private ProgramEntity getCurrentProgramItem() {
        if (currentProgramList != null) {
            for (final ProgramEntity programItem : currentProgramList) {
                if (programItem.isOnline()) {
                    return programItem;
                }
            }
        }
        return null;
    }

    /**
     * The title, song and description labels are set only when an online program exists. Otherwise
     * they keep whatever the layout holds.
     */
    protected void updateScheduleSection(ChannelWithProgramEntity channel) {
        currentProgramList = channel.getProgramEntities();
        fillTabs();
        root.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        ProgramEntity program = getCurrentProgramItem();
        if (program != null) {
            songName.setText(program.getName());
            channelName.setText(mEntity.getTitle());
            mDescription.setText(program.getDescription());
        }
    }

    /**
     * Creates a fresh adapter on every call and scrolls to the position from getShowedPosition.
     */
    protected void fillTabs() {
        if (isAdded()) {
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            scheduleListView.setLayoutParams(listParams);
            scheduleListView.setDivider(getResources().getDrawable(R.drawable.list_divider_no_padding));
            mTVScheduleAdapter = new TVScheduleAdapter<>(true);
            scheduleListView.setAdapter(mTVScheduleAdapter);
            mTVScheduleAdapter.swapData(currentProgramList);
            int selectionPosition = getShowedPosition();
            scheduleListView.setSelection(selectionPosition);
        }
    }

    /**
     * The selected row is the online program's index minus one, floored at 0, so the previous
     * program stays visible above it. For example, online at index 3 selects 2, online at index 0
     * selects 0, and with none online it also selects 0.
     */
    public int getShowedPosition() {
        int position = 0;
        if (currentProgramList != null) {
            for (final ProgramEntity programItem : currentProgramList) {
                if (programItem.isOnline()) {
                    int result = position - 1;
                    return result >= 0 ? result : 0;
                }
                position++;
            }
        }
        return 0;
    }

    /**
     * Switches the host activity's navigation to a back toolbar with search, titled with the
     * channel title.
     */
    public void updateNavigationVisibility() {
        activity.hideInFragment();
        activity.showBackToolbarWithSearch(mEntity.getTitle(), true);
    }

    protected ContentType getContentType() {
        return ContentType.Radio;
    }

    /**
     * The dialog is built once, with its favourite flag set only for authorized users. Later calls
     * only refresh it with the entity's favourite flag before showing it again. Nothing happens
     * when mEntity is null.
     */
    public void showPopupMenu() {
        Log.d(TAG, "showPopupMenu: ");
        if (mEntity != null) {
            if (mOptionMenuDialog == null) {
                mOptionMenuDialog = RadioOptionsMenuDialog.Companion.createOptionsMenuPopup(
                        getContext(),
                        ApiParamsHolder.getHolder().getAuthorizationStatus(),
                        mEntity.isFavourite() && ApiParamsHolder.getHolder().getAuthorizationStatus(),
                        new RadioOptionsMenuDialog.FavoriteClickCallback() {
                    @Override
                    public void onFavClick() {
                        processFavoriteClick();
                    }
                },
                        new RadioOptionsMenuDialog.ShareClickCallback() {
                    @Override
                    public void onShareClick() {
                        processShareClick();
                    }
                });
            } else {
                mOptionMenuDialog.updateState(mEntity.isFavourite());
            }
            mOptionMenuDialog.show();
        }
    }

    /**
     * Delegates to SocialButtonsController with favImage as the view to update, and always reports
     * the click as handled.
     */
    public boolean processFavoriteClick() {
        SocialButtonsController.processFavoriteClick(mEntity, null, favImage);
        return true;
    }

    public boolean processParentalClick(SwitchCompat parentalSwitch) {
        SocialButtonsController.processParentalClick(mEntity, parentalSwitch, getContext());
        return true;
    }

    /**
     * Shares the entity using this fragment's content type, which is always Radio here.
     */
    public boolean processShareClick() {
        ShareButtonListener shareButtonListener = new ShareButtonListener(mEntity, getContext(), getContentType());
        shareButtonListener.processShareButtonClick();
        return true;
    }

    public boolean isUnderParentalControl() {
        return mEntity.isUnderParentalProtect();
    }

    public boolean isFavorite() {
        return mEntity.isFavorite();
    }
}
