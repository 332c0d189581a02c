/*
 * Plays radio stations in the background, either through a local MediaPlayer or on a connected
 * Cast device, depending on mPlayerDestination. Commands arrive mostly as broadcasts: play, pause,
 * stop, play/pause toggle, previous, next and state request. The receivers are registered in
 * onCreate, and the notification buttons built in configure send the same broadcasts. A play
 * request fetches station media through RadioService, and a RadioCallback checked against
 * requestId stores the result and calls playSong. Locally, playSong prepares the stream
 * asynchronously, and onPrepared takes audio focus, starts it and posts the foreground
 * notification; on Cast, playSong fetches the channel cover and loads the media into the
 * RemoteMediaClient. State changes go out as broadcasts and bus events, phone calls and audio
 * focus loss pause playback, and clearAll undoes every registration once.
 */
package ua.solletec.olltv.radioplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.CastConnectionAbstractListener;
import ua.solletec.olltv.cast.CastSessionManagerListener;
import ua.solletec.olltv.cast.CastState;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.RadioService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.event.RadioEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.controller.StatisticController;
import ua.solletec.olltv.player.controller.StatisticPlaybackController;
import ua.solletec.olltv.ui.common.activity.RemoveRadioIntent;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.utils.StringUtils;

/**
 * Besides its media callbacks, the service acts as the StatisticController's playback source,
 * reporting itself as a live stream with no position and no exit statistics.
 */
public final class RadioBackgroundService extends Service implements MediaPlayer.OnPreparedListener
        , MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
        , AudioManager.OnAudioFocusChangeListener, StatisticPlaybackController {

    private static final String TAG = RadioBackgroundService.class.getCanonicalName();
    private static final String RADIO_ID = "oll.tv.radio_id";

    /**
     * Set true by onStartCommand and false in onCreate, onDestroy and onTaskRemoved; it is public
     * and static, so other classes can read it without binding.
     */
    public static boolean sRunning;
    /**
     * Pauses when a call rings or is answered and resumes when the line goes idle. Resuming
     * refetches the station through loadCurrentRadio instead of restarting the player, because
     * pause ends in stop(), which resets the MediaPlayer and clears its data source.
     */
    private PhoneStateListener phoneLister = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (TelephonyManager.CALL_STATE_RINGING == state ||
                    TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // Only a session that was actually playing is marked on hold, so the end of a call
                // never starts a station the user had paused.
                if (isPlaying) {
                    mRadioIsOnHold = true;
                    pause();
                    mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                    mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                    updateNotification();

                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mRadioIsOnHold) {
                    mRadioIsOnHold = false;
                    loadCurrentRadio();
                    mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
                    mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
                    updateNotification();
                }
            }
            // Keeps the base listener's handling after the service's own reaction.
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private MediaPlayer player;
    private final IBinder musicBind = new RadioBinder();
    /**
     * Derived from the class name, so the id is the same on every run and startForeground, notify
     * and cancel all address one notification.
     */
    private static final int NOTIFY_ID = TAG.hashCode();
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotifyBuilder;
    private RemoteViews mRemoteViews;
    private RemoteViews mBigRemoteViews;
    private Uri mUri;
    /**
     * Makes clearAll run its teardown once; onTaskRemoved and onDestroy can both call it, and
     * unregistering a receiver twice throws IllegalArgumentException.
     */
    private boolean mIsCleared;
    private PendingIntent mPendInt;
    private String mTitle = "";
    private String mArtist = "";
    private String mIconPath;
    private String mSmallCoverPath;
    /**
     * Set when a duckable focus loss drops the volume to 0.2; on focus gain it decides between
     * restoring full volume and asking for playback again.
     */
    private boolean mDucked;
    /**
     * True only while a phone call has interrupted playback, so the idle callback knows it should
     * resume.
     */
    private boolean mRadioIsOnHold;
    /**
     * Ordered station list taken from intents; used to find the current station's description and
     * icon, and to step backwards and forwards with wraparound.
     */
    private ArrayList<ChannelVideoItemEntity> mStations;
    /**
     * Set by the play paths and cleared when the notification is cancelled; pause and failure
     * paths only refresh the notification while it is shown.
     */
    private boolean mNotificationShowing;
    private String mRadioCover;
    private ChannelsService mChannelService;
    private RadioService mRadioService;
    private StatisticController mStatisticsController;
    private String mRadioId;

    /**
     * In local mode, builds the notification, attaches the expanded view on API 16 and later
     * (where the bigContentView field exists), promotes the service to foreground and posts the
     * notification under one id. In Cast mode it posts nothing and only cancels a notification
     * that is still shown.
     */
    private void updateNotification() {
        if (mPlayerDestination == 0) {
            Notification not = mNotifyBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                not.bigContentView = mBigRemoteViews;
            }
            startForeground(NOTIFY_ID, not);
            mNotificationManager.notify(NOTIFY_ID, not);
        } else if (mNotificationShowing) {
            mNotificationManager.cancel(NOTIFY_ID);
            mNotificationShowing = false;
        }
    }

    /**
     * Uses the same extra keys that updateRadioInfo reads, so a receiver can send the state back
     * to the service unchanged.
     */
    private void fillMainBroadcastInfo(Intent stateChangeBroadcast) {
        stateChangeBroadcast.putExtra("param.radio.uri", mUri);
        stateChangeBroadcast.putExtra("param.radio.state", isPlaying());
        stateChangeBroadcast.putExtra("param.radio.name", mTitle);
        stateChangeBroadcast.putExtra("param.radio.artist", mArtist);
        stateChangeBroadcast.putExtra("param.radio.icon", mIconPath);
        stateChangeBroadcast.putExtra("param.radio.icon.small", mSmallCoverPath);
        stateChangeBroadcast.putExtra("param.radio.cover", mRadioCover);
    }

    /**
     * Looks up the current station in the list to get its description and icon; if the id is
     * missing or the list is null, the callback gets null and keeps the previous artist and icon.
     * Increasing requestId makes any older request still in flight stale: if requestId was 3, this
     * request carries 4 and a late reply tagged 3 is dropped.
     */
    private void loadCurrentRadio() {
        ChannelVideoItemEntity radio = null;
        if (mStations != null) {
            for (int i = 0; i < mStations.size(); i++) {
                if (mStations.get(i).getId().equals(mRadioId)) {
                    radio = mStations.get(i);
                }
            }
        }
        requestId++;
        mRadioService.getRadio(mRadioId, new RadioCallback(radio, requestId));
    }

    private void loadPrevStation() {
        Log.d(TAG, "loadPrevStation() called with: ");
        ChannelVideoItemEntity prevStation = null;
        // Wraps backwards: with five stations and the current one at index 0, the previous station
        // is index 4. If the current id is not in the list, nothing is requested.
        for (int i = 0; i < mStations.size(); i++) {
            if (mStations.get(i).getId().equals(mRadioId)) {
                if (i - 1 < 0) {
                    prevStation = mStations.get(mStations.size() - 1);
                } else {
                    prevStation = mStations.get(i - 1);
                }
            }
        }
        if (prevStation != null) {
            requestId++;
            mRadioService.getRadio(prevStation.getId(), new RadioCallback(prevStation, requestId));
        }
    }

    private void loadNextStation() {
        Log.d(TAG, "loadNextStation() called with: ");
        ChannelVideoItemEntity prevStation = null;
        // Wraps forwards: with five stations and the current one at index 4, i + 1 equals the
        // size, so index 0 is chosen.
        for (int i = 0; i < mStations.size(); i++) {
            if (mStations.get(i).getId().equals(mRadioId)) {
                if (i + 1 == mStations.size()) {
                    prevStation = mStations.get(0);
                } else {
                    prevStation = mStations.get(i + 1);
                }
            }
        }
        if (prevStation != null) {
            requestId++;
            mRadioService.getRadio(prevStation.getId(), new RadioCallback(prevStation, requestId));
        }
    }

    private void sendStateChangeBroadcast() {
        Intent stateChangeBroadcast = new Intent("radio.state.changed.broadcastutw");
        fillMainBroadcastInfo(stateChangeBroadcast);
        sendBroadcast(stateChangeBroadcast);
    }

    /**
     * Overwrites a field only when its extra is present. An intent with no extras, such as the
     * notification's play/pause broadcast, which carries only an action, therefore keeps the
     * current station and metadata.
     */
    private void updateRadioInfo(Intent intent) {
        String title = intent.getStringExtra("param.radio.name");
        String artist = intent.getStringExtra("param.radio.artist");
        Uri uri = intent.getParcelableExtra("param.radio.uri");
        String icon = intent.getStringExtra("param.radio.icon");
        String smallIcon = intent.getStringExtra("param.radio.icon.small");
        ArrayList<ChannelVideoItemEntity> stations = (ArrayList<ChannelVideoItemEntity>) intent.getSerializableExtra("param.radio.list");
        String radioId = intent.getStringExtra("param.radio.id");
        String cover = intent.getStringExtra("param.radio.cover");
        if (title != null)
            mTitle = title;
        if (uri != null)
            mUri = uri;
        if (artist != null)
            mArtist = artist;
        if (icon != null)
            mIconPath = icon;
        if (smallIcon != null)
            mSmallCoverPath = smallIcon;
        if (stations != null)
            mStations = stations;
        if (radioId != null) {
            mRadioId = radioId;
        }
        if (cover != null) {
            mRadioCover = cover;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Service is binded");
        return musicBind;
    }

    /**
     * Only adds logging around the Context method; this is not the service's own start path.
     */
    @Override
    public ComponentName startService(Intent service) {
        Log.d(TAG, "startService() called with: service = [" + service + "]");
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        Log.d(TAG, "stopService");
        return super.stopService(name);
    }

    /**
     * Only logs; a live stream gives no completion that needs handling.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
    }

    /**
     * Runs checkIfRemote first, so an already active cast switches playback to the device before
     * the branch is chosen. Locally, it recreates the player if an error or stop released it, and
     * resets a playing player through stop(), because setDataSource is only valid on an idle
     * MediaPlayer. isPlaying is set before prepareAsync, so state broadcasts report playing before
     * onPrepared has started the audio.
     */
    public void playSong() {
        checkIfRemote();
        if (mPlayerDestination == 0) {
            if (player == null) {
                initMusicPlayer();
            }
            Log.i(TAG, "playSong()");
            if (isPlaying()) {
                Log.i(TAG, "mIsPlaying, stop");
                stop();
            }
            isPlaying = true;
            try {
                Log.i(TAG, "setDataSource " + mUri);
                player.setDataSource(getApplicationContext(), mUri);
                player.prepareAsync();
            } catch (Exception e) {
                Log.e("MUSIC SERVICE", "Error setting data source", e);
                // Releases the failed player through the error path; the next playSong call then
                // creates a fresh one.
                onError(player, -1, -1);
                Crashlytics.getInstance().core.logException(e);
            }
        } else {
            // On Cast, the channel request supplies the small cover that buildMediaInfo puts into
            // the media metadata, and only then is the media loaded with autoplay. A failure is
            // only logged.
            if (mChannelService == null) {
                mChannelService = ServiceGenerator.createService(ChannelsService.class);
            }
            mChannelService.getChannelWithPrograms(mRadioId, new Callback<ChannelWithProgramEntity>() {
                @Override
                public void success(ChannelWithProgramEntity channelWithProgramEntity, Response response) {
                    Log.d(TAG, "success() called with: channelWithProgramEntity = [" + channelWithProgramEntity + "], response = [" + response + "]");
                    mSmallCoverPath = channelWithProgramEntity.getCoverSmall();
                    RadioBackgroundService.this.isPlaying = true;
                    loadRemoteMedia(true);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "failure: ", error);
                }
            });
        }


    }

    /**
     * Unlike stop, this also ends the statistics session, so user and call pauses are counted as
     * stops.
     */
    public void pause() {
        mStatisticsController.onPlayerStop();
        stop();
    }

    /**
     * Locally, it gives up audio focus, makes the notification dismissable and leaves foreground
     * while keeping the notification, because false is passed. It then resets the player to idle
     * so playSong can reuse it. On Cast it pauses the device; isPlaying is changed there later by
     * the status listener.
     */
    public void stop() {
        Log.i(TAG, "stop()");
        if (mPlayerDestination == 0) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(this);
            }
            isPlaying = false;
            if (mNotifyBuilder != null)
                mNotifyBuilder.setOngoing(false);
            stopForeground(false);
            if (player != null) {
                player.reset();
            }
        } else {
            stopRemoteMedia();
        }
    }

    /**
     * Nulling the field makes isPlaying() report false in local mode and lets the play paths
     * create a fresh player.
     */
    private void releasePlayer() {
        Log.d(TAG, "releasePlayer() called with: ");
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError() , what " + what + " extra " + extra);
        releasePlayer();
        return true;
    }

    /**
     * Audio starts only if focus is granted, but the notification text, images and flags are
     * updated either way.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        int result = ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mStatisticsController.onPlay();
            player.start();
        }

        mRemoteViews.setTextViewText(R.id.notification_title, mTitle);
        mRemoteViews.setTextViewText(R.id.notification_text, mArtist);
        mBigRemoteViews.setTextViewText(R.id.notification_title, mTitle);
        mBigRemoteViews.setTextViewText(R.id.notification_text, mArtist);

        // Each RemoteViews gets its own load of the same icon. The bitmap is written into the
        // views when it arrives and reaches the notification shade the next time
        // updateNotification posts those views.
        Picasso.with(this)
                .load(mIconPath)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mBigRemoteViews.setImageViewBitmap(R.id.radio_icon, bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
        Picasso.with(this)
                .load(mIconPath)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mRemoteViews.setImageViewBitmap(R.id.radio_icon, bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
        mNotifyBuilder.setContentIntent(mPendInt)
                .setContent(mRemoteViews);

        // Swiping the notification away sends a broadcast to RemoveRadioIntent.
        Intent deleteIntent = new Intent(getApplicationContext(), RemoveRadioIntent.class);
        // Ongoing keeps the notification from being swiped while playing; stop() turns this off
        // again.
        mNotifyBuilder.setOngoing(true)
                .setTicker(mTitle)
                .setDeleteIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, deleteIntent, 0))
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false);
        updateNotification();

    }

    /**
     * The order matters: the cast session listener must exist before setupCastListener registers
     * it, and the player, notification views and statistics binding must be ready before any of
     * the receivers registered below can fire. checkIfRemote runs last so that content already
     * being cast switches the service to the device.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        mSessionManagerListener =
                new CastSessionManagerListener(new RadioCastConnectionListener(), getApplicationContext());
        sRunning = false;
        initMusicPlayer();
        configure();
        mStatisticsController = StatisticController.getInstance();
        mStatisticsController.setAbstractPlaybackController(this);
        mStatisticsController.setStatisticsEntity(null);
        initServices();
        // Seven receivers are registered here; clearAll unregisters the same seven, so the two
        // lists must change together.
        registerReceiver(mPlayBroadcastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.Playutw"));
        registerReceiver(mPauseBroadcastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
        registerReceiver(mStopBroadcastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.Stoputw"));
        registerReceiver(mPlayPauseBroadcastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.PlayPauseutw"));
        registerReceiver(mPlayerStateRequestReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.RadioInfoRequestutw"));
        registerReceiver(mPlayerPrevReceiver, new IntentFilter("radio.state.changed.prevutw"));
        registerReceiver(mPlayerNextReceiver, new IntentFilter("radio.state.changed.nextutw"));
        TelephonyManager telephonyManager =
                ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            telephonyManager.listen(phoneLister, PhoneStateListener.LISTEN_CALL_STATE);
        }
        setupCastListener();
        checkIfRemote();
    }

    /**
     * Switches only to Cast when the shared cast content is non-zero; the switch back to local
     * happens only in onApplicationDisconnected.
     */
    private void checkIfRemote() {
        if (CastState.getInstance().getCastContent() != 0) {
            updatePlaybackLocation(1);
        }
    }

    private void initServices() {
        mRadioService = ServiceGenerator.createService(RadioService.class);
    }

    /**
     * The notification tap opens the tablet or phone radio activity, chosen by the isTablet
     * resource. The null checks let repeated calls keep the existing manager, builder and views.
     */
    private void configure() {
        Log.d(TAG, "configure");
        Intent notIntent;
        if (getResources().getBoolean(R.bool.isTablet)) {
            notIntent = new Intent(this, RadioActivity.class);
        } else {
            notIntent = new Intent(this, RadioActivityPhone.class);
        }
        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mPendInt = PendingIntent.getActivity(this, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (mNotifyBuilder == null) {
            mNotifyBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.status_icon);
        }

        // The three broadcast PendingIntents share request code 0 but have different actions, so
        // Android keeps them as separate intents instead of merging them.
        PendingIntent playPausePI = PendingIntent.getBroadcast(this, 0, new Intent(
                "Oll.Radio.Remote.Views.Broadcast.PlayPauseutw"), 0);
        PendingIntent prevPI = PendingIntent.getBroadcast(this, 0, new Intent(
                "radio.state.changed.prevutw"), 0);
        PendingIntent nextPI = PendingIntent.getBroadcast(this, 0, new Intent(
                "radio.state.changed.nextutw"), 0);
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.radio_notification);
            mRemoteViews.setOnClickPendingIntent(R.id.notification_play_pause, playPausePI);
            mRemoteViews.setOnClickPendingIntent(R.id.notification_prev, prevPI);
            mRemoteViews.setOnClickPendingIntent(R.id.notification_next, nextPI);
        }
        if (mBigRemoteViews == null) {
            mBigRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.radio_notification_big);
            mBigRemoteViews.setOnClickPendingIntent(R.id.notification_play_pause, playPausePI);
            mBigRemoteViews.setOnClickPendingIntent(R.id.notification_prev, prevPI);
            mBigRemoteViews.setOnClickPendingIntent(R.id.notification_next, nextPI);
        }
    }

    /**
     * The partial wake lock keeps the CPU running during playback with the screen off. All three
     * callbacks are routed to this service.
     */
    public void initMusicPlayer() {
        Log.i(TAG, "initMusicPlayer()");
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    /**
     * In local mode a released player means not playing, even if the flag is still true; on Cast
     * only the flag counts, and the remote status listener keeps it current.
     */
    public boolean isPlaying() {
        if (mPlayerDestination == 0) {
            return player != null && isPlaying;
        } else {
            return isPlaying;
        }

    }

    public void setTitle(String songTitle) {
        this.mTitle = songTitle;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Losing focus is turned into the same pause broadcast a user would send, so the notification
     * and the UI update the same way. Regaining focus while stopped and not ducked sends a play
     * broadcast, which reloads the current station; regaining it while ducked restores full
     * volume.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange() called with: focusChange = [" + focusChange + "]");
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d(TAG, "onAudioFocusChange: GAIN");
                if (!isPlaying && !mDucked) {
                    sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Playutw"));
                } else if (isPlaying && mDucked) {
                    if (player != null) {
                        player.setVolume(1.0f, 1.0f);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(TAG, "onAudioFocusChange: LOSS");
                if (isPlaying) {
                    sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d(TAG, "onAudioFocusChange: LOSS_TRANSIENT");
                if (isPlaying) {
                    sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
                }
                break;
            // Ducking lowers both channels to 20 percent instead of pausing.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                if (isPlaying) {
                    if (player != null) {
                        mDucked = true;
                        player.setVolume(0.2f, 0.2f);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        sRunning = false;
        mStatisticsController.onPlayerStop();
        clearAll();
        super.onDestroy();
    }

    /**
     * Stops a playing player before releasing it, cancels the notification, then removes the
     * receivers, the call-state listener and the cast listeners. mIsCleared makes later calls do
     * nothing.
     */
    public void clearAll() {
        Log.d(TAG, "clearAll() called with: mIsCleared " + mIsCleared);
        if (!mIsCleared) {
            if (player != null) {
                if (isPlaying) {
                    player.stop();
                }
            }
            releasePlayer();
            if (mNotificationManager != null)
                mNotificationManager.cancel(NOTIFY_ID);
            Log.d(TAG, "clearAll() called with: NOTIFY_ID " + NOTIFY_ID);
            isPlaying = false;
            unregisterReceiver(mPlayBroadcastReceiver);
            unregisterReceiver(mPauseBroadcastReceiver);
            unregisterReceiver(mStopBroadcastReceiver);
            unregisterReceiver(mPlayPauseBroadcastReceiver);
            unregisterReceiver(mPlayerStateRequestReceiver);
            unregisterReceiver(mPlayerPrevReceiver);
            unregisterReceiver(mPlayerNextReceiver);
            TelephonyManager telephonyManager =
                    ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                telephonyManager.listen(phoneLister, PhoneStateListener.LISTEN_NONE);
            }
            if (mCastContext != null) {
                mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
            }
            if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                mCastSession.getRemoteMediaClient().removeListener(remoteClientListener);
            }
            mIsCleared = true;
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The intent itself
     * is ignored, because commands arrive by broadcast or through the binder.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!sRunning) {
            sRunning = true;
        }
        return START_STICKY;
    }

    /**
     * Raw playback flag, set as soon as playback is requested rather than when audio actually
     * starts.
     */
    private boolean isPlaying;

    /**
     * Removing the app's task stops playback and the service; because clearAll is guarded, the
     * following onDestroy does not tear things down a second time.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved() called with: rootIntent = [" + rootIntent + "]");
        mStatisticsController.onPlayerStop();
        clearAll();
        sRunning = false;
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    /**
     * Bound clients get the service instance itself and call its public methods directly.
     */
    public class RadioBinder extends Binder {
        public RadioBackgroundService getService() {
            return RadioBackgroundService.this;
        }
    }

    /**
     * Fixed values for the statistics contract: always live, position 0, exit statistics never
     * written, and the flag setter does nothing.
     */
    @Override
    public boolean isLiveStream() {
        return true;
    }

    @Override
    public long getCurrentPositionInSeconds() {
        return 0;
    }

    @Override
    public void setDoNotWriteExitStat(boolean doNotWriteExitStat) {

    }

    @Override
    public boolean doNotWriteExitStat() {
        return false;
    }

    @Override
    public boolean isOwnTv() {
        return false;
    }

    private CastSession mCastSession;
    private CastSessionManagerListener mSessionManagerListener;
    private CastContext mCastContext;
    /**
     * Written only by updatePlaybackLocation and read by every method that chooses between local
     * and Cast playback.
     */
    private int mPlayerDestination;

    /**
     * Does nothing without a connected session. The callback runs with whatever result comes
     * within 3 seconds and sets the shared cast content to 2 without checking its status; value 2
     * enables the status listener's handling.
     */
    private void loadRemoteMedia(boolean autoPlay) {
        Log.d(TAG, "loadRemoteMedia: ");
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.load(buildMediaInfo(), autoPlay).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
            @Override
            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                CastState.getInstance().setCastContent(2);
            }
        }, 3, TimeUnit.SECONDS);
    }

    /**
     * Cast playback is paused, not stopped, so the loaded media stays on the device.
     */
    private void stopRemoteMedia() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.pause();
    }

    /**
     * Stores the station id in CastState first. The image comes from mSmallCoverPath, which
     * playSong's Cast branch fills before loading, and the extra mediaType key marks the item as
     * radio for the receiving app.
     */
    private MediaInfo buildMediaInfo() {
        saveCastingState();
        MediaMetadata movieMetadata =
                new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, mTitle);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mArtist);
        movieMetadata.putString("mediaType", "radio");
        movieMetadata.addImage(new WebImage(Uri.parse(mSmallCoverPath)));
        final MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(getUri()
                .toString()).setContentType("audio/mpeg")
                .setMetadata(movieMetadata).setStreamType(2);
        return mediaInfoBuilder.build();
    }

    private void saveCastingState() {
        CastState.getInstance().setCastingId(mRadioId);
    }

    /**
     * Keeps the station chosen when the request was made and the request number it was sent with.
     */
    private class RadioCallback implements Callback<MediaEntity> {
        private final ChannelVideoItemEntity mStation;
        long mCallbackRequestId;

        public RadioCallback(ChannelVideoItemEntity station, long callbackRequestId) {
            mStation = station;
            mCallbackRequestId = callbackRequestId;
        }

        @Override
        public void success(MediaEntity radio, Response response) {
            // A reply whose number no longer matches requestId belongs to a request that was
            // replaced, for example by a quick press of next, and is ignored.
            if (mCallbackRequestId != RadioBackgroundService.this.requestId) {
                Log.d(TAG, "success: not actual result");
                return;
            }
            Log.d(TAG, "success() called with: mediaEntity = [" + radio + "], response = [" + response + "]");
            // Ends statistics for the station being replaced before switching.
            if (RadioBackgroundService.this.isPlaying()) {
                mStatisticsController.onPlayerStop();
            }
            if (radio == null || StringUtils.nullOrEmpty(radio.getMediaUrlString())) {
                return;
            }
            mRadioId = radio.getId();
            RadioBackgroundService.this.mTitle = radio.getTitle();
            // A null station, meaning the id was not in the list, keeps the previous artist and
            // icon.
            if (mStation != null) {
                RadioBackgroundService.this.mArtist = mStation.getDescr();
                RadioBackgroundService.this.mIconPath = mStation.getIconPath();
            }
            RadioBackgroundService.this.mUri = radio.getMediaUrl();
            mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
            mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
            // The statistics entity is set before playSong so that onPlay in onPrepared reports
            // against the new station.
            mStatisticsController.setStatisticsEntity(radio.getStat());
            playSong();
            sendStateChangeBroadcast();
            BusProvider.getInstance().post(new RadioEvent(Integer.parseInt(mRadioId), true));
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "failure: ", error);
            // Only the latest request, and only while nothing is playing, resets the shared model
            // and the notification to the play icon, so a failed switch does not affect a station
            // that is still playing.
            if (mCallbackRequestId == RadioBackgroundService.this.requestId && !RadioBackgroundService.this.isPlaying()) {
                OllTvApplication.mRadioModel.setPlaying(false);
                mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                if (mNotificationShowing) {
                    updateNotification();
                }
                sendStateChangeBroadcast();
            }
        }
    }

    /**
     * Increased by every station load; compared in RadioCallback to drop stale replies.
     */
    private long requestId = 0;
    /**
     * Replies under a separate action with the same extras as a state change, so a screen that has
     * just opened can read the current state without changing it.
     */
    private BroadcastReceiver mPlayerStateRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mPlayerStateRequestReceiver");
            Intent stateChangeBroadcast = new Intent("Oll.Radio.Remote.Views.Broadcast.RadioInfoutw");
            fillMainBroadcastInfo(stateChangeBroadcast);
            sendBroadcast(stateChangeBroadcast);
        }
    };

    /**
     * Marks the notification as shown before refreshing it, so the play path always posts it.
     */
    private BroadcastReceiver mPlayBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mPlayBroadcastReceiver");
            updateRadioInfo(intent);
            loadCurrentRadio();
            mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
            mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
            mNotificationShowing = true;
            updateNotification();
        }
    };

    /**
     * Checks the raw flag, so a pause request while nothing is playing changes nothing.
     */
    private BroadcastReceiver mPauseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mPauseBroadcastReceiver");
            if (RadioBackgroundService.this.isPlaying) {
                pause();
                mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                if (mNotificationShowing) {
                    updateNotification();
                }
                sendStateChangeBroadcast();
            }
        }
    };

    /**
     * A full stop also releases the player and removes the notification, but sends no state
     * broadcast.
     */
    private BroadcastReceiver mStopBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RadioBackgroundService.this.isPlaying) {
                stop();
                releasePlayer();
                if (mNotificationShowing) {
                    mNotificationManager.cancel(NOTIFY_ID);
                    mNotificationShowing = false;
                }
            }
        }
    };

    /**
     * Used by the notification's play/pause button. Creating a missing player first makes the
     * local isPlaying() follow the flag alone. Pausing updates the shared model to stopped.
     * Playing takes metadata from the intent, reloads the current station and marks the
     * notification as shown.
     */
    private BroadcastReceiver mPlayPauseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mPlayPauseBroadcastReceiver");
            if (player == null) {
                initMusicPlayer();
            }
            if (isPlaying()) {
                pause();
                OllTvApplication.mRadioModel.setPlaying(false);
                mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
                mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_play);
            } else {
                updateRadioInfo(intent);
                loadCurrentRadio();
                OllTvApplication.mRadioModel.setPlayingStation(mRadioId, true);
                mNotificationShowing = true;
                mBigRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
                mRemoteViews.setImageViewResource(R.id.notification_play_pause, R.drawable.radio_pause);
            }
            if (mNotificationShowing) {
                updateNotification();
            }
            sendStateChangeBroadcast();
        }
    };

    private BroadcastReceiver mPlayerPrevReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPrevStation();
        }
    };

    private BroadcastReceiver mPlayerNextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNextStation();
        }
    };

    /**
     * Only onStatusUpdated acts, and only while the shared cast content is 2. PLAYING and PAUSED
     * update the flag, the statistics, the state broadcast and the bus event; other player states
     * such as buffering or idle are ignored.
     */
    RemoteMediaClient.Listener remoteClientListener =
            new RemoteMediaClient.Listener() {

                @Override
                public void onPreloadStatusUpdated() {
                    Log.d(TAG, "onPreloadStatusUpdated() called with: ");
                }

                @Override
                public void onQueueStatusUpdated() {
                    Log.d(TAG, "onQueueStatusUpdated() called with: ");
                }

                @Override
                public void onMetadataUpdated() {
                    Log.d(TAG, "onMetadataUpdated() called with: ");
                }

                @Override
                public void onStatusUpdated() {
                    Log.d(TAG, "onStatusUpdated() called with: getPlayerState " + mCastSession.getRemoteMediaClient().getPlayerState());
                    if (CastState.getInstance().getCastContent() != 2) {
                        return;
                    }
                    switch (mCastSession.getRemoteMediaClient().getPlayerState()) {
                        case MediaStatus.PLAYER_STATE_PLAYING:
                            isPlaying = true;
                            mStatisticsController.onPlay();
                            sendStateChangeBroadcast();
                            if (mRadioId != null) {
                                BusProvider.getInstance().post(new RadioEvent(Integer.parseInt(mRadioId), true));
                            }
                            break;
                        case MediaStatus.PLAYER_STATE_PAUSED:
                            isPlaying = false;
                            mStatisticsController.onPlayerStop();
                            sendStateChangeBroadcast();
                            if (mRadioId != null) {
                                BusProvider.getInstance().post(new RadioEvent(Integer.parseInt(mRadioId), false));
                            }
                            break;
                    }
                }

                @Override
                public void onSendingRemoteMediaRequest() {
                    Log.d(TAG, "onSendingRemoteMediaRequest() called with: ");
                }

                @Override
                public void onAdBreakStatusUpdated() {
                    Log.d(TAG, "onAdBreakStatusUpdated() called with: ");
                }
            };

    /**
     * A RuntimeException while getting the shared Cast context is logged, leaving the cast fields
     * null; getRemoteClient and clearAll check for that. If a session already exists, its media
     * client gets the status listener at once.
     */
    private void setupCastListener() {

        try {
            mCastContext = CastContext.getSharedInstance(getApplicationContext());
            mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            if (mCastSession != null) {
                if (mCastSession.getRemoteMediaClient() != null) {
                    mCastSession.getRemoteMediaClient().addListener(remoteClientListener);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to setup Chromecast session.");
            e.printStackTrace();
        }
    }

    /**
     * Sets where playback happens: 0 for local, 1 for the cast device.
     */
    private void updatePlaybackLocation(int location) {

        mPlayerDestination = location;

    }

    /**
     * Returns null unless a session exists and is connected, which makes the remote load and pause
     * calls do nothing.
     */
    private RemoteMediaClient getRemoteClient() {
        if ((mCastSession == null) || !mCastSession.isConnected()) {
            return null;
        }
        return mCastSession.getRemoteMediaClient();
    }

    /**
     * On connect, the local notification is removed and the session is stored. stop() runs before
     * the switch to Cast so it takes the local branch: it gives up focus and resets the player.
     * Playing media is then loaded on the device, through playSong if the cover is still unknown,
     * and the local player is released either way.
     */
    private class RadioCastConnectionListener extends CastConnectionAbstractListener {

        @Override
        public void onApplicationConnected(CastSession castSession) {
            super.onApplicationConnected(castSession);
            Log.d(TAG, "onApplicationConnected() called with: castSession = [" + castSession + "]");
            if (mNotificationShowing) {
                mNotificationManager.cancel(NOTIFY_ID);
                mNotificationShowing = false;
            }
            mCastSession = castSession;
            if (isPlaying()) {
                stop();
                updatePlaybackLocation(1);
                if (mSmallCoverPath == null) {
                    playSong();
                } else {
                    loadRemoteMedia(true);
                }
            } else {
                updatePlaybackLocation(1);
            }
            releasePlayer();

            if (mCastSession.getRemoteMediaClient() != null) {
                castSession.getRemoteMediaClient().addListener(remoteClientListener);
            }
            // Marks cast content as 2 so the status listener starts mirroring the device state.
            CastState.getInstance().setCastContent(2);
        }

        /**
         * Detaches the status listener, marks playback as stopped and returns to local mode. A
         * state broadcast goes out only when the shared cast content is 2 or 0.
         */
        @Override
        public void onApplicationDisconnected(Context context) {
            Log.d(TAG, "onApplicationDisconnected() called with: ");
            if (mCastSession != null) {
                if (mCastSession.getRemoteMediaClient() != null) {
                    mCastSession.getRemoteMediaClient().removeListener(remoteClientListener);
                }
            }
            isPlaying = false;
            updatePlaybackLocation(0);
            if (CastState.getInstance().getCastContent() == 2 || CastState.getInstance().getCastContent() == 0) {
                sendStateChangeBroadcast();
            }
            super.onApplicationDisconnected(context);
        }
    }

}
