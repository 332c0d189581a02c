/*
 * Abstract base for the phone video-library screens. onCreateView inflates the shared grid layout,
 * binds its views, and builds a PlayerLauncher and a FloatingButtonsManager anchored on the
 * content root. It also implements the GenresNavigationHolder calls on the genres header. The host
 * activity must implement RootHolder: onAttach casts it, and the fragment uses it for progress and
 * tab display. Subclasses supply updateVisibility and swapData, and read their request parameters
 * through getStringParam.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public abstract class VLPhoneFragment extends PhoneFragment implements FloatingButtonsContainer, GenresNavigationHolder {

    /**
     * Callbacks the host activity provides so fragments can show or hide the shared progress bar
     * and the tabs.
     */
    public interface RootHolder {
        public void showProgressBar();
        public void hideProgressBar();

        public void showTabs();
    }

    @InjectView(R.id.video_library_grid)
    protected GridView mVideoLibraryGrid;

    @InjectView(R.id.content_root)
    protected RelativeLayout mRelativeRoot;

    @InjectView(R.id.no_fav_root)
    protected RelativeLayout mNoFavRoot;

    protected TextView mGenreName;

    /**
     * Looked up by id in onCreateView rather than injected; the genres setters below depend on it
     * being found.
     */
    View mGenresTop;
    @InjectView(R.id.upsell_layout)
    @Optional
    protected RelativeLayout mUpsellLayout;
    @InjectView(R.id.star_at_genres_top)
    @Optional
    protected View starForFavorites;


    public final static String sTitle = "TITLE";

    protected FloatingButtonsManager mFloatingButtonsManager;
    protected PlayerLauncher mPlayerLauncher;

    protected ArrayList<ChannelVideoItemEntity> mVideos;
    protected NetworkManager mNetworkManager;
    protected RootHolder mRootHolder;

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_video_library_phone, container, false);
        ButterKnife.inject(this, view);
        // setGenresTitle, setGenresClickListener and setGenresVisible use these two views, so the
        // layout must contain both ids.
        mGenresTop = view.findViewById(R.id.video_library_genres_top);
        mGenreName = (TextView) view.findViewById(R.id.genre_name);

        mPlayerLauncher = new PlayerLauncher();
        // The manager is anchored on mRelativeRoot, so injection must already have run at this
        // point.
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRelativeRoot ,mPlayerLauncher);

        // mRootHolder is normally set because onAttach runs before onCreateView; the check only
        // avoids a crash when it is not.
        if (mRootHolder != null) {
            mRootHolder.showProgressBar();
        }
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // An activity that does not implement RootHolder makes this cast throw when the fragment
        // attaches.
        mRootHolder = (RootHolder) context;
    }

    protected abstract void updateVisibility();

    protected abstract void swapData();

    @Override
    @Nullable
    protected String getStringParam(String paramName) {
        // Returns null both when the fragment has no arguments and when the key is missing, so
        // callers treat the two cases the same.
        String value = null;
        Bundle args = getArguments();
        if (args != null) {
            value = args.getString(paramName);
        }
        return value;
    }

    @Override
    public void setGenresTitle(String title) {
        mGenreName.setText(title);
    }

    @Override
    public void setGenresClickListener(View.OnClickListener listener) {
        mGenresTop.setOnClickListener(listener);
    }

    @Override
    public void setGenresVisible() {
        mGenresTop.setVisibility(View.VISIBLE);
    }
}
