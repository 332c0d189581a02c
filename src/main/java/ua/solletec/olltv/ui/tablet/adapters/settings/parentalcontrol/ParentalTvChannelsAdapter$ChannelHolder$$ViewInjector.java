/*
 * Binds the views of a channel row into a ChannelHolder's fields and releases them again on reset.
 * The base parental-item injector runs first, then each id is looked up with findRequiredView,
 * which makes ButterKnife raise an error naming the field if the inflated layout lacks that id, so
 * no field is silently left null. castView then assigns the view with the field's declared type.
 * reset mirrors inject: it calls the base reset, then nulls the seven fields so the holder keeps
 * no references to its views.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalTvChannelsAdapter$ChannelHolder$$ViewInjector<T extends ParentalTvChannelsAdapter.ChannelHolder> extends ParentalSettingsAdapter$ParentalItemHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base injector binds the inherited holder views before the channel-specific fields below.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.number_of_chanel, "field 'mNumberOfElement'");
    target.mNumberOfElement = finder.castView(view, R.id.number_of_chanel, "field 'mNumberOfElement'");
    view = finder.findRequiredView(source, R.id.chanel_image, "field 'mChannelIcon'");
    target.mChannelIcon = finder.castView(view, R.id.chanel_image, "field 'mChannelIcon'");
    view = finder.findRequiredView(source, R.id.fav_img, "field 'mFavIcon'");
    target.mFavIcon = finder.castView(view, R.id.fav_img, "field 'mFavIcon'");
    view = finder.findRequiredView(source, R.id.first_text_line, "field 'mFirstTextLine'");
    target.mFirstTextLine = finder.castView(view, R.id.first_text_line, "field 'mFirstTextLine'");
    view = finder.findRequiredView(source, R.id.second_text_line, "field 'mSecondTextLine'");
    target.mSecondTextLine = finder.castView(view, R.id.second_text_line, "field 'mSecondTextLine'");
    view = finder.findRequiredView(source, R.id.now_shows_time, "field 'mNowTime'");
    target.mNowTime = finder.castView(view, R.id.now_shows_time, "field 'mNowTime'");
    view = finder.findRequiredView(source, R.id.next_shows_time, "field 'mNextTime'");
    target.mNextTime = finder.castView(view, R.id.next_shows_time, "field 'mNextTime'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mNumberOfElement = null;
    target.mChannelIcon = null;
    target.mFavIcon = null;
    target.mFirstTextLine = null;
    target.mSecondTextLine = null;
    target.mNowTime = null;
    target.mNextTime = null;
  }
}
