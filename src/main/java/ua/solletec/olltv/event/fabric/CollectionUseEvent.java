package ua.solletec.olltv.event.fabric;

/**
 * Analytics event: the user did something with a collection, for example "Enter" or "Buy".
 */
public class CollectionUseEvent {

    private final String mCollectionName;
    private final String mAction;

    public CollectionUseEvent(String collectionName, String action) {
        mCollectionName = collectionName;
        mAction = action;
    }

    public String getCollectionName() {
        return mCollectionName;
    }

    public String getAction() {
        return mAction;
    }
}
