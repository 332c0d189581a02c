/*
 * Binds the phone match card's tournament name and HD badge views to their fields after the parent
 * injector binds the shared fields, and reset clears them again so the views are not held after
 * the view is destroyed.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

import ua.solletec.olltv.ui.common.fragments.football.FootballMatchCardFragment$$ViewInjector;

public class FootballMatchCardFragmentPhone$$ViewInjector<T extends FootballMatchCardFragmentPhone> extends FootballMatchCardFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // findRequiredView throws if the id is missing from the layout, and the "field
        // 'mTourNumber'" text names the field in that error.
        view = finder.findRequiredView(source, R.id.tournament_name, "field 'mTourNumber'");
        target.mTourNumber = finder.castView(view, R.id.tournament_name, "field 'mTourNumber'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.hd_mark, "field 'mHdMark'");
        target.mHdMark = finder.castView(view, ua.solletec.olltv.R.id.hd_mark, "field 'mHdMark'");
    }

    @Override
    public void reset(T target) {
        // The parent fields are cleared first, then the two fields bound in inject above.
        super.reset(target);

        target.mTourNumber = null;
        target.mHdMark = null;
    }
}
