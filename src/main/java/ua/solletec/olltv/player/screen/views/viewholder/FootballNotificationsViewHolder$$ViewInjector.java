/*
 * Binds the top bar and the top and bottom notification containers for a
 * FootballNotificationsViewHolder. The top bar stays a plain View, while both notification ids are
 * cast to ViewGroup, so placing a non-container view at either id fails the cast with an exception
 * naming the field. All three lookups are required, and reset clears the three fields.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballNotificationsViewHolder$$ViewInjector<T extends FootballNotificationsViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
        target.mTopBar = view;
        view = finder.findRequiredView(source, R.id.top_notification_view_stub, "field 'mTopNotification'");
        target.mTopNotification = (ViewGroup) finder.castView(view, R.id.top_notification_view_stub, "field 'mTopNotification'");
        view = finder.findRequiredView(source, R.id.bottom_notification_view_stub, "field 'mBottomNotification'");
        target.mBottomNotification = (ViewGroup) finder.castView(view, R.id.bottom_notification_view_stub, "field 'mBottomNotification'");
    }

    @Override
    public void reset(T target) {
        target.mTopBar = null;
        target.mTopNotification = null;
        target.mBottomNotification = null;
    }
}
