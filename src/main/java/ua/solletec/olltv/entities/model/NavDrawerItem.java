package ua.solletec.olltv.entities.model;

/**
 * A row of the side menu: its title, its icon resource and the activity it opens.
 */
public class NavDrawerItem {
    private String mTitle;
    private int mIcon;
    private Class<?> mActivityClass;

    public NavDrawerItem(String title, int icon, Class<?> activityClass) {
        mTitle = title;
        mIcon = icon;
        mActivityClass = activityClass;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public Class<?> getActivityClass() {
        return mActivityClass;
    }
}
