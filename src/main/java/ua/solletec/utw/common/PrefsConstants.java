/*
 * Holds the name of the shared preferences file the login activity reads its language settings
 * from.
 */
package ua.solletec.utw.common;

public interface PrefsConstants {
    public static final String PREF_NAME = "UTW.TV.PREFS.FILE";
}
