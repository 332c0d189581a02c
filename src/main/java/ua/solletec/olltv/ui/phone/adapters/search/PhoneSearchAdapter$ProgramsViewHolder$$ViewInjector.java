/*
 * Binds the five views of a program search row into a ProgramsViewHolder, and clears them on
 * reset. Each lookup by id is followed by a cast to the field's declared type. A missing id fails
 * at the lookup, and a view of another class under a known id fails at the cast.
 */
package ua.solletec.olltv.ui.phone.adapters.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PhoneSearchAdapter$ProgramsViewHolder$$ViewInjector<T extends PhoneSearchAdapter.ProgramsViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The first three ids are the same ones the channel row uses, so both layouts share them
        // while the holders stay separate types; program_time and channel_name belong to this row
        // alone.
        view = finder.findRequiredView(source, R.id.channel_logo, "field 'channelLogo'");
        target.channelLogo = finder.castView(view, R.id.channel_logo, "field 'channelLogo'");
        view = finder.findRequiredView(source, R.id.online_mark, "field 'onlineMark'");
        target.onlineMark = finder.castView(view, R.id.online_mark, "field 'onlineMark'");
        view = finder.findRequiredView(source, R.id.top_line, "field 'topLineText'");
        target.topLineText = finder.castView(view, R.id.top_line, "field 'topLineText'");
        view = finder.findRequiredView(source, R.id.program_time, "field 'time'");
        target.time = finder.castView(view, R.id.program_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
        target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
    }

    @Override public void reset(T target) {
        target.channelLogo = null;
        target.onlineMark = null;
        target.topLineText = null;
        target.time = null;
        target.channelName = null;
    }
}
