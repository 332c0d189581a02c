/*
 * Turns a three-letter audio language code into a Language value through forName, and keeps the
 * raw code next to it.
 */
package ua.solletec.olltv.entities.player;

public class AudioTrack {
    private static final String RUS = "rus";
    private static final String ENG = "eng";
    private static final String UKR = "ukr";

    private Language mLanguage;
    private String mShortLanguage;
    public enum Language {
        Ukrainian,
        Russian,
        English,
        Undefined
    }

    /**
     * Package-private, so code outside this package gets instances only through forName.
     */
    AudioTrack(Language language, String shortLanguage) {
        mLanguage = language;
        mShortLanguage = shortLanguage;
    }

    public static AudioTrack forName(String name) {
        AudioTrack track;
        // Matching is exact and case-sensitive: "ukr" gives Ukrainian, but "UKR" falls through to
        // Undefined. A null name throws NullPointerException from the String switch.
        switch (name) {
            case UKR:
                track = new AudioTrack(Language.Ukrainian, name);
                break;
            case RUS:
                track = new AudioTrack(Language.Russian, name);
                break;
            case ENG:
                track = new AudioTrack(Language.English, name);
                break;
            default:
                track = new AudioTrack(Language.Undefined, name);
        }

        return track;
    }

    public Language getLanguage() {
        return mLanguage;
    }
}
