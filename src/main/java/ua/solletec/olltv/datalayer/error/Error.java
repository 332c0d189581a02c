package ua.solletec.olltv.datalayer.error;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Error codes of the server requests. A failed request is reported (RequestFailed) under its path
 * without the leading '/' and the query, e.g. "getAllTVChannels" or "media/dvr/{id}"; errorsMap
 * gives the code shown to the user and sent to analytics for it. The statistics requests are not
 * reported, so they have none.
 */
public final class Error {

    public static final Map<String, String> errorsMap;

    static {
        Map<String, String> map = new HashMap<>();
        // account
        map.put("auth", "1");
        map.put("login", "2");
        map.put("logout", "3");
        map.put("register", "4");
        map.put("confirmRegistration", "5");
        map.put("forgetPassword", "6");
        map.put("changePassword", "7");
        map.put("bind", "8");
        map.put("activatePromoCode", "9");
        map.put("userInfo", "10");
        map.put("userProfile", "11");
        map.put("userDevices", "12");
        map.put("account/DeleteDevice", "13");
        map.put("vodafone/signup", "14");
        map.put("vodafone/retrievePassword", "15");
        map.put("vodafone/serviceInfo", "16");
        // TV, radio and media
        map.put("getAllTVChannels", "20");
        map.put("GetTVChannel", "21");
        map.put("getCategoryPrograms", "22");
        map.put("getAllRadioChannels", "23");
        map.put("media", "24");
        map.put("media/dvr/{id}", "25");
        map.put("item", "26");
        // video library, music and search
        map.put("getVideoLibrary", "30");
        map.put("getVideoLibraryMenu", "31");
        map.put("lists", "32");
        map.put("posters", "33");
        map.put("getMusicMenu", "34");
        map.put("getMusicData", "35");
        map.put("search", "36");
        // favourites and parental control
        map.put("addFavorite", "40");
        map.put("deleteFavorite", "41");
        map.put("setParentalProtect", "42");
        map.put("deleteParentalProtect", "43");
        map.put("setParentalProtectPassword", "44");
        map.put("checkParentalProtectPassword", "45");
        map.put("resetParentalProtect", "46");
        map.put("getVODUnderParentalProtect", "47");
        map.put("getVODUnderParentalProtected", "48");
        // football
        map.put("getFootballMenu", "50");
        map.put("getMatches", "51");
        map.put("getMatch", "52");
        map.put("getMatchHighlights", "53");
        map.put("getTournamentTable", "54");
        map.put("isCurrLive", "55");
        map.put("getFavoriteTeams", "56");
        map.put("addMatchToFavorites", "57");
        map.put("removeMatchFromFavorites", "58");
        map.put("addTeamToFavorites", "59");
        map.put("removeTeamFromFavorites", "60");
        map.put("testFootballPush", "61");
        // purchases and help
        map.put("playMarket", "70");
        map.put("tariffs", "71");
        map.put("help", "72");
        errorsMap = Collections.unmodifiableMap(map);
    }

    private Error() {
    }
}
