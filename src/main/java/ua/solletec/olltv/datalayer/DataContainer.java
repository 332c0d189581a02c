/*
 * Keeps arbitrary objects in one lazily created, process-wide map keyed by int. One component can
 * put data and another can fetch it later with the same key.
 */
package ua.solletec.olltv.datalayer;

import android.util.SparseArray;

/**
 * DataContainer
 * Extended util class for implementation of Singleton Data Container object with putting and getting data operations
 */
public class DataContainer {

    private static DataContainer sInstance;

    private SparseArray<Object> mDataMap;

    private DataContainer() {
        mDataMap = new SparseArray<>();
    }

    public static DataContainer getInstance() {
        if (sInstance == null) {
            sInstance = new DataContainer();
        }
        return sInstance;
    }

    /**
     * SparseArray.append is tuned for keys larger than any already present, but it still replaces
     * the value when the key exists.
     */
    public void putData(int key, Object value) {
        mDataMap.append(key, value);
    }

    /**
     * Returns null for a key that was never put or has since been deleted; callers must cast the
     * result.
     */
    public Object getData(int key) {
        return mDataMap.get(key);
    }

    public void deleteData(int key) {
        mDataMap.delete(key);
    }

    @Override
    public String toString() {
        return "DataContainer{" +
                "mDataMap=" + mDataMap +
                '}';
    }
}
