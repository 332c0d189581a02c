/*
 * Keeps the channel and program name labels of the live TV info bar, bound by ButterKnife from the
 * source view in the constructor and returned unchanged by the two getters.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class LiveTvInfoBarViewHolder {
    @InjectView(R.id.channel_name)
    TextView mChannelName;
    @InjectView(R.id.program_name)
    TextView mProgramName;

    public LiveTvInfoBarViewHolder(View source) {
        ButterKnife.inject(this, source);
    }

    public TextView getChannelName() {
        return mChannelName;
    }

    public TextView getProgramName() {
        return mProgramName;
    }
}
