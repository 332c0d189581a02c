/*
 * Maps three-letter ISO language codes to capitalized native language names for each language in
 * Constants.AVAILABLE_LANGS, building the map once when the class loads.
 */
package ua.solletec.olltv.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ua.solletec.olltv.entities.Constants;

public class LanguageUtils {

    private static final Map<String, String> mLanguagesMap = getLanguagesMap();

    private static Map<String, String> getLanguagesMap() {
        Map<String, String> map = new HashMap<>();
        for (String lang : Constants.AVAILABLE_LANGS) {
            Locale mLocale = new Locale(lang);
            String mLanguage = mLocale.getDisplayLanguage(mLocale);
            // Keys are ISO3 codes, so "en" is stored as "eng" with the value "English".
            map.put(mLocale.getISO3Language(), StringUtils.capitalizeFirst(mLanguage));
        }
        return map;
    }

    public static String mapCodeToLanguageName(String code) {
        Map<String, String> map = mLanguagesMap;
        // Codes not in the map are returned unchanged.
        return map.containsKey(code) ? map.get(code) : code;
    }
}
