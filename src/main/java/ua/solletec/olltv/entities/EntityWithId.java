package ua.solletec.olltv.entities;

/**
 * An item that menus and parental-control screens address by its server id.
 */
public interface EntityWithId {

    String getId();
}
