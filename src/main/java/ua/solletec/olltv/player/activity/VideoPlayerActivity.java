/*
 * Hosts a full-screen player fragment and acts as the host object the BasePlayerFragment callback
 * interfaces expect, finishing itself when playback completes. onCreate reads whether the launch
 * came from the cast proxy, builds the cast route button and selector, and only then attaches the
 * fragment. That order means the button already exists when commitNow runs the fragment's
 * lifecycle, so a fragment asking its host for it does not get null. onResume registers this
 * activity as the application's current activity.
 */
package ua.solletec.olltv.player.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.util.Log;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.MediaRouteButtonHolder;
import ua.solletec.olltv.player.fragment.BasePlayerFragment;
import ua.solletec.olltv.player.fragment.FullscreenPlayerFragment;

public class VideoPlayerActivity extends FragmentActivity implements BasePlayerFragment.PlaybackFinishedCallback,
        BasePlayerFragment.VolumeSteamController, BasePlayerFragment.WindowHolder, BasePlayerFragment.BackPressCallback,
        MediaRouteButtonHolder {

    private static final String TAG = "VideoPlayerActivity";
    private boolean mIsStartedFromCastProxyActivity;
    private MediaRouteButton mRouteButton;
    private MediaRouteSelector mMediaRouteSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        Log.d(TAG, "onCreate: ");
        // The launching intent must carry extras; a missing flag defaults to false.
        mIsStartedFromCastProxyActivity = getIntent().getExtras().getBoolean("loaded_from_cast", false);
        createMediaRouteButton();
        attachFragment();
    }

    private void attachFragment() {
        Bundle bundle;
        // Without a "data.bundle" extra, the fragment still gets a fresh bundle that carries only
        // the cast flag.
        if (getBundle() != null) {
            bundle = getBundle();
        } else {
            bundle = new Bundle();
        }
        BasePlayerFragment fragment = new FullscreenPlayerFragment();
        bundle.putBoolean("loaded_from_cast", mIsStartedFromCastProxyActivity);
        fragment.setArguments(bundle);
        // commitNow adds the fragment synchronously, so it is attached before onCreate returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commitNow();
    }

    private Bundle getBundle() {
        return getIntent().getBundleExtra("data.bundle") == null ? null : getIntent().getBundleExtra(
                "data.bundle");
    }

    @Override
    public void onPlaybackCompleted() {
        // Playback completion ends the activity.
        finish();
    }

    @Override
    public void createMediaRouteButton() {
        // The selector limits routes to cast receivers for the application id stored in the app_id
        // string resource.
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(getResources().getString(R.string.app_id)))
                .build();
        mRouteButton = new MediaRouteButton(this);
        // The button is wired to the cast framework through the application context; the selector
        // built above is not passed in and is only handed out through getMediaRouteSelector.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mRouteButton);
    }

    @Override
    public MediaRouteButton getMediaRouteButton() {
        return mRouteButton;
    }

    @Override
    public MediaRouteSelector getMediaRouteSelector() {
        return mMediaRouteSelector;
    }

    @Override
    protected void onResume() {
        super.onResume();
        OllTvApplication.setCurrentActivity(this);
    }
}
