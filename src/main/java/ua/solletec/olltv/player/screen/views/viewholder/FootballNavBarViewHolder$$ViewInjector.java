/*
 * Looks up the football nav bar root, time button and football player button in the source view by
 * id and stores them on the holder as plain Views, so no cast is made and the view type is never
 * checked. All three lookups are required; a missing id makes inject throw with the field name.
 * reset sets all three back to null.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballNavBarViewHolder$$ViewInjector<T extends FootballNavBarViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.player_nav_bar_football_root, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.time_button, "field 'mTimeButton'");
        target.mTimeButton = view;
        view = finder.findRequiredView(source, R.id.football_player_button, "field 'mFootballPlayerButton'");
        target.mFootballPlayerButton = view;
    }

    @Override
    public void reset(T target) {
        target.mRoot = null;
        target.mTimeButton = null;
        target.mFootballPlayerButton = null;
    }
}
