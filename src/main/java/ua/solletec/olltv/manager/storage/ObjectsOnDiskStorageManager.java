/*
 * Stores one Java-serializable object under a key in the app's private internal storage and reads
 * it back, reporting each outcome through a callback instead of a return value. Saving serializes
 * the object into a file named by the key. Reading deserializes that file and checks the result
 * against an expected class before handing it over. Both methods run on the caller's thread and
 * close their streams in finally blocks.
 */
package ua.solletec.olltv.manager.storage;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ua.solletec.olltv.manager.ActionCallback;
import ua.solletec.olltv.manager.ResultCallback;

public class ObjectsOnDiskStorageManager {

    private static final String TAG = ObjectsOnDiskStorageManager.class.getCanonicalName();

    public void saveObjectToFile(final Context context, final String key, final Object object,
                                 final ActionCallback callback) {

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier file with the same key, so each save overwrites
            // the last one, and the file is visible only to this app.
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            // Closing here flushes the serialized bytes before onSuccess, so a flush failure lands
            // in the catch and reports onError instead.
            oos.close();
            callback.onSuccess();
        } catch (IOException e) {
            Log.e(TAG, "unable to save file " + key + " into internal storage");
            callback.onError();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public <T> void readObjectFromFile(final Context context, final String key,
                                       final Class<T> expectedClass,
                                       final ResultCallback<T> callback) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(key);
            ois = new ObjectInputStream(fis);
            Object object = ois.readObject();
            // isInstance is false for null, so a stored null or an object of another type reports
            // onError rather than passing a result.
            if (expectedClass.isInstance(object)) {
                T resultObject = expectedClass.cast(object);
                callback.onResult(resultObject);
            } else {
                callback.onError();
            }
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "unable to save file " + key + " into internal storage");
            callback.onError();
        } finally {
            // Both streams are closed because the object stream is null when its constructor
            // failed, which leaves only the file stream open.
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}
