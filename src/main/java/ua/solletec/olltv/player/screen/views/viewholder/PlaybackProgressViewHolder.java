/*
 * Holds the player's progress views found under a root view that it keeps for its whole life. The
 * constructor injects the fields, and reInjectView rebinds them from the same root. The seek bar
 * and the two time labels are not read from fields: each getter call looks them up by id under the
 * saved root, so they reflect the root's current children.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ua.solletec.olltv.R;

public class PlaybackProgressViewHolder {
    @InjectView(R.id.play_bar)
    @Optional
    View mRoot;
    @InjectView(R.id.seekbar_container)
    @Optional
    ViewGroup mSeekbarContainer;
    @InjectView(R.id.progress_container)
    View mProgressContainer;
    @InjectView(R.id.media_controller_progress)
    SeekBar mProgressBar;
    @InjectView(R.id.playbar_top_title)
    @Optional
    TextView mTopTitle;
    @InjectView(R.id.playbar_bottom_title)
    @Optional
    TextView mBottomTitle;
    /**
     * Kept so that reInjectView and the id lookups search the same root the constructor was given.
     */
    private final View mSavedRoot;

    public PlaybackProgressViewHolder(View root) {
        mSavedRoot = root;
        ButterKnife.inject(this, root);
    }

    // drops the current bindings and injects the views again from the saved root
    public void reInjectView() {
        ButterKnife.reset(this);
        ButterKnife.inject(this, mSavedRoot);
    }

    public View progressContainer() {
        return mProgressContainer;
    }

    public SeekBar progressBar() {
        return (SeekBar) mSavedRoot.findViewById(R.id.media_controller_progress);
    }

    /**
     * findViewById returns null when no view with this id is under the saved root, so callers of
     * this method and endTime must allow for null.
     */
    public TextView currentTime() {
        return (TextView) mSavedRoot.findViewById(R.id.current_time);
    }

    public TextView endTime() {
        return (TextView) mSavedRoot.findViewById(R.id.total_time);
    }

    @Nullable
    public TextView topTitle() {
        return mTopTitle;
    }

    @Nullable
    public TextView bottomTitle() {
        return mBottomTitle;
    }

    @Nullable
    public View root() {
        return mRoot;
    }

    @Nullable
    public ViewGroup getSeekbarContainer() {
        return mSeekbarContainer;
    }
}
