/*
 * On any broadcast it receives, stops RadioBackgroundService and then sends the
 * "radio.state.changed.removedutw" broadcast to receivers of that action. The contents of the
 * incoming intent are never read, so every delivery has the same effect.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ua.solletec.olltv.radioplayer.RadioBackgroundService;

public class RemoveRadioIntent extends BroadcastReceiver {

    private static final String TAG = "RemoveRadioIntent";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive() called with: " + "context = [" + context + "], intent = [" + intent + "]");
        context.stopService(new Intent(context, RadioBackgroundService.class));
        context.sendBroadcast(new Intent("radio.state.changed.removedutw"));
    }
}
