package ua.solletec.olltv.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ua.solletec.olltv.event.TaskIsRemovedEvent;
import ua.solletec.olltv.player.bus.BusProvider;

/**
 * Started by the application to learn when the user swipes the app's task away: it then posts
 * TaskIsRemovedEvent, so the players write their stop statistic and release.
 */
public class TaskRemoveBackgroundService extends Service {

    private static final String TAG = TaskRemoveBackgroundService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved() called with: rootIntent = [" + rootIntent + "]");
        BusProvider.getInstance().post(new TaskIsRemovedEvent());
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
