/*
 * A music track that extends MediaEntity with genre ids, markers, a small image path and a
 * client-side removal mark. Its merge also takes the title from details before delegating to the
 * base merge.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Music extends MediaEntity {
	
	@SerializedName("genre")
	String mGenre;
	
	@SerializedName("genres_ids")
	List<String> mGenreIds;
	
	@SerializedName("music_markers")
	List<String> mMarkers;

    @SerializedName("src_small")
    String mSrcSmall;

    private boolean toRemove;

    public boolean isToRemove() {
        return toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }

    public Music() {
    	super();
	}

    public Music(String id) {
        super(id);
    }

    public boolean isOfGenreWithId(String genreId) {
        // A null genre list gives false instead of throwing; ids are matched by string equality
        // through contains.
        return mGenreIds != null && mGenreIds.contains(genreId);
    }

    public List<String> getMarkers() {
        return this.mMarkers;
    }

	public String getSrcSmall() {
		return mSrcSmall;
	}

    @Override
    public String toString() {
        return "Music{, mGenre='" + mGenre + '\'' +
               ", mGenreIds=" + mGenreIds +
               "} " + super.toString();
    }

    /**
     * The title is set first, so a null title in details replaces the current one with null.
     */
    public void mergeDetails(MediaEntityDetails details) {
        this.setTitle(details.getTitle());
        super.mergeDetails(details);
    }
}
