/*
 * Player model for a single movie. Next and previous navigation always report false, whatever
 * items the base model holds.
 */
package ua.solletec.olltv.player.model;

import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.player.ContentType;

public class MoviesModel extends PlayerModel<Movie> {
    public MoviesModel(Movie mediaEntity, ContentType contentType) {
        super(mediaEntity, contentType);
    }

    public boolean hasNext() {
        return false;
    }

    public boolean hasPrevious() {
        return false;
    }
}
