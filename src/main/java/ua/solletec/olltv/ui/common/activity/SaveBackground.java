/*
 * Writes a bitmap to the given file path as a PNG on an AsyncTask worker thread. doInBackground
 * first deletes any existing file at that path, then opens a stream and compresses the bitmap into
 * it. It closes the stream in finally. Errors are only logged and the task returns null, so the
 * caller learns nothing about success.
 */
package ua.solletec.olltv.ui.common.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBackground extends AsyncTask<Void, Void, Void> {

    private static final String TAG = SaveBackground.class.getCanonicalName();
    private Bitmap mBitmap;
    private String fileName;

    public SaveBackground(String fileName, Bitmap mBlurredBitmap) {
        this.fileName = fileName;
        mBitmap = mBlurredBitmap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d(TAG, "fileName = " + fileName);
        File file = new File(fileName);
        if(file.exists()) {
            // The delete result is only logged. Opening a FileOutputStream on an existing file
            // truncates it anyway.
            boolean isDeleted = file.delete();
            Log.i(TAG, "File is exist, trying to delete. Success = " + isDeleted);
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            Log.i(TAG, "STORED");
        } catch (Exception e) {
            Log.e(TAG, "file not found", e);
        } finally {
            // The stream is null here when opening the file failed, so there is nothing to flush
            // or close.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "OutputStream error");
                }
            }
        }
        return null;
    }
}
