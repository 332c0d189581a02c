/*
 * Pairs a subtitle language label with the URL path of its track; both are fixed when the object
 * is built.
 */
package ua.solletec.olltv.entities.player;

public class Subtitle {

    private final String mLanguage;
    private final String mUrlPath;

    public Subtitle(final String language, final String urlPath) {
        mLanguage = language;
        mUrlPath = urlPath;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getUrlPath() {
        return mUrlPath;
    }
}
