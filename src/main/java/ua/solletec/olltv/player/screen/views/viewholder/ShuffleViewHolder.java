/*
 * Gives access to the shuffle control's repeat and random views and its root. All three are
 * required and are injected from the view passed to the constructor, and construction throws if
 * any of them is missing.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class ShuffleViewHolder {
    @InjectView(R.id.random)
    View random;
    @InjectView(R.id.repeat)
    View repeat;
    @InjectView(R.id.player_control_shuffle_root)
    View mRoot;

    public ShuffleViewHolder(View root) {
        ButterKnife.inject(this, root);
    }

    public View getRepeat() {
        return repeat;
    }

    public View getRandom() {
        return random;
    }

    public View root() {
        return mRoot;
    }
}
