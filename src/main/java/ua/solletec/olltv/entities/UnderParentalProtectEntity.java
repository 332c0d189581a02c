package ua.solletec.olltv.entities;

/**
 * Answer of /getVODUnderParentalProtect with collections: the same item list as the
 * collections=0 call, the locked collections among the items (see getCollectionItems()).
 */
public class UnderParentalProtectEntity extends ItemsListEntity {
}
