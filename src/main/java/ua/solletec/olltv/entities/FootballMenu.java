/*
 * Describes one node of a football menu tree filled by Gson, where sub_menu nests further
 * FootballMenu nodes and params holds a FootballParams. It answers the generic menu interfaces
 * with fixed values where it has no data, such as isFootball true and null genres. The kind string
 * picks the table or matches case, and the id carries a prefix before its first underscore that
 * the is* checks parse.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FootballMenu implements MenuListEntity, Serializable, EntityWithMenuTitle {
  public static final String MATCHES_KIND = "matches";
  public static final String CHAMPIONSHIPS_KIND = "championships";
  public static final String TABLE_KIND = "table";

  @SerializedName("id")
  String mId;

  @SerializedName("kind")
  String mKind;


  @SerializedName("title")
  String title;

  @SerializedName("tournament_logo")
  String mTournamentLogo;

  @SerializedName("tournament_player_image")
  String mTournamentPlayerImage;

  @SerializedName("sub_menu")
  List<FootballMenu> mSubMenuList;

  @SerializedName("logo")
  String mLogo;

  @SerializedName("params")
  FootballParams mParams;

  public void setId(String id) {
    mId = id;
  }

  public void setKind(String kind) {
    mKind = kind;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String getId() {
    return mId;
  }

  /**
   * Returns the text after the first underscore: "tournament_42" gives "42", and an id with no
   * underscore is returned whole because indexOf gives -1. A null id throws NullPointerException
   * in the StringBuffer constructor.
   */
  public String getNumberOnlyId() {
    StringBuffer buffer = new StringBuffer(mId);
    int startIndex = buffer.indexOf("_");
    return buffer.substring(startIndex + 1);
  }

  public String getKind() {
    return mKind;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getType() {
    // Football menus have no type or genres, so these return null and callers must check for it.
    return null;
  }

  @Override
  public ArrayList<GenreEntity> getGenres() {
    return null;
  }

  @Override
  public boolean isCollections() {
    return false;
  }

  @Override public boolean isFavourite() {
    return mParams != null && mParams.isFavourite();
  }

  @Override public boolean isUnderParentalProtect(){
    return false;
  }

  /**
   * Ignores the argument, so isUnderParentalProtect stays false.
   */
  @Override public void setIsUnderParentalProtect(boolean isUnderProtect){}

  @Override
  public boolean isFootball() {
    return true;
  }

  @Override
  public boolean isMarked() {
    return false;
  }

  public FootballParams getParams() {
    return mParams;
  }

  public String getTournamentLogo() {
    return mTournamentLogo;
  }

  public String getTournamentPlayerImage() {
    return mTournamentPlayerImage;
  }

  public List<FootballMenu> getSubMenuList() {
    return mSubMenuList;
  }

  public String getLogo() {
    return mLogo;
  }

  public boolean isTable() {
    return TABLE_KIND.equals(mKind);
  }

  public boolean isMatches() {
    return MATCHES_KIND.equals(mKind);
  }

  @Override public String getMenuTitle() {
    return title;
  }

  public boolean isAll(){
    return "all".equals(mId);
  }

  public boolean isTournament() {
    StringBuilder builder = new StringBuilder(mId);
    int underscoreIndex = builder.indexOf("_");
    // True only for a "tournament" prefix followed by an underscore: "tournament_5" is true, a
    // bare "tournament" is false.
    return underscoreIndex >= 0 && "tournament".equals(builder.substring(0, underscoreIndex));
  }

  public boolean isTeam() {
    StringBuilder builder = new StringBuilder(mId);
    // underscoreIndex is lastIndexOf plus one, so it is never negative and the suffix test also
    // covers ids without underscores. Examples: "clubs" and "teams" are true, "league_teams" is
    // true through its suffix, "team_7" through its prefix, and "teamx_7" is false.
    int underscoreIndex = builder.lastIndexOf("_") + 1;
    int teamIndex = builder.indexOf("_");
    return underscoreIndex >= 0 && ("clubs".equals(mId) || "teams".equals(builder.substring(underscoreIndex))) ||
           teamIndex >= 0 && "team".equals(builder.substring(0, teamIndex));
  }

  @Override
  public String toString() {
    return title;
  }
}
