/*
 * Binds the views of RadioContentFragment's layout into its fields and later clears them. inject
 * looks up each id in the source through the ButterKnife Finder and casts the view to the field's
 * type, and reset nulls the same eleven fields. Only mBackground is looked up as required. The
 * other ten use optional lookups and are left null when the layout has no such id, so code using
 * them must allow for null.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.radio;

import android.view.View;

public class RadioContentFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.tvradio.radio.RadioContentFragment> extends Object implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.radio_song_name, null);
    target.songName = finder.castView(view, ua.solletec.olltv.R.id.radio_song_name, "field 'songName'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.channel_header, null);
    target.channelName = finder.castView(view, ua.solletec.olltv.R.id.channel_header, "field 'channelName'");
    // Some ids come from com.ukrainetv.app.R and others from ua.solletec.olltv.R, matching the
    // @InjectView annotations on the fragment's fields.
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.play_button, null);
    target.playButton = finder.castView(view, com.ukrainetv.app.R.id.play_button, "field 'playButton'");
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.progressBar, null);
    target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.radio_description, null);
    target.mDescription = finder.castView(view, ua.solletec.olltv.R.id.radio_description, "field 'mDescription'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.radio_volume_controller, null);
    target.mVolumeController = finder.castView(view, ua.solletec.olltv.R.id.radio_volume_controller, "field 'mVolumeController'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.root_view, null);
    target.root = finder.castView(view, ua.solletec.olltv.R.id.root_view, "field 'root'");
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.scheduleList, null);
    target.scheduleListView = finder.castView(view, com.ukrainetv.app.R.id.scheduleList, "field 'scheduleListView'");
    // A required lookup, matching the one field without @Optional. Finder fails here with the
    // given field description when the layout lacks radio_background, instead of leaving null.
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.radio_background, "field 'mBackground'");
    target.mBackground = finder.castView(view, ua.solletec.olltv.R.id.radio_background, "field 'mBackground'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.channel_logo, null);
    target.mChannelLogo = finder.castView(view, ua.solletec.olltv.R.id.channel_logo, "field 'mChannelLogo'");
    view = finder.findOptionalView(source, ua.solletec.olltv.R.id.fav_img, null);
    target.favImage = finder.castView(view, ua.solletec.olltv.R.id.fav_img, "field 'favImage'");
  }

  /**
   * Nulls every field that inject sets, so the target stops holding views of a layout it no longer
   * shows.
   */
  @Override public void reset(T target) {
    target.songName = null;
    target.channelName = null;
    target.playButton = null;
    target.progressBar = null;
    target.mDescription = null;
    target.mVolumeController = null;
    target.root = null;
    target.scheduleListView = null;
    target.mBackground = null;
    target.mChannelLogo = null;
    target.favImage = null;
  }
}
