package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import ua.solletec.olltv.R;

/**
 * A spinner over the screen while the data a player needs is loading. It can't be cancelled by
 * the user: the caller dismisses it when the request has answered.
 */
public class LoadingDialog extends SafeDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        // Only the spinner is drawn, without the dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
