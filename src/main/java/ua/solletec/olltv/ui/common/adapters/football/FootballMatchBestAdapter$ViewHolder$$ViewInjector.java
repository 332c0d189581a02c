/*
 * Binds the views of one highlight row into a FootballMatchBestAdapter.ViewHolder, and clears them
 * again in reset. Poster, mark container and title are required, so inject fails if the source
 * view lacks any of them. Trolley and play button are optional and are left null when absent. Play
 * button uses com.ukrainetv.app.R; the others use the local R.
 */
package ua.solletec.olltv.ui.common.adapters.football;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballMatchBestAdapter$ViewHolder$$ViewInjector<T extends FootballMatchBestAdapter.ViewHolder>
    implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
        target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
        view = finder.findRequiredView(source, R.id.mark_container, "field 'mMark'");
        target.mMark = finder.castView(view, R.id.mark_container, "field 'mMark'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findOptionalView(source, R.id.trolley, null);
        target.mTrolley = finder.castView(view, R.id.trolley, "field 'mTrolley'");
        view = finder.findOptionalView(source, com.ukrainetv.app.R.id.play_button, null);
        target.mPlay = finder.castView(view, com.ukrainetv.app.R.id.play_button, "field 'mPlay'");
    }

    /**
     * After reset the holder must be injected again before its views are used.
     */
    @Override
    public void reset(T target) {
        target.mPoster = null;
        target.mMark = null;
        target.mTitle = null;
        target.mTrolley = null;
        target.mPlay = null;
    }
}
