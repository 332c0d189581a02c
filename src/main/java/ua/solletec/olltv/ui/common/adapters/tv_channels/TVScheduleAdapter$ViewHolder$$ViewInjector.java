/*
 * Looks up each view of a schedule row by its resource id, casts it to the holder field's type and
 * stores it on the ViewHolder; reset nulls the same eight fields so the holder stops pointing at
 * those views. Every view is required, so a row layout lacking any of these ids fails at inject
 * time instead of leaving a null field behind.
 */
package ua.solletec.olltv.ui.common.adapters.tv_channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVScheduleAdapter$ViewHolder$$ViewInjector<T extends TVScheduleAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.online_mark, "field 'mOnlineMark'");
        // castView converts the found view to the field's declared type, here an ImageView; the
        // same id and label are passed again so a type mismatch is reported against this field.
        target.mOnlineMark = finder.castView(view, R.id.online_mark, "field 'mOnlineMark'");
        view = finder.findRequiredView(source, R.id.channel_time, "field 'mChannelTime'");
        target.mChannelTime = finder.castView(view, R.id.channel_time, "field 'mChannelTime'");
        view = finder.findRequiredView(source, R.id.channel_image, "field 'mChannelImage'");
        target.mChannelImage = finder.castView(view, R.id.channel_image, "field 'mChannelImage'");
        view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'");
        target.mChannelName = finder.castView(view, R.id.channel_name, "field 'mChannelName'");
        view = finder.findRequiredView(source, R.id.info_mark, "field 'mInfoMark'");
        target.mInfoMark = finder.castView(view, R.id.info_mark, "field 'mInfoMark'");
        view = finder.findRequiredView(source, R.id.channel_description, "field 'mChannelDescription'");
        target.mChannelDescription = finder.castView(view, R.id.channel_description, "field " +
                "'mChannelDescription'");
        view = finder.findRequiredView(source, R.id.info_mark_wrapper, "field 'mInfoMarkWrapper'");
        target.mInfoMarkWrapper = finder.castView(view, R.id.info_mark_wrapper, "field " +
                "'mInfoMarkWrapper'");
        view = finder.findRequiredView(source, R.id.channel_image_wrapper, "field " +
                "'channelImageWrapper'");
        target.channelImageWrapper = finder.castView(view, R.id.channel_image_wrapper, "field " +
                "'channelImageWrapper'");

    }

    @Override public void reset(T target) {
        // Leaves the holder unusable until inject runs again; only the references are dropped, the
        // views themselves are untouched.
        target.mOnlineMark = null;
        target.mChannelTime = null;
        target.mChannelImage = null;
        target.mChannelName = null;
        target.mInfoMark = null;
        target.mChannelDescription = null;
        target.mInfoMarkWrapper = null;
        target.channelImageWrapper = null;
    }
}
