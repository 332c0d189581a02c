package ua.solletec.olltv.cast;

import android.os.Bundle;

/**
 * What the app is casting, shared by every screen and service that talks to the receiver.
 * The cast content is 0 while nothing is cast, 2 for a radio station, 3 for media started by the
 * video player and 4 for the tablet main page's channel preview. The casting id is the id of the
 * channel, station or video sent to the receiver, "" when there is none.
 */
public class CastState {

    private static final String KEY_CAST_CONTENT = "cast_state.cast_content";
    private static final String KEY_CASTING_ID = "cast_state.casting_id";

    private static CastState sInstance;

    private int mCastContent;
    private String mCastingId = "";

    private CastState() {
    }

    /**
     * Not synchronized; used from the main thread only.
     */
    public static CastState getInstance() {
        if (sInstance == null) {
            sInstance = new CastState();
        }
        return sInstance;
    }

    public int getCastContent() {
        return mCastContent;
    }

    public void setCastContent(int castContent) {
        mCastContent = castContent;
    }

    public String getCastingId() {
        return mCastingId;
    }

    public void setCastingId(String castingId) {
        mCastingId = castingId;
    }

    /**
     * Called when the cast session ends: nothing is cast any more.
     */
    void clear() {
        mCastContent = 0;
        mCastingId = "";
    }

    /**
     * Writes the state into a saved instance state, so it outlives the process.
     */
    public void save(Bundle bundle) {
        bundle.putInt(KEY_CAST_CONTENT, mCastContent);
        bundle.putString(KEY_CASTING_ID, mCastingId);
    }

    /**
     * Reads back what save() wrote. A null bundle, or one that save() never wrote to, leaves the
     * state as it is.
     */
    public void restore(Bundle bundle) {
        if (bundle != null && bundle.containsKey(KEY_CAST_CONTENT)) {
            mCastContent = bundle.getInt(KEY_CAST_CONTENT);
            mCastingId = bundle.getString(KEY_CASTING_ID, "");
        }
    }
}
