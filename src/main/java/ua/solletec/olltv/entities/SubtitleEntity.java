/*
 * Holds subtitle file URLs for three languages, filled by Gson from the JSON keys eng, rus and
 * ukr, and turns them into the lists a subtitle picker needs. toStringsList gives display names
 * and getAvailableSubtitlesCodes gives codes, each for the same non-empty URLs in the same order.
 * An index chosen from either list goes back through forPosition to the matching URL.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.utils.StringUtils;

/**
 * Available codes:
 * rus
 * eng
 * ukr
 */
public class SubtitleEntity implements Serializable {
    @SerializedName("eng")
    String engUrl;
    @SerializedName("rus")
    String rusUrl;
    @SerializedName("ukr")
    String ukrUrl;

    public String getEngUrl() {
        return engUrl;
    }

    public String getRusUrl() {
        return rusUrl;
    }

    public String getUkrUrl() {
        return ukrUrl;
    }

    public String getRusSubsName() {
        return "RUS";
    }

    public String getEngSubsName() {
        return "ENG";
    }

    public String getUkrSubsName() {
        return "UKR";
    }

    /**
     * Get list of all available subtitles names
     */
    public List<String> toStringsList() {
        // Adds a name only when the URL is non-empty, like the hasX checks. The
        // order here is RUS, ENG, UKR, so indexes from this list line up with forPosition.
        ArrayList<String> list = new ArrayList<>();
        if (hasRus()) list.add(getRusSubsName());
        if (hasEng()) list.add(getEngSubsName());
        if (hasUkr()) list.add(getUkrSubsName());

        return list;
    }

    public boolean hasEng() {
        // Each hasX check reads the raw field through StringUtils.nullOrEmpty, so a key present in
        // JSON with an empty value counts as unavailable and is left out of both lists.
        return !StringUtils.nullOrEmpty(engUrl);
    }

    public boolean hasRus() {
        return !StringUtils.nullOrEmpty(rusUrl);
    }

    public boolean hasUkr() {
        return !StringUtils.nullOrEmpty(ukrUrl);
    }

    public List<String> getAvailableSubtitlesCodes(){
        List<String> availableSubtitlesCodes = new ArrayList<>();
        if(hasRus()) availableSubtitlesCodes.add("rus");
        if(hasEng()) availableSubtitlesCodes.add("eng");
        if(hasUkr()) availableSubtitlesCodes.add("ukr");
        return availableSubtitlesCodes;
    }

    /**
     * Rebuilds the code list on each call, so the position counts only available languages. With
     * just eng and ukr set, the list is [eng, ukr] and position 1 yields ukrUrl. A position
     * outside that list makes List.get throw IndexOutOfBoundsException.
     */
    public String forPosition(int position){
        List<String> availableCodes = getAvailableSubtitlesCodes();
        String code = availableCodes.get(position);
        String url ;
        switch (code){
            case "rus": url = rusUrl; break;
            case "eng": url = engUrl; break;
            case "ukr": url = ukrUrl; break;
            default: url = rusUrl;
        }
        return url;
    }

    @Override
    public String toString() {
        // Prints all three URLs, with unset ones shown as the text null.
        return "SubtitleEntity{" +
                "engUrl='" + engUrl + '\'' +
                ", rusUrl='" + rusUrl + '\'' +
                ", ukrUrl='" + ukrUrl + '\'' +
                '}';
    }
}
