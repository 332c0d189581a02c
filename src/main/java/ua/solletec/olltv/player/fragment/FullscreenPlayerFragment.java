/*
 * Full-screen player screen built on the base player fragment. onCreate reads whether it was
 * opened through the cast proxy activity and sets window flags, which onDestroy removes again.
 * onViewCreated then loads video data and adds the cast route button. Tapping the video toggles
 * the player bars, and hiding or showing them also hides or shows the system bars. The full-screen
 * toggle and share bar appear only in landscape.
 */
package ua.solletec.olltv.player.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.DeviceDetector;
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.sdk.trigger.CountDownTrigger;

public class FullscreenPlayerFragment extends BasePlayerFragment {

    private static final String TAG = "FullscreenPlayerFragmen";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast-proxy flag set in onCreate, which runs earlier, decides whether null is passed
        // instead of the fragment arguments.
        loadVideoDataFromBundle(mIsStartedFromCastProxyActivity ? null : getArguments());
        addMediaRouteButtonToView();
    }

    @Override
    protected void processLoadedData() {
        super.processLoadedData();
        // The surface is forced into full-screen mode only after the base class has handled the
        // loaded data.
        videoSurface.setAlwaysFullscreen(true);
    }

    @Override
    protected void back() {
        // Without a registered callback, back does nothing.
        if (mBackPressCallback != null) {
            mBackPressCallback.onBackPressed();
        }
    }

    @Override
    protected void updateVisibilityForCurrentConfiguration() {
        // Any orientation other than landscape counts as portrait here.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mFullScreen.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        // The share bar may be absent from the layout.
        if (mShareBarRoot != null) {
            mShareBarRoot.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
        // The volume presenter is told separately from the mPresenters list, with the same
        // arguments.
        mVolumePresenter.onOrientationChange(isLandscape, false);
        for (Presenter presenter : mPresenters) {
            presenter.onOrientationChange(isLandscape, false);
        }
    }

    /**
     * Clicks are ignored until the playback controller is ready. The activated state marks
     * full-screen crop, so an activated button switches to wide screen and then becomes
     * deactivated, and the reverse.
     */
    private View.OnClickListener cropScreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlaybackController.isReady()) {
                if (mFullScreen.isActivated()) {
                    setWideScreen();
                } else {
                    setFullScreen();
                }
                mFullScreen.setActivated(!mFullScreen.isActivated());
            }
        }
    };

    @Override
    protected void setTopBarTopMargin(RelativeLayout.LayoutParams topBarParams) {
        topBarParams.topMargin = getStatusBarHeight();
    }

    @Override
    protected void showCastButton() {
        // Works only while the fragment is attached, since it needs the context and views.
        if (isAdded()) {
            Log.d(TAG, "showCastButton: ");
            // On smart devices the volume bar's right margin is widened to make room for the cast
            // button.
            if (new DeviceDetector().isSmart(getContext())) {
                changeVolumeSeekBarMargin(R.dimen.player_vertical_volume_right_margin_with_cast);
            }
            mBottomBar.findViewById(R.id.media_route_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void processVideoSurfaceClick() {
        if (mBarsAreVisible) {
            hideBars();
        } else {
            showBars();
        }
    }

    @Override
    protected boolean isMiniPlayer() {
        return false;
    }

    @Override
    protected void setFullScreenListener() {
        mFullScreen.setOnClickListener(cropScreenListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, because getBoolean is called without a null check; a missing
        // key means false.
        mIsStartedFromCastProxyActivity = getArguments().getBoolean("loaded_from_cast", false);
        setWindowFlags();
        // Starts with the system navigation hidden whenever the player bars begin hidden.
        if (!mBarsAreVisible) {
            hideNavigation();
        }
    }

    @Override
    protected void initStartPlayerTrigger() {
        mStartPlayerTrigger = new CountDownTrigger(2, mStartPlayerEvent);
    }

    @Override
    protected void hideBars() {
        super.hideBars();
        // Hiding the player bars also hides the system navigation; showBars mirrors this by
        // restoring the status and navigation bars.
        hideNavigation();
    }

    @Override
    @Subscribe
    public void processSeekBarTouchEvent(SeekBarTouchEvent event) {
        processSeekBarTouchEvents(event.getPressing());
    }

    @Override
    protected void showBars() {
        super.showBars();
        showStatusAndNavigationBars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the window flags applied in onCreate.
        removeWindowFlags();
    }

}
