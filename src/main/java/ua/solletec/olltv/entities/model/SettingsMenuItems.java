package ua.solletec.olltv.entities.model;

/**
 * A row of the tablet settings menus, shown by its title.
 */
public class SettingsMenuItems {
    private String mTitle;

    public SettingsMenuItems(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
