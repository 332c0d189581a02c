/*
 * A player settings entry with a title, its option strings and a Type marking it as subtitle,
 * sound or quality.
 */
package ua.solletec.olltv.entities.player;

import java.util.List;

public class SettingItem {

    public enum Type {
        Subtitle,
        Sound,
        Quality
    }

    private final String mTitle;
    private final List<String> mOptions;
    private final Type mType;

    public SettingItem(final String title, final List<String> options, final Type type) {
        mTitle = title;
        // The list reference is stored as passed, so later changes by the caller show up through
        // getOptions.
        mOptions = options;
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public Type getType() {
        return mType;
    }
}
