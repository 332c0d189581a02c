package ua.solletec.olltv.entities.model;

/**
 * A row of the phone system settings; the language row also shows the current language.
 */
public class SystemMenuItems {
    private String mName;
    private boolean mIsLanguage;

    public SystemMenuItems(String name, boolean isLanguage) {
        mName = name;
        mIsLanguage = isLanguage;
    }

    public String getName() {
        return mName;
    }

    public boolean isLanguage() {
        return mIsLanguage;
    }
}
