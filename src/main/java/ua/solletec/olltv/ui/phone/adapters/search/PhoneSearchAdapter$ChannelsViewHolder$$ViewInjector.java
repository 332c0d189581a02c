/*
 * Binds the four views of a channel search row into a ChannelsViewHolder, and unbinds them again.
 * inject finds each view by id in source and casts it to the type of its field. reset clears the
 * same fields so the holder no longer refers to the row's views.
 */
package ua.solletec.olltv.ui.phone.adapters.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PhoneSearchAdapter$ChannelsViewHolder$$ViewInjector<T extends PhoneSearchAdapter.ChannelsViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is not in
        // source, so the channel row layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.channel_logo, "field 'channelLogo'");
        target.channelLogo = finder.castView(view, R.id.channel_logo, "field 'channelLogo'");
        view = finder.findRequiredView(source, R.id.online_mark, "field 'onlineMark'");
        target.onlineMark = finder.castView(view, R.id.online_mark, "field 'onlineMark'");
        view = finder.findRequiredView(source, R.id.top_line, "field 'topLineText'");
        target.topLineText = finder.castView(view, R.id.top_line, "field 'topLineText'");
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLineText'");
        target.bottomLineText = finder.castView(view, R.id.bottom_line, "field 'bottomLineText'");
    }

    @Override public void reset(T target) {
        target.channelLogo = null;
        target.onlineMark = null;
        target.topLineText = null;
        target.bottomLineText = null;
    }
}
