package ua.solletec.olltv.entities;

/**
 * An item shown by its title, as in the parental-control genre lists.
 */
public interface EntityWithTitle {

    String getTitle();
}
