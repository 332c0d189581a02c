/*
 * Holds the playback button views found under a root view and returns them through typed getters.
 * The constructor fills every field through the matching $$ViewInjector. Play/pause and previous
 * must exist. Next, the fast-forward container and text, and the behind-time label are null when
 * the root lacks them.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ua.solletec.olltv.R;

public class PlayButtonsViewHolder {
    @InjectView(R.id.play_pause)
    ImageButton mPlayPause;
    @InjectView(R.id.prev)
    ImageButton mPrevious;
    @Optional
    @InjectView(R.id.next)
    ImageButton mNext;
    @Optional
    @InjectView(R.id.ffwd_container)
    ViewGroup mFfwd;
    @Optional
    @InjectView(R.id.ffwd_text)
    View mFfwdText;
    @Optional
    @InjectView(R.id.behind_time)
    TextView mBehindTime;

    /**
     * Throws if the root lacks the play/pause or previous view.
     */
    public PlayButtonsViewHolder(View root) {
        ButterKnife.inject(this, root);
    }

    public ImageButton playPause() {
        return mPlayPause;
    }

    public ImageButton previous() {
        return mPrevious;
    }

    @Nullable
    public ImageButton next() {
        return mNext;
    }

    @Nullable
    public ViewGroup ffwd() {
        return mFfwd;
    }

    @Nullable
    public View ffwdText() {
        return mFfwdText;
    }

    @Nullable
    public TextView behindTime() {
        return mBehindTime;
    }
}
