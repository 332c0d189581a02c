/*
 * A row in the profile settings menu, holding a title, body text, a count string and optionally
 * the Activity class to open.
 */
package ua.solletec.olltv.entities.model;

import android.app.Activity;

public class ProfileSettingsMenuItems {
    private String title;
    private String txt;
    /**
     * Starts as "0", so rows built without an explicit count still return a value from getCount.
     */
    private String count="0";
    private Class<? extends Activity> mActivityClass;
    public ProfileSettingsMenuItems() {
    }

    /**
     * The count keeps its "0" default in this form.
     */
    public ProfileSettingsMenuItems(String title, String txt,Class<? extends Activity> activityClass) {
        this.title = title;
        this.txt = txt;
        this.mActivityClass = activityClass;
    }

    /**
     * isCounterVisible is not stored, and the Activity class stays null, so getActivityClass
     * returns null for these rows.
     */
    public ProfileSettingsMenuItems(String title, String txt, boolean isCounterVisible, String count) {
        this.title = title;
        this.txt = txt;
        this.count = count;
    }

    public Class<? extends Activity> getActivityClass() {
        return mActivityClass;
    }

    public String getTitle() {
        return title;
    }

    public String getTxt() {
        return txt;
    }

    public String getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
