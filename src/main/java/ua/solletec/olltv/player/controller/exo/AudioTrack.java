/*
 * Immutable pair of a language and a URI describing one alternate audio rendition.
 */
package ua.solletec.olltv.player.controller.exo;

public class AudioTrack {
    private final String mLanguage;
    private final String mUri;

    public AudioTrack(String language, String uri) {
        mLanguage = language;
        mUri = uri;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getUri() {
        return mUri;
    }
}
