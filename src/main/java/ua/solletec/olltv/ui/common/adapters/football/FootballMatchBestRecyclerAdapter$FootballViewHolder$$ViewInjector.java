/*
 * Binds the row views of a FootballMatchBestRecyclerAdapter.FootballViewHolder, and clears them in
 * reset. Root, poster, mark container and title must all be in the source view or inject fails.
 * The trolley is optional and becomes null when the layout lacks it. The holder's constructor sets
 * a click listener on the root right after injection, so it relies on that field being filled.
 */
package ua.solletec.olltv.ui.common.adapters.football;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballMatchBestRecyclerAdapter$FootballViewHolder$$ViewInjector<T extends FootballMatchBestRecyclerAdapter.FootballViewHolder>
    implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
        view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
        target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
        view = finder.findRequiredView(source, R.id.mark_container, "field 'mMark'");
        target.mMark = finder.castView(view, R.id.mark_container, "field 'mMark'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findOptionalView(source, R.id.trolley, null);
        target.mTrolley = finder.castView(view, R.id.trolley, "field 'mTrolley'");
    }

    /**
     * Once reset, the holder must be injected again before its views are used.
     */
    @Override
    public void reset(T target) {
        target.mRoot = null;
        target.mPoster = null;
        target.mMark = null;
        target.mTitle = null;
        target.mTrolley = null;
    }
}
