/*
 * Contract for filling the player's two play bar lines from an entity of type T. Each flag tells
 * whether its line is used, and the matching method gives its text.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.MediaEntity;

public interface PlayBarViewBinder<T extends MediaEntity> {
    boolean hasTopTitle();
    boolean hasBottomTitle();
    String topTitle(T entity);
    String bottomTitle(T entity);
}
