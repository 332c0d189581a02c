/*
 * Genre entry filled by Gson on top of MediaEntity, adding a category, a separate genre_id and a
 * parental-control flag, plus marked and to-remove flags set through setters.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ua.solletec.olltv.utils.StringUtils;

public class GenreEntity extends MediaEntity
    implements EntityWithId,EntityWithTitle, Serializable {

  private boolean isToRemove;
  private boolean mMarked;

  public boolean isToRemove() {
    return isToRemove;
  }

  public void setToRemove(boolean toRemove) {
    isToRemove = toRemove;
  }

  public boolean isMarked() {
    return mMarked;
  }

  public void setMarked(boolean isMarked) {
    mMarked = isMarked;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  @SerializedName("category")
  private String category;

  public void setGenreId(String genreId) {
    this.genreId = genreId;
  }

  @SerializedName("genre_id")
  private String genreId;

  public String getGenreId(){
    // Falls back to the inherited mId when genre_id is null or empty, as judged by
    // StringUtils.nullOrEmpty.
    return StringUtils.nullOrEmpty(genreId) ? mId : genreId;
  }

  public String getGenreIdForSure() {
    // Uses getId unless it is exactly the empty string, in which case it uses getGenreId; a null
    // id is returned as null without the fallback.
    return "".equals(getId()) ? getGenreId() : getId();
  }

  @Override
  public boolean isFree() {
    return true;
  }

  @Override
  public boolean isUnderParentalProtect() {
    // Accepts "1" or "true"; the setter below writes "true" or "false", so values set locally and
    // values from the server share one field.
    return "1".equals(isGenreUnderProtect) || "true".equals(isGenreUnderProtect);
  }

  public void setIsGenreUnderProtect(boolean isUnderProtect){
    isGenreUnderProtect = isUnderProtect ? "true" : "false";
  }

  @SerializedName("is_under_parental_control")
  private String isGenreUnderProtect;

  @Override
  public String toString() {
    return mTitle;
  }

}
