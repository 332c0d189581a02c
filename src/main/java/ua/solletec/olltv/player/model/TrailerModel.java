/*
 * Plays a movie's first trailer as a player model with no previous or next item, while favourites
 * and parental protection use the movie itself rather than the trailer.
 */
package ua.solletec.olltv.player.model;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.player.ContentType;

public class TrailerModel extends PlayerModel<Movie> {

    private Movie mMovieOfTrailer;

    public TrailerModel(Movie movie, ContentType contentType) {
        // Precondition: the movie has at least one trailer, since the first one is taken
        // unconditionally.
        super(movie.getTrailers().get(0), contentType);
        mMovieOfTrailer = movie;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public MediaEntity getEntityForFavourite() {
        return mMovieOfTrailer;
    }

    @Override
    public MediaEntity getEntityForParentalProtect() {
        return mMovieOfTrailer;
    }
}
