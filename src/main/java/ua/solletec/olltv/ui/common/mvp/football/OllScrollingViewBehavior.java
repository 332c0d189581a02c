/*
 * Extends the design library's scrolling view behavior so that the match info header shrinks while
 * the app bar moves. On each dependent view change it looks up the fragment in
 * fragment_placeholder. Only for a KtFootballMatchCardFragment does it scale four header views
 * from base values held by MatchInfoInitValuesSingleton. The scale factor comes from the
 * dependency's Y measured against the default action bar height, and the normal scrolling behavior
 * always runs afterwards.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ua.solletec.olltv.R;

public class OllScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    private static final String TAG = OllScrollingViewBehavior.class.getSimpleName();

    private Context context;
    /**
     * Default action bar height in pixels, used as the full travel of the app bar in
     * getScaleFactor.
     */
    private float MAX_APP_BAR_SIZE;
    private MatchInfoInitValuesSingleton initViewValuesHolder;

    public OllScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        MAX_APP_BAR_SIZE = context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Fragment fragment = null;
        // A context that is not a FragmentActivity only logs; fragment stays null, the instanceof
        // check fails and no resizing happens.
        try {
            fragment = ((FragmentActivity) context)
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_placeholder);
        } catch (ClassCastException e) {
            Log.e(TAG, "Context can not be casted to Fragment Activity");
        }

        if (fragment instanceof KtFootballMatchCardFragment) {
            resizeMatchInfo(parent, dependency);
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    private void resizeMatchInfo(CoordinatorLayout parent, View dependency) {
        View firstLine = parent.findViewById(com.ukrainetv.app.R.id.first_line);
        View matchMarkContainer = parent.findViewById(com.ukrainetv.app.R.id.match_mark_container);
        View tournamentName = parent.findViewById(com.ukrainetv.app.R.id.tournament_name);
        View currentMinute = parent.findViewById(com.ukrainetv.app.R.id.current_minute);

        // Base values are captured from parent on the first resize and reused afterwards, so every
        // scale is applied to the same starting geometry rather than to already shrunk values.
        initViewValuesHolder = MatchInfoInitValuesSingleton.getInstance(parent);

        float scaleFactor = getScaleFactor(dependency);
        Log.d(TAG, "scaleFactor = " + scaleFactor);

        // Mark, tournament name and current minute shrink by the cube of the factor and move by
        // its fourth power; for a factor of 0.75 that is about 0.42 scale and 0.32 of the base Y.
        matchMarkContainer.setScaleX((float) Math.pow(scaleFactor, 3));
        matchMarkContainer.setScaleY((float) Math.pow(scaleFactor, 3));
        matchMarkContainer.setY(
                (float) (initViewValuesHolder.getMatchMarkContainerY() * Math.pow(scaleFactor, 4)));

        tournamentName.setScaleX((float) Math.pow(scaleFactor, 3));
        tournamentName.setScaleY((float) Math.pow(scaleFactor, 3));
        tournamentName.setY(
                (float) (initViewValuesHolder.getTournamentNameY() * Math.pow(scaleFactor, 4)));

        // The first line changes its real layout height, linearly with the factor, so it needs
        // requestLayout rather than a scale.
        ViewGroup.LayoutParams firstLineLP = firstLine.getLayoutParams();
        firstLineLP.height =
                (int) (initViewValuesHolder.getFirstLineHeight()* scaleFactor);
        firstLine.requestLayout();

        currentMinute.setScaleX((float) Math.pow(scaleFactor, 3));
        currentMinute.setScaleY((float) Math.pow(scaleFactor, 3));
        Log.d(TAG, "currentMinute.getHeight() = " + currentMinute.getHeight());

        // The current minute is both scaled by the cube and given a layout height linear in the
        // factor.
        ViewGroup.LayoutParams currentMinuteLP = currentMinute.getLayoutParams();
        currentMinuteLP.height =
                (int) (initViewValuesHolder.getCurrentMinuteH()*scaleFactor);

        currentMinute.requestLayout();
    }

    private float getScaleFactor(View dependency) {
        // The double minus adds Y, so this equals (MAX + y) / MAX. With a 56 px bar and y = -14:
        // 56 / 42 ≈ 1.333, 100 / 1.333 = 75, and 75 / 100 = 0.75. At y = 0 it is 1, and at y = -56
        // the float division by zero gives infinity and the result 0.
        return (100 / (MAX_APP_BAR_SIZE / (MAX_APP_BAR_SIZE - -dependency.getY()))) / 100;
    }

}
