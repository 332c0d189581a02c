/*
 * Saves and loads one Java-serialized object per key in the app's private files, doing the file
 * work on AsyncTask background threads. write starts a task that serializes the object into a file
 * named by the key. read starts a task that deserializes it and, on the main thread, hands the
 * result to a LoadStateCallback, or calls onError when the result is null. One task of each kind
 * is tracked, and starting a new one cancels the previous one of the same kind.
 */
package ua.solletec.olltv.player.sdk.state;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ua.solletec.olltv.player.listener.state.LoadStateCallback;

public class PersistentStateStorage {

    private static final String TAG = PersistentStateStorage.class
            .getCanonicalName();

    private WritePersistentDataTask<?> mWriteTask;
    private ReadPersistentDataTask<?> mReadTask;

    /**
     * cancel(true) also interrupts a running background thread. A cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so the old read's callback never fires.
     */
    public void cancelRead() {
        if (null != mReadTask) {
            mReadTask.cancel(true);
        }
    }

    public <T> void read(final Context context, final String key,
                         final LoadStateCallback<T> callback) {
        // Cancel presently open read task
        cancelRead();

        // Each AsyncTask instance can run only once, so a new task is built for every read.
        mReadTask = new ReadPersistentDataTask<>(context, key, callback);
        mReadTask.execute();

    }

    public <T> void write(final Context context, final String key,
                          final T object) {
        // If a write is in place then switch to the new one
        if (null != mWriteTask) {
            // Only the latest write is tracked. A cancelled write that has not started yet never
            // runs its doInBackground.
            mWriteTask.cancel(true);
        }

        mWriteTask = new WritePersistentDataTask<T>(context, key, object);
        mWriteTask.execute();
    }

    /**
     * Returns true only if writeObject completes without an IOException. openFileOutput with
     * MODE_PRIVATE replaces any earlier file for the key. An object that is not Serializable makes
     * writeObject throw NotSerializableException, which is an IOException, so the method returns
     * false.
     */
    private <T> boolean writeObjectToFile(final Context context,
                                          final String key, final T object) {

        boolean writeSuccessful = false;

        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            fileOutputStream = context.openFileOutput(key, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            writeSuccessful = true;

        } catch (final IOException e) {
            Log.e(TAG, "unable to store object to file: ", e);
        } finally {
            try {
                // Closing the object stream first flushes its buffered bytes into the file stream
                // before that stream is closed.
                if (null != objectOutputStream) {
                    objectOutputStream.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (final IOException e) {
                Log.e(TAG, "unable to close file after writing of object: ", e);
            }
        }

        return writeSuccessful;

    }

    /**
     * Returns null if the file is missing, cannot be read or holds an unknown class. An object
     * that was stored as null also reads back as null.
     */
    private <T> T readObjectFromFile(final Context context, final String key) {

        T object = null;

        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            fileInputStream = context.getApplicationContext().openFileInput(key);
            objectInputStream = new ObjectInputStream(fileInputStream);

            // The cast to T is unchecked, so a file holding another type fails only later, where
            // the caller uses the value as T.
            object = (T) objectInputStream.readObject();

        } catch (final FileNotFoundException e) {
            Log.e(TAG, "unable to locate file with object to read: ", e);

        } catch (final IOException e) {
            Log.e(TAG, "unable to read object from file: ", e);

        } catch (final ClassNotFoundException e) {
            e.printStackTrace();

        } finally {
            try {
                if (null != objectInputStream) {
                    objectInputStream.close();
                }
                if (null != fileInputStream) {
                    fileInputStream.close();
                }
            } catch (final IOException e) {
                Log.e(TAG,
                        "unable to close input stream after reading of object from file: ",
                        e);
            }
        }

        return object;
    }

    private class WritePersistentDataTask<T> extends AsyncTask<Void, Void, Void> {

        private final Context mContext;
        private final T mObject;
        private final String mKey;

        public WritePersistentDataTask(final Context context, final String key,
                                       final T object) {
            this.mContext = context;
            this.mKey = key;
            this.mObject = object;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            writeObjectToFile(mContext, mKey, mObject);

            return null;
        }

    }

    /**
     * The generic result type carries the loaded object from doInBackground to onPostExecute.
     */
    private class ReadPersistentDataTask<T> extends AsyncTask<Void, Void, T> {

        private final Context mContext;
        private final String mKey;

        private LoadStateCallback<T> mCallback;

        public ReadPersistentDataTask(final Context context, final String key,
                                      final LoadStateCallback<T> callback) {
            this.mContext = context;
            this.mKey = key;
            this.mCallback = callback;
        }

        @Override
        protected T doInBackground(final Void... params) {
            return readObjectFromFile(mContext, mKey);
        }

        @Override
        protected void onPostExecute(final T item) {
            super.onPostExecute(item);

            // A null result covers every read failure as well as a stored null, and all of these
            // reach onError.
            if (null == item) {
                mCallback.onError();
            } else {
                mCallback.onStateLoaded(item);
            }
        }
    }
}
