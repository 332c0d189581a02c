/*
 * Applies the saved language setting, shows the football layout, then asks the football service
 * for the match list asynchronously. When a non-empty list arrives, it picks one match and hands
 * it to PlayerLauncher to open the player. The choice takes the last match flagged as a live
 * translation and falls back to the first entry. Screen size in dp is logged after the request is
 * issued, so logging never waits for the network reply.
 */
package ua.solletec.olltv.player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchesList;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.utils.LanguageController;

@Deprecated
public class MainPlayerActivity extends Activity {

    private static final String TAG = MainPlayerActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any resource configuration it changes is already in place
        // when the layout inflates.
        LanguageController.configureLanguage(getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE), getResources());

        setContentView(R.layout.activity_football);
        Log.d(TAG, "Staring player");
        FootballService footballService = ServiceGenerator.createService(FootballService.class);
        footballService.getMatches(new Callback<FootballMatchesList>() {
            @Override
            public void success(FootballMatchesList footballMatchesList, Response response) {
                List<FootballMatch> matches = footballMatchesList.getMatchesList();
                // An empty list starts nothing; startFootball depends on this, since its fallback
                // reads index 0.
                if (!matches.isEmpty()) {
                    startFootball(matches);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp; for example, 1920 px at density 2.0 is 960 dp.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        Log.i(TAG, "DP height " + (dpHeight));
        Log.i(TAG, "DP width " + (dpWidth));
        Log.i(TAG, "Screen density: " + (displayMetrics.densityDpi));
    }

    private void startFootball(List<FootballMatch> matches) {
        PlayerLauncher footballLauncher = new PlayerLauncher();
        FootballMatch translationLiveMatch = null;
        for (FootballMatch match : matches) {
            // There is no break, so when several matches are live the last one in list order wins.
            if (match.isTranslationLive()) {
                translationLiveMatch = match;
            }
        }
        if (translationLiveMatch == null) {
            translationLiveMatch = matches.get(0);
        }
        // The chosen match is forced into live state and given status 121 before launch, even when
        // it is only the fallback first entry.
        translationLiveMatch.setTranslationLive();
        translationLiveMatch.setStatusId(121);
        footballLauncher.startPlayerActivityForFootball(this, translationLiveMatch);
    }
}
