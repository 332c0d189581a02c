/*
 * Holds a film's metadata, filled by Gson from JSON keys, on top of the fields it gets from
 * MediaEntity. Setters are internal, so only code in the same module can change the values after
 * parsing. Trailers are nested Movie objects. mergeDetails and mergeTrailerPoster let a movie from
 * a list response take values from a later details response and share its image with its trailers.
 */
package ua.solletec.olltv.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ua.solletec.olltv.entities.series.EpisodesList

class Movie : MediaEntity, Serializable {
    @SerializedName("age")
    var age: Int? = null
        internal set

    @SerializedName("country")
    var country: String? = null
        internal set

    @SerializedName("descr")
    var descr: String? = null
        internal set

    @SerializedName("directors")
    var directors: String? = null
        internal set

    @SerializedName("actors")
    var actors: String? = null
        internal set

    @SerializedName("original_title")
    var originalTitle: String? = null
        internal set

    /**
     * The JSON key "itemFrames" fills posters, so the field name and the wire name differ.
     */
    @SerializedName("itemFrames")
    var posters: ArrayList<String>? = null
        internal set

    @SerializedName("year")
    var year: String? = null
        internal set

    @SerializedName("genre")
    var genre: String? = null
        internal set

    @SerializedName("seriesInfo")
    var episodesList: EpisodesList? = null
        internal set

    @SerializedName("trailers")
    var trailers: ArrayList<Movie>? = null
        internal set

    /**
     * Kept as one raw string from "subtitleLangs" with no parsing here.
     */
    @SerializedName("subtitleLangs")
    internal var mSubtitles: String? = null

    @SerializedName("HD")
    var hd: Int? = null
        internal set

    constructor() : super() {}

    /**
     * The id is always stored as a string, so Movie(42) and Movie("42") end up with the same id
     * value.
     */
    constructor(id: Int) : super() {
        this.id = id.toString()
    }

    constructor(id: String) : super() {
        this.id = id
    }

    override fun toString(): String {
        return "Movie{" +
                "age=" + age +
                ", mCountry='" + country + '\''.toString() +
                ", mDescr='" + descr + '\''.toString() +
                ", mDirectors='" + directors + '\''.toString() +
                ", mActors='" + actors + '\''.toString() +
                ", mOriginalTitle='" + originalTitle + '\''.toString() +
                ", mPosters=" + posters +
                ", mYear='" + year + '\''.toString() +
                ", mGenre='" + genre + '\''.toString() +
                ", mEpisodesList=" + episodesList +
                ", mTrailers=" + trailers +
                ", mHd=" + hd +
                "} " + super.toString()
    }

    /**
     * Copies title and stat from the details before the superclass merge runs, so these two fields
     * always come from the details object.
     */
    override fun mergeDetails(details: MediaEntityDetails) {
        title = details.title
        stat = details.stat
        super.mergeDetails(details)
    }

    /**
     * Each trailer gets this movie's imagePath, written onto the trailer objects themselves.
     * Nothing happens when trailers is null, and an empty list changes nothing.
     */
    fun mergeTrailerPoster() {
        if (trailers != null) {
            for (trailer in trailers!!) {
                trailer.imagePath = imagePath
            }
        }
    }
}
