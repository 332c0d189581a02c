package ua.solletec.olltv.player.subtitles;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * TimedTextObject - a set of captions, ordered by their appearance time + file header
 * information (title, author, language).
 */
public class TimedTextObject {
    private static final String TAG = TimedTextObject.class.getCanonicalName();
    /**
     * Title of file, usually movie name
     */
    public String title = "";

    /**
     * Author of subtitle file.
     */
    public String author = "";

    /**
     * Used language code
     */
    public String language = "";

    /**
     * Boolean to indicate if TimedTextObject was built already.
     */
    public boolean built = false;
    /**
     * Set of captions, ordered by their appearance time.
     */
    public TreeMap<Integer, Caption> captions = new TreeMap<Integer, Caption>();
    /**
     * String containing all non-fatal errors occurred during the parsing of the file.
     */
    public String warnings = "List of non fatal errors produced during parsing:\n\n";

    private Iterator<Map.Entry<Integer, Caption>> mIterator;
    private Caption mCurrentCaption;
    /**
     * Starts at -1 so the first position never counts as a backward seek.
     */
    private long mPreviousPosition = -1;

    protected TimedTextObject() {
    }

    /**
     * At the last caption the current one is kept, so it still answers end-time checks.
     */
    private void moveToNextCaption() {
        if (mIterator.hasNext()) {
            mCurrentCaption = mIterator.next().getValue();
        }
    }

    /**
     * Also true for an empty caption set. init() must run first, or the iterator is null.
     */
    public boolean textContentFinished(long currentPosition) {
        return !mIterator.hasNext() && (mCurrentCaption == null || mCurrentCaption.getEnd() < currentPosition);
    }

    public boolean hasTextToDisplay(long currentPosition) {
        // restart from the first caption after seeking backwards
        if (currentPosition < mPreviousPosition) {
            init();
        }
        mPreviousPosition = currentPosition;

        // Skips captions that ended before this position. The map is ordered by start, so it never
        // needs to look back without a seek.
        while (mIterator.hasNext() && mCurrentCaption.getEnd() < currentPosition) {
            moveToNextCaption();
        }
        if (mCurrentCaption == null) {
            return false;
        }
        // False in a gap before the next caption starts. getCurrentText() is meaningful only after
        // this returned true.
        return mCurrentCaption.getStart() <= currentPosition && mCurrentCaption.getEnd() >= currentPosition;
    }

    public String getCurrentText() {
        return mCurrentCaption.getText();
    }

    /**
     * Resets to the first caption. Called on load and after any backward seek.
     */
    public void init() {
        mIterator = captions.entrySet().iterator();

        if (!mIterator.hasNext()) {
            Log.e(TAG, "empty iterator!");
        }

        moveToNextCaption();
    }
}
