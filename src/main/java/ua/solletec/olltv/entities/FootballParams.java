/*
 * Holds the params object of a football menu node, an id, a type and a group, with a favorites
 * test on the type.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ua.solletec.olltv.utils.StringUtils;

public class FootballParams implements Serializable{
  @SerializedName("id")
  String mId;

  @SerializedName("type")
  String mType;

  @SerializedName("group")
  String mGroup;

  public String getId() {
    return mId;
  }

  public String getNumberOnlyId(){
    // Gives "" for a null or empty id, otherwise the text after the first underscore: "team_12"
    // gives "12", and an id without an underscore is returned whole.
    return StringUtils.nullOrEmpty(mId) ? "" : new StringBuffer(mId).substring(new StringBuffer(mId).indexOf("_") + 1);
  }

  public String getType() {
    return mType;
  }

  public String getGroup() {
    return mGroup;
  }

  public static final String FAV_TYPE = "favorites";

  public boolean isFavourite(){
    return FAV_TYPE.equals(mType);
  }

  @Override
  public String toString() {
    return "FootballParams{" +
        "mId='" + mId + '\'' +
        ", mType='" + mType + '\'' +
        ", mGroup='" + mGroup + '\'' +
        '}';
  }
}
