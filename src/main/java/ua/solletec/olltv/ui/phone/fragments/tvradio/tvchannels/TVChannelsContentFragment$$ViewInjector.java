/*
 * Binds the channel fragment's view fields from a view hierarchy and clears them again. inject
 * first lets the superclass bind its own fields. It then looks up each id in source through the
 * Finder and casts the result to the field's type. reset runs the superclass reset and then nulls
 * the same fields. Most lookups are optional, so their fields stay null when the layout lacks the
 * id. Only the favourite, lock and share views are required. Ids come from two R classes.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.view.View;

import butterknife.ButterKnife;

public class TVChannelsContentFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVChannelsContentFragment> extends ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvChannelsFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the base fragment's fields before this class binds its own.
    super.inject(finder, target, source);

    View view;
    // An optional lookup gives null when the id is absent, and castView keeps that null, so the
    // field is simply left unset.
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.channel_logo, null);
    target.mChannelLogo = finder.castView(view, ua.solletec.olltv.R.id.channel_logo, "field 'mChannelLogo'");
    // This id comes from com.ukrainetv.app.R while the others come from ua.solletec.olltv.R, and
    // either must match the ids in the inflated layout.
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.play_button, null);
    target.mPlayButton = finder.castView(view, com.ukrainetv.app.R.id.play_button, "field 'mPlayButton'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.channel_header, null);
    target.mChannelHeader = finder.castView(view, ua.solletec.olltv.R.id.channel_header, "field 'mChannelHeader'");
    // A required lookup makes the finder fail, naming this field, when the view is missing, so
    // every layout used here must contain the favourite, lock and share images.
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.favorite_img, "field 'mFavoriteImg'");
    target.mFavoriteImg = finder.castView(view, ua.solletec.olltv.R.id.favorite_img, "field 'mFavoriteImg'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.lock_img, "field 'mLockImg'");
    target.mLockImg = finder.castView(view, ua.solletec.olltv.R.id.lock_img, "field 'mLockImg'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.share_img, "field 'mShareimg'");
    target.mShareimg = finder.castView(view, ua.solletec.olltv.R.id.share_img, "field 'mShareimg'");
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.progressBar, null);
    target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.root_view, null);
    target.root = finder.castView(view, ua.solletec.olltv.R.id.root_view, "field 'root'");
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.scheduleList, null);
    target.scheduleListView = finder.castView(view, com.ukrainetv.app.R.id.scheduleList, "field 'scheduleListView'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.tv_description, null);
    target.mContentText = finder.castView(view, ua.solletec.olltv.R.id.tv_description, "field 'mContentText'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.tabs, null);
    target.mTabs = finder.castView(view, ua.solletec.olltv.R.id.tabs, "field 'mTabs'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.category, null);
    target.category = finder.castView(view, ua.solletec.olltv.R.id.category, "field 'category'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.channel_description, null);
    target.channelDescription = finder.castView(view, ua.solletec.olltv.R.id.channel_description, "field 'channelDescription'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.channel_description_root, null);
    target.mChannelDescriptionRoot = finder.castView(view, ua.solletec.olltv.R.id.channel_description_root, "field 'mChannelDescriptionRoot'");
  }

  @Override public void reset(T target) {
    // Clearing every bound field after the superclass reset leaves the fragment holding no views
    // from the destroyed hierarchy.
    super.reset(target);

    target.mChannelLogo = null;
    target.mPlayButton = null;
    target.mChannelHeader = null;
    target.mFavoriteImg = null;
    target.mLockImg = null;
    target.mShareimg = null;
    target.progressBar = null;
    target.root = null;
    target.scheduleListView = null;
    target.mContentText = null;
    target.mTabs = null;
    target.category = null;
    target.channelDescription = null;
    target.mChannelDescriptionRoot = null;
  }
}
