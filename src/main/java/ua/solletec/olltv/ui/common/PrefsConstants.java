/*
 * Holds the preferences file name, which is the same string as Constants.sPrefsName.
 */
package ua.solletec.olltv.ui.common;

public interface PrefsConstants {

    String PREF_NAME = "UTW.TV.PREFS.FILE";
}
