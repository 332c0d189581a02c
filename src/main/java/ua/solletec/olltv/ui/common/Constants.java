/*
 * Holds app-wide string and integer constants as the implicit public static final fields of an
 * interface. Any class can read them by qualified name or by implementing the interface. The
 * groups cover the preferences file name, value and preference keys, server endpoints for each
 * partner prefix, device kind and environment, football match statuses, cast states and request
 * codes. Nothing here holds state or runs code. Each value is a compile-time constant that is
 * inlined into the classes that use it, so changing a value means recompiling those callers.
 */
package ua.solletec.olltv.ui.common;

public interface Constants {

    /**
     * PrefsConstants.PREF_NAME holds the same string, so both names refer to one file.
     */
    String sPrefsName = "UTW.TV.PREFS.FILE";

    /**
     * Keys under which screens pass values. Each key must differ from every other key put into the
     * same container, or the later value replaces the earlier one.
     */
    String ID = "OLLTV.ID";
    String TYPE = "OLLTV.TYPE";
    String GROUP = "OLLTV.GROUP";
    String CATEGORY = "OLLTV.CATEGORY";
    String GENRE = "OLLTV.GENRE";
    String CATEGORY_TITLE = "OLLTV.CATEGORY_TITLE";
    String FAVORITES_ID = "favorites";
    String GENRE_TITLE = "genre.title";
    String FOOTBALL_KIND = "OLLTV.FOOTBALL_KIND";
    String FOOTBALL_IS_TEAM = "OLLTV.FOOTBALL_IS_TEAM";

    /**
     * Keys for subscriber and settings values.
     */
    String SUBSCRIBER_EMAIL_KEY = "email_key";
    String SETTINGS_HOW_TO_CONNECT = "howToConnect";
    String SETTINGS_TARIFF_ID = "tariffID";

    String IS_FAV = "OLL.TV.IS_FAV";
    String GENRES_ACTIVITY_SELECTED_ITEM = "OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM";
    String GENRES_FRAGMENT_SELECTED_ITEM = "OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM";

    /**
     * Endpoints come in sets for each partner prefix, with a smart and a tablet entry for stage,
     * dev and production. That gives six constants per prefix, and each pair differs only in the
     * device part of the host.
     */
    String UTW_SMART_STAGE_BOOTSTRAP	     = "http://partner-a.androidsmart.devices.stage.streaming.example/smartAPI";
    String UTW_TABLET_STAGE_BOOTSTRAP	     = "http://partner-a.androidtab.devices.stage.streaming.example/smartAPI";

    String UTW_SMART_DEV_BOOTSTRAP	         = "http://partner-a.androidsmart.devices.dev.streaming.example/smartAPI";
    String UTW_TABLET_DEV_BOOTSTRAP	         = "http://partner-a.androidtab.devices.dev.streaming.example/smartAPI";

    String UTW_SMART_BOOTSTRAP	             = "http://partner-a.androidsmart.devices.streaming.example/smartAPI";
    String UTW_TABLET_BOOTSTRAP	             = "http://partner-a.androidtab.devices.streaming.example/smartAPI";

    String UTK_SMART_STAGE_BOOTSTRAP	     = "http://partner-b.androidsmart.devices.stage.streaming.example/smartAPI";
    String UTK_TABLET_STAGE_BOOTSTRAP	     = "http://partner-b.androidtab.devices.stage.streaming.example/smartAPI";

    String UTK_SMART_DEV_BOOTSTRAP	         = "http://partner-b.androidsmart.devices.dev.streaming.example/smartAPI";
    String UTK_TABLET_DEV_BOOTSTRAP	         = "http://partner-b.androidtab.devices.dev.streaming.example/smartAPI";

    String UTK_SMART_BOOTSTRAP	             = "http://partner-b.androidsmart.devices.streaming.example/smartAPI";
    String UTK_TABLET_BOOTSTRAP	             = "http://partner-b.androidtab.devices.streaming.example/smartAPI";

    String VEGA_SMART_STAGE_BOOTSTRAP	     = "http://partner-c.androidsmart.devices.stage.streaming.example/smartAPI";
    String VEGA_TABLET_STAGE_BOOTSTRAP	     = "http://partner-c.androidtab.devices.stage.streaming.example/smartAPI";

    String VEGA_SMART_DEV_BOOTSTRAP	         = "http://partner-c.androidsmart.devices.dev.streaming.example/smartAPI";
    String VEGA_TABLET_DEV_BOOTSTRAP	     = "http://partner-c.androidtab.devices.dev.streaming.example/smartAPI";

    String VEGA_SMART_BOOTSTRAP	             = "http://partner-c.androidsmart.devices.streaming.example/smartAPI";
    String VEGA_TABLET_BOOTSTRAP	         = "http://partner-c.androidtab.devices.streaming.example/smartAPI";

    String XTRA_SMART_STAGE_BOOTSTRAP	     = "http://partner-d.androidsmart.devices.stage.streaming.example/smartAPI";
    String XTRA_TABLET_STAGE_BOOTSTRAP	     = "http://partner-d.androidtab.devices.stage.streaming.example/smartAPI";

    String XTRA_SMART_DEV_BOOTSTRAP	         = "http://partner-d.androidsmart.devices.dev.streaming.example/smartAPI";
    String XTRA_TABLET_DEV_BOOTSTRAP	     = "http://partner-d.androidtab.devices.dev.streaming.example/smartAPI";

    String XTRA_SMART_BOOTSTRAP	             = "http://partner-d.androidsmart.devices.streaming.example/smartAPI";
    String XTRA_TABLET_BOOTSTRAP	         = "http://partner-d.androidtab.devices.streaming.example/smartAPI";

    /**
     * This set names its stage and dev entries with the API_ pattern rather than the _BOOTSTRAP
     * suffix used by the other sets, while its production pair keeps the suffix.
     */
    String VF_API_STAGE_ENDPOINT_SMART	     = "http://partner-e.androidsmart.devices.stage.streaming.example/smartAPI";
    String VF_API_STAGE_ENDPOINT_TABLET	     = "http://partner-e.androidtab.devices.stage.streaming.example/smartAPI";

    String VF_API_DEV_SMART	                 = "http://partner-e.androidsmart.devices.dev.streaming.example/smartAPI";
    String VF_API_DEV_TABLET	             = "http://partner-e.androidtab.devices.dev.streaming.example/smartAPI";

    String VF_SMART_BOOTSTRAP	             = "http://partner-e.androidsmart.devices.streaming.example/smartAPI";
    String VF_TABLET_BOOTSTRAP	             = "http://partner-e.androidtab.devices.streaming.example/smartAPI";

    //API
    String API_SOCKETS_PROD_ENDPOINT = "http://push.streaming.example";
    /**
     * Push socket endpoints: one production entry shared by most sets, a separate production entry
     * for the VF prefix, and stage and dev entries. Only the stage entry names an explicit port.
     */
    String API_SOCKETS_PROD_ENDPOINT_VF = "http://push.partner-e.streaming.example";
    String API_SOCKETS_STAGE_ENDPOINT = "http://sockets.dev.streaming.example:8080";
    String API_SOCKETS_DEV_ENDPOINT = "http://sockets.dev.streaming.example";
    String API_DEV_ENDPOINT = "http://mag.devices.dev.streaming.example/smartAPI";

    /**
     * Entries without a partner prefix follow the same device-by-environment layout as the sets
     * above.
     */
    String OLL_API_STAGE_ENDPOINT_SMART = "http://androidsmart.devices.stage.streaming.example/smartAPI";
    String OLL_API_STAGE_ENDPOINT_TABLET = "http://androidtab.devices.stage.streaming.example/smartAPI";
    String OLL_API_DEV_SMART = "http://androidsmart.devices.dev.streaming.example/smartAPI";
    String OLL_API_DEV_TABLET = "http://androidtab.devices.dev.streaming.example/smartAPI";

    String OLL_SMART_BOOTSTRAP		= "http://androidsmart.devices.streaming.example/smartAPI";
    String OLL_TABLET_BOOTSTRAP		= "http://androidtab.devices.streaming.example/smartAPI";
    String UTW_SUBSCRIPTION_ID  	= "ukrainetv_30";

    /**
     * A time zone ID in the tz database form that java.util.TimeZone.getTimeZone accepts, used as
     * the default zone.
     */
    String DEFAULT_TIMEZONE = "Europe/Kiev";
    /**
     * KEY_CONTENT_TYPE is the key, and the three constants after it are its values for video,
     * music and radio.
     */
    String KEY_CONTENT_TYPE = "mediaType";
    String CONTENT_TYPE_VIDEO = "video";
    String CONTENT_TYPE_MUSIC = "music";
    String CONTENT_TYPE_RADIO = "radio";
    String RECOMMENDED_MUSIC = "main";

    String OBFUSCATED_SHARED_REFS = "OBFUSCATED_SHARED_PREFSutw";

    /**
     * Environment names, one for each of the stage, dev and production endpoint groups.
     */
    String STAGE = "STAGE";
    String DEV = "DEV";
    String PROD = "PROD";

    String RADIO_STOPPED = "OLL.TV.RADIO_STOPPED";
    String ITEM_ID = "oll.constants.item_id";
    String GENRES_LIST = "genres.list";

    String FOOTBALL_MATCH_ID = "FootballMatchCardFragment.FOOTBALL_MENU";

    String RETURN_AUTHORIZATION_RESULT = "RETURN_AUTHORIZATION_RESULT";

    /**
     * The two codes differ, 34120 and 34119, so a handler that compares result codes can tell an
     * authorization result from a subscription purchase.
     */
    int AUTHORIZATION_REQUEST_CODE = 34120;
    int BUY_SUBSCRIPTION_REQUEST_CODE = 34119;

    String ERROR_NONE = "ERROR_NONE";
    String ERROR_NOTIFICATION_MAIL = "errors@streaming.example";
    String ERROR_NOTIFICATION_SUBJECT = "Android error";

    String SMTP_USERNAME = "mailer@streaming.example ";
    String SMTP_PASS = "";
    String SMTP_PORT = "25";
    String SMTP_HOST = "smtp.mailhost.example";

    /**
     * Keys for stored preference values.
     */
    String PREFS_UNBIND_PUSH_NOT_SHOW = "prefs.unbind.push.not.show";
    String PREFS_TIME_DIFF = "prefs.time.diff";

    /**
     * Keys for the purchase token and the purchased subscription ID.
     */
    String PURCHASE_TOKEN = "SHP_PURCHASE_TOKEN";
    String PURCHASED_SUBSCRIPTION_ID = "SHP_PURCHASED_SUBSCRIPTION_ID";

    String TV1000_ID = "130349";
    String KEY_SHARED_TV1000_CONTENT  = "key_shared_tv1000";

    /**Status*/
    int OLL_FOOTBALL_MATCH_STATUS_NOT_STARTED   = 120;
    int OLL_FOOTBALL_MATCH_STATUS_FIRST_HALF    = 121;
    int OLL_FOOTBALL_MATCH_STATUS_SECOND_HALF   = 122;
    int OLL_FOOTBALL_MATCH_STATUS_HALFTIME      = 123;

    int OLL_FOOTBALL_MATCH_STATUS_AWAITING_EXTRA_TIME   = 124;
    int OLL_FOOTBALL_MATCH_STATUS_EXTRA_TIME_HALFTIME   = 125;
    int OLL_FOOTBALL_MATCH_STATUS_AWAITING_PENALTIES    = 126;

    int OLL_FOOTBALL_MATCH_STATUS_FIRST_EXTRA_TIME      = 127;
    int OLL_FOOTBALL_MATCH_STATUS_SECOND_EXTRA_TIME     = 128;

    int OLL_FOOTBALL_MATCH_STATUS_PENALTIES             = 129;
    int OLL_FOOTBALL_MATCH_STATUS_ENDED                 = 130;

    String PREFS_ALLOW_EXTERNAL_PLAYER = "prefs.allow.external.player";
    String SAMSUNG = "samsung";


    /*Cast*/
    int NO_CAST = 0;
    int CAST_CONNECTED = 1;
    int RADIO_CAST = 2;
    int VIDEO_PLAYER_CAST = 3;
    int MAIN_SCREEN_PLAYER_CAST = 4;
    int OFFER = 0;

    String EXTRA_CARD_PURCHASE_FILM_ID = "extra_card_purchase_film_id";
    String EXTRA_CARD_PURCHASE_SUBSCR = "extra_card_purchase";

    int GENRE_CHOOSE = 1;

    /**
     * Says whether an error is reported silently or with a dialog. Enums nested in an interface
     * are implicitly static.
     */
    enum ErrorNotificationType {
        SILENT,
        DIALOG
    }

    /**
     * Which kind of identifier a profile ID holds.
     */
    enum ProfileIdType {
        ACCOUNT_NUMBER,
        PHONE_NUMBER
    }

}
