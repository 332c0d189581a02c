/*
 * Gathers shared string constants: a favorites id, language code lists, radio action and extra-key
 * strings, and football field names. Fields of an interface are implicitly public static final, so
 * the written modifiers change nothing, and the nested Lang and Football interfaces are implicitly
 * static.
 */
package ua.solletec.olltv.entities;

public interface Constants {
  String FAV_ID = "favorites";

  /**
   * Forty codes, mostly two-letter ISO 639-1 values plus the three-letter "fil"; an exact-match
   * lookup in this array succeeds only for these spellings, so "EN" would not match "en".
   */
  String[] AVAILABLE_LANGS = {
      "af", "am", "bg", "ca", "zh",
      "hr", "cs", "da", "nl", "en",
      "et", "fil", "fi", "fr", "de",
      "el", "hi", "hu", "id", "it",
      "ja", "ko", "lv", "lt", "ms",
      "no", "pl", "pt", "ro", "ru",
      "sr", "sk", "sl", "es", "sw",
      "sv", "th", "tr", "uk", "zu"
  };

  /**
   * Three-letter codes, unlike the mostly two-letter entries of AVAILABLE_LANGS, so values from
   * the two sets cannot be compared directly.
   */
  interface Lang {
    String ENG = "eng";
    String DEU = "deu";
    String RUS = "rus";
    String UKR = "ukr";
    String FRA = "fra";
  }

  /**
   * Each radio action string below is a distinct value; anything that tells these actions apart by
   * string equality depends on that, so a value must be changed here so that both sending and
   * receiving sides see it.
   */
  public static final String RADIO_LONG_CLICK_STARTED_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.LongClickStartutw";

  public static final String RADIO_PENDING_ACTION =
      "Oll.Radio.Remote.Views.Broadcast.PendingActionutw";


  public static final String RADIO_PLAY_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.Playutw";
  public static final String RADIO_STOP_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.Stoputw";
  public static final String RADIO_PAUSE_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.Pauseutw";
  public static final String RADIO_PLAY_PAUSE_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.PlayPauseutw";


  public static final String RADIO_NEXT_BROADCAST = "radio.state.changed.nextutw";
  public static final String RADIO_PREV_BROADCAST = "radio.state.changed.prevutw";
  public static final String RADIO_IS_REMOVED = "radio.state.changed.removedutw";

  public static final String RADIO_INFO_REQUEST_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.RadioInfoRequestutw";

  public static final String RADIO_INFO_RESPONSE_BROADCAST =
      "Oll.Radio.Remote.Views.Broadcast.RadioInfoutw";


  public static final String RADIO_STATE_CHANGED_BROADCAST = "radio.state.changed.broadcastutw";
  public static final String PARAM_RADIO_STATE = "param.radio.state";
  public static final String PARAM_RADIO_NAME = "param.radio.name";
  public static final String PARAM_RADIO_ARTIST = "param.radio.artist";
  public static final String PARAM_RADIO_COVER = "param.radio.cover";
  public static final String PARAM_RADIO_URI = "param.radio.uri";
  public static final String PARAM_RADIO_ID = "param.radio.id";
  public static final String PARAM_RADIO_ICON = "param.radio.icon";
  public static final String PARAM_RADIO_ICON_SMALL = "param.radio.icon.small";
  public static final String PARAM_STATIONS_LIST = "param.radio.list";
  public static final String OPEN_MUSIC_COLLECTION_BROADCAST = "Oll.Music.Collection.Broadcast";

  public static final String PARAM_STATISTIC_ENTITY = "param.statistic";

  /**
   * Field names for football match data: match id, status id and start time.
   */
  interface Football {
    String MATCH_ID = "match_id";
    String STATUS_ID = "status_id";
    String STARTED_AT = "started_at";
  }
}
