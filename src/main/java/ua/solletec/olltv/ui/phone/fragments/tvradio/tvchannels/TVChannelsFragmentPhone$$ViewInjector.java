/*
 * Binds the fragment's channel list and root layout from an inflated view by id, failing with the
 * named field when a view is missing or has the wrong type.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVChannelsFragmentPhone$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVChannelsFragmentPhone> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.channels_list, "field 'channelList'");
        target.channelList = (ListView) finder.castView(view, R.id.channels_list, "field 'channelList'");
        view = (View) finder.findRequiredView(source, R.id.content_root, "field 'mRoot'");
        target.mRoot = (RelativeLayout) finder.castView(view, R.id.content_root, "field 'mRoot'");
    }

    /**
     * Nulls both bound fields, so inject must run again before channelList or mRoot is read.
     */
    @Override public void reset(T target) {
        target.channelList = null;
        target.mRoot = null;
    }
}
