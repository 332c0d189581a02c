/*
 * Starts phone screens and removes fragments. The channel description screen receives the genre
 * and description as the "GenreName" and "Description" extras. startTvActivityPhone adds the given
 * intent flags before starting, and stopFragment commits a removal transaction on the activity's
 * support fragment manager.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVChannelDescriptionActivity;

public class Navigator {

    private static final String TAG = "Navigator";

    public static void startTVChannelDescription(Context context, ChannelVideoItemEntity channel) {
        Log.d("21280", "startTVChannelDescription() called with: " + "context = [" + context + "], entity = [" + channel + "]");
        Intent intent = new Intent(context, TVChannelDescriptionActivity.class);
        intent.putExtra("GenreName", channel.getGenreSingular());
        intent.putExtra("Description", channel.getDescription());
        context.startActivity(intent);
    }

    public static void startTvActivityPhoneAndClearPhone(Context context){
        // NEW_TASK combined with CLEAR_TASK clears the target task first, so TVActivityPhone
        // becomes its only activity.
        startTvActivityPhone(context, Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void startTvActivityPhone(Context context, int... flags){

        // A null context logs and returns instead of throwing.
        if(context == null){
            Log.e(TAG, "startTvActivityPhone: context is NULL, can't start activity");
            return;
        }

        Intent intent = new Intent(context, TVActivityPhone.class);
        // An explicit null array is tolerated, and an empty one adds no flags.
        if (flags != null) {
            for (int flag : flags) {
                intent.addFlags(intent.getFlags() | flag);
            }
        }
        context.startActivity(intent);
    }

    public static void stopFragment(FragmentActivity activity, Fragment videoDetailFragment) {
        if(activity == null){
            Log.e(TAG, "stopFragment: activity is NULL, do nothing");
            return;
        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // The commit is asynchronous, and committing after the activity has saved its state throws
        // IllegalStateException.
        fragmentTransaction.remove(videoDetailFragment).commit();
    }
}
