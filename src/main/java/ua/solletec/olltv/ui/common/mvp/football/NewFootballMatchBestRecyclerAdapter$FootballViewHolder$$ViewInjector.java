/*
 * Binds the views of a NewFootballMatchBestRecyclerAdapter.FootballViewHolder through ButterKnife:
 * inject looks up each id under source, casts it and stores it in the matching holder field, and
 * reset clears all six fields.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class NewFootballMatchBestRecyclerAdapter$FootballViewHolder$$ViewInjector<T extends NewFootballMatchBestRecyclerAdapter.FootballViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups fail with the quoted field description when the id is missing, so five
        // of the six views must be in the layout.
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
        view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
        target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
        view = finder.findRequiredView(source, R.id.mark_container, "field 'mMark'");
        target.mMark = finder.castView(view, R.id.mark_container, "field 'mMark'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // Trolley is the one optional view; when it is absent the lookup gives null and mTrolley
        // ends up null.
        view = finder.findOptionalView(source, R.id.trolley, null);
        target.mTrolley = finder.castView(view, R.id.trolley, "field 'mTrolley'");
        view = finder.findRequiredView(source, R.id.play, "field 'play'");
        target.play = finder.castView(view, R.id.play, "field 'play'");
    }

    @Override public void reset(T target) {
        target.mRoot = null;
        target.mPoster = null;
        target.mMark = null;
        target.mTitle = null;
        target.mTrolley = null;
        target.play = null;
    }
}
