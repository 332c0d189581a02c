/*
 * Binds the seven views of one parental-control channel row to the holder's fields and clears them
 * in reset. Each view is looked up by id in source, cast to the field's type and stored; an absent
 * view raises an error quoting the field name.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalTvChannelsPhoneAdapter$ChannelHolder$$ViewInjector<T extends ua.solletec.olltv.ui.phone.adapters.settings.ParentalTvChannelsPhoneAdapter.ChannelHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The ids do not all echo the field names: chanel_image fills channelIcon and fav_img
        // fills favIcon.
        view = (View)finder.findRequiredView(source, R.id.chanel_image, "field 'channelIcon'");
        target.channelIcon = finder.castView(view, R.id.chanel_image, "field 'channelIcon'");
        view = (View)finder.findRequiredView(source, R.id.fav_img, "field 'favIcon'");
        target.favIcon = finder.castView(view, R.id.fav_img, "field 'favIcon'");
        view = (View)finder.findRequiredView(source, R.id.first_text_line, "field 'firstTextLine'");
        target.firstTextLine = finder.castView(view, R.id.first_text_line, "field 'firstTextLine'");
        view = (View)finder.findRequiredView(source, R.id.second_text_line, "field 'secondTextLine'");
        target.secondTextLine = finder.castView(view, R.id.second_text_line, "field 'secondTextLine'");
        view = (View)finder.findRequiredView(source, R.id.llSeparator, "field 'llSeparator'");
        target.llSeparator = finder.castView(view, R.id.llSeparator, "field 'llSeparator'");
        // lock_img fills ivRemove, the tap target that toggles a channel's protection in the
        // adapter.
        view = (View)finder.findRequiredView(source, R.id.lock_img, "field 'ivRemove'");
        target.ivRemove = finder.castView(view, R.id.lock_img, "field 'ivRemove'");
        view = (View)finder.findRequiredView(source, R.id.llRow, "field 'llRow'");
        target.llRow = finder.castView(view, R.id.llRow, "field 'llRow'");
    }

    @Override
    public void reset(T target) {
        target.channelIcon = null;
        target.favIcon = null;
        target.firstTextLine = null;
        target.secondTextLine = null;
        target.llSeparator = null;
        target.ivRemove = null;
        target.llRow = null;
    }
}
