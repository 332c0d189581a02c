/*
 * Downloads an SRT subtitle file from a URL on a background thread and parses it into a
 * TimedTextObject. A null URL, or any failure while opening or parsing, yields null, so whoever
 * handles the result must accept null.
 */
package ua.solletec.olltv.player.subtitles;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ReadSubtitlesTask extends AsyncTask<Void, Void, TimedTextObject> {

    private static final String TAG = ReadSubtitlesTask.class.getCanonicalName();

    private final String subtitleURL;

    public ReadSubtitlesTask(String subtitleURL) {
        this.subtitleURL = subtitleURL;
    }

    @Override
    protected TimedTextObject doInBackground(Void... params) {
        TimedTextObject res = null;
        if (subtitleURL != null) {
            try {
                URL url = new URL(subtitleURL);
                InputStream stream = url.openStream();

                FormatSRT formatSRT = new FormatSRT();
                res = formatSRT.parseFile(stream);
            } catch (Exception e) {
                Log.e(TAG, "parse subtitles exception: ", e);
            }
        }
        return res;
    }
}
