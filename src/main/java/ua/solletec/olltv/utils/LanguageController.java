/*
 * Decides the app's UI language and applies it to the given Resources. It reads the stored choice,
 * falling back to the device language, and records the language-changed flag and the final code in
 * ApiParamsHolder. A language the feature manager does not support is replaced by the solution
 * default. The result is then written into the resources' locale configuration.
 */
package ua.solletec.olltv.utils;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.manager.feature.AppFactory;

public class LanguageController {

    public static void configureLanguage(SharedPreferences sharedPreferences, Resources resources) {
        boolean isLangChanged = sharedPreferences.getBoolean(
                "IS_LANG_CHANGED", false);
        ApiParamsHolder.getHolder().setLanguageChanged(isLangChanged);
        String lang = sharedPreferences.getString("OLLTV.Language",
                Locale.getDefault().getLanguage());

        // Default code 0 selects "uk" and 1 selects "ru"; any other code keeps the unsupported
        // language.
        if(!AppFactory.getFeatureManager().isLanguageSupports(lang)){
            int defaultLanguageCode = AppFactory.getSolutionManager().getDefaultLanguage();
            switch(defaultLanguageCode){
                case 0:{
                    lang = "uk";
                    break;
                }
                case 1:{
                    lang = "ru";
                    break;
                }
            }
        }

        // An empty code skips every update, leaving the resources on their current locale.
        if (!"".equals(lang)) {
            ApiParamsHolder.getHolder().setLanguageCode(lang);

            // This first updates the resources' current configuration in place with the lowercased
            // code.
            setChosenLanguage(lang, resources);

            // When the device default differs, a fresh Configuration holding only the new locale
            // is applied again.
            if(!Locale.getDefault().getLanguage().equals(lang)) {
                Configuration conf = new Configuration();
                conf.locale = new Locale(lang);
                resources.updateConfiguration(conf, resources.getDisplayMetrics());
            }
        }
    }

    private static void setChosenLanguage(String chosenLang, Resources resources) {

        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = new Locale(chosenLang.toLowerCase());
        resources.updateConfiguration(conf, dm);
    }

}
