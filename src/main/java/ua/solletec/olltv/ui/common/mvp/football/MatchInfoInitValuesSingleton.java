/*
 * Captures the starting geometry of four match-info views: the first line's height, the mark
 * container's and tournament name's Y, and the current minute's height. Later scaling can then
 * work from fixed base values.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.view.View;

import com.ukrainetv.app.R;

/**
 * first_line,
 * match_mark_container,
 * tournament_name,
 * current_minute
 */
public class MatchInfoInitValuesSingleton {


    private static MatchInfoInitValuesSingleton instance;

    /**
     * Creates the instance only on the first call; every later call returns the same static
     * instance and ignores its view argument, so the values stay those read from the first view
     * passed.
     */
    public static MatchInfoInitValuesSingleton getInstance(View view) {
        if (instance == null) {
            instance = new MatchInfoInitValuesSingleton(view);
        }
        return instance;
    }

    private int firstLineHeight;
    private float matchMarkContainerY;
    private float tournamentNameY;
    private float currentMinuteH;

    /**
     * Reads height and Y as they are at this moment; each of the four ids must exist under view.
     */
    private MatchInfoInitValuesSingleton(View view) {
        View firstLine = view.findViewById(R.id.first_line);
        firstLineHeight = firstLine.getHeight();
        View matchMarkContainer = view.findViewById(R.id.match_mark_container);
        matchMarkContainerY = matchMarkContainer.getY();
        View tournamentName = view.findViewById(R.id.tournament_name);
        tournamentNameY = tournamentName.getY();
        View currentMinute = view.findViewById(R.id.current_minute);
        currentMinuteH = currentMinute.getHeight();
    }

    public int getFirstLineHeight() {
        return firstLineHeight;
    }

    public float getMatchMarkContainerY() {
        return matchMarkContainerY;
    }

    public float getTournamentNameY() {
        return tournamentNameY;
    }

    public float getCurrentMinuteH() {
        return currentMinuteH;
    }
}
