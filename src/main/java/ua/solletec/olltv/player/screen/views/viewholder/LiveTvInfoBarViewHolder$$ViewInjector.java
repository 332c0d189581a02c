/*
 * Binds the channel name and program name labels of a LiveTvInfoBarViewHolder by id and clears
 * them on reset. Both lookups are required and both views are cast to TextView, so a missing id or
 * a view of another type makes inject throw an exception naming the field.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class LiveTvInfoBarViewHolder$$ViewInjector<T extends LiveTvInfoBarViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'");
        target.mChannelName = (TextView) finder.castView(view, R.id.channel_name, "field 'mChannelName'");
        view = finder.findRequiredView(source, R.id.program_name, "field 'mProgramName'");
        target.mProgramName = (TextView) finder.castView(view, R.id.program_name, "field 'mProgramName'");
    }

    @Override
    public void reset(T target) {
        target.mChannelName = null;
        target.mProgramName = null;
    }
}
