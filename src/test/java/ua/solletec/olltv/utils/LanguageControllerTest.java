/*
 * Checks that LanguageController.configureLanguage, given the app's preferences and resources,
 * sets both the API language code in ApiParamsHolder and the strings the resources give. A stored
 * "ru" gives Russian strings and code "ru", while "en" falls back to Ukrainian and "uk".
 */
package ua.solletec.olltv.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;

/**
 * The language setting read by LanguageController picks the strings: values/ (Ukrainian) or
 * values-ru/ (Russian).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageControllerTest {

    private Resources configureWith(String language) {
        Application app = RuntimeEnvironment.getApplication();
        // The preference file and key here are the ones configureLanguage is expected to read.
        SharedPreferences preferences = app.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before configureLanguage reads it.
        preferences.edit().putString("OLLTV.Language", language).commit();
        Resources resources = app.getResources();
        LanguageController.configureLanguage(preferences, resources);
        return resources;
    }

    @Test
    public void russianSettingGivesRussianStrings() {
        Resources resources = configureWith("ru");

        assertEquals("ru", ApiParamsHolder.getHolder().getLanguageCode());
        assertEquals("Язык", resources.getString(R.string.language_fragment_title));
    }

    @Test
    public void unsupportedSettingFallsBackToUkrainian() {
        Resources resources = configureWith("en");

        assertEquals("uk", ApiParamsHolder.getHolder().getLanguageCode());
        assertEquals("Мова", resources.getString(R.string.language_fragment_title));
    }
}
