/*
 * Groups static UI and state helpers: a focus listener that restyles a login field and shows or
 * hides its clear button, saving and restoring CastState through a Bundle with a static fallback
 * in OllTvApplication, and two checks of whether a toolbar has scrolled out of view.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.CastState;

public class ApplicationUtils {

    public static void setEditTextFocusListeners(final EditText editText, final ImageView
            clear) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setBackgroundResource(R.drawable.oll_login_edittext_active);
                    // The clear button shows only when the focused field holds text; losing focus
                    // always hides it and restores the inactive background.
                    if(!editText.getText().toString().equals("")){
                        clear.setVisibility(View.VISIBLE);
                    }else{
                        clear.setVisibility(View.GONE);
                    }
                } else {
                    editText.setBackgroundResource(R.drawable.oll_login_edittext);
                    clear.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void saveSingletonStates(Bundle extras){
        CastState.getInstance().save(extras);
        // The bundle is also kept in a static field so that restoreSingletonStates can fall back
        // to it when it is given null.
        OllTvApplication.sSavedBundle = extras;
    }

    public static void restoreSingletonStates(Bundle extras){
        // With null extras, the bundle kept by the last saveSingletonStates call is used instead.
        if (extras == null){
            CastState.getInstance().restore(OllTvApplication.sSavedBundle);
        }else{
            CastState.getInstance().restore(extras);
        }
    }

    public static boolean isAppBarCollapsed(Context ctx, View toolbar){
        float appBarY = toolbar.getY();
        float appbarHeight = ctx.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        // Collapsed only when Y equals exactly minus the action bar height, e.g. -56 for a 56 px
        // bar; any part-way position counts as expanded.
        return ((float) appBarY) == (-appbarHeight);
    }

    public static boolean isAppBarCollapsed(View toolbar) {
        // Y is truncated to an int, so an offset of at least one whole pixel in either direction
        // counts as collapsed, while -0.5 becomes 0 and counts as expanded.
        int appBarY = (int) toolbar.getY();
        return appBarY != 0;
    }
}
