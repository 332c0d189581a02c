/*
 * Saves and reads sets of channel video item ids in a private shared preferences file, under a key
 * the caller chooses. Saving replaces any set already stored under that key, merges duplicate ids
 * and drops list order. Reading returns an empty set when nothing is stored.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ua.solletec.olltv.entities.ChannelVideoItemEntity;

public class SerialUtils {

    public static void saveToSharedPref(Context context, String key, List<ChannelVideoItemEntity> toSave) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> set = new HashSet<>();
        for (int i = 0; i < toSave.size(); i++) {
            set.add(toSave.get(i).getId());
        }
        editor.putStringSet(key, set);
        // apply() commits to memory at once and writes to disk in the background, so getFromShared
        // sees the new set right away.
        editor.apply();
    }

    public static Set<String> getFromShared(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }
}
