/*
 * Runs a two-step password change dialog. The first OK press takes the current password and
 * relabels the prompt for a new one. The second press sends both passwords to
 * UserService.changePassword. createPopup builds and wires a separate ChangePasswordDialog, but
 * the step flag and both passwords are fields of the instance createPopup was called on, and that
 * instance keeps the state between clicks. A successful reply closes the dialog, shows a
 * confirmation popup and posts PasswordSuccessEvent on the bus; a refused reply shows the server
 * message and goes back to the first step.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.view.dialog.LoginDialog;
import ua.solletec.olltv.ui.common.view.dialog.SafeDialog;
import ua.solletec.olltv.utils.StringUtils;

public class ChangePasswordDialog extends SafeDialog {

    private static final String TAG = ChangePasswordDialog.class.getCanonicalName();

    private Context mContext;
    /**
     * True while the OK button is collecting the current password. It turns false once that
     * password passes the checks, and back to true when the server refuses the change.
     */
    private boolean isFirstClick = true;
    private String mOldPass;
    private String mNewPass;

    public ChangePasswordDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        mContext = context;
    }

    /**
     * Returns a new dialog, not this one, so callers must show the returned object, as
     * ProfileSettingsFragment does with createPopup().show().
     */
    public ChangePasswordDialog createPopup() {

        final ChangePasswordDialog dialog = new ChangePasswordDialog(mContext);
        dialog.setContentView(R.layout.change_password_dialog);
        // Touches outside the window are ignored, so a stray tap cannot drop a change that is half
        // done.
        dialog.setCanceledOnTouchOutside(false);

        TextView okButton;
        TextView dismissButton;
        TextView passTitle;
        final EditText passwordField;
        final ProgressBar progressBar;

        dismissButton = (TextView) dialog.findViewById(R.id.dismiss_button);
        okButton = (TextView) dialog.findViewById(R.id.ok_button);
        passTitle = (TextView) dialog.findViewById(R.id.pass_field_title);
        passwordField = (EditText) dialog.findViewById(R.id.password_field);

        // Mode 0 is Context.MODE_PRIVATE; the account value is only logged and plays no part in
        // the change.
        String acc = mContext.getSharedPreferences("UTW.TV.PREFS.FILE", 0).getString("ProfileSettings.Account", "");
        Log.d(TAG, "createPopup: " + acc);

        progressBar = (ProgressBar) dialog.findViewById(R.id.cardProgress);

        final TextView finalOkButton = okButton;
        final TextView finalPassTitle = passTitle;

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFirstClick) {
                    mOldPass = passwordField.getText().toString();

                    // Both steps refuse input that StringUtils.nullOrEmpty flags and anything
                    // under 6 characters. For example, "abc" (length 3) gets the short_pass toast,
                    // while "abcdef" passes; a refused entry leaves the step unchanged.
                    if (StringUtils.nullOrEmpty(mOldPass)) {
                        Toast.makeText(mContext, getContext().getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                    } else if (mOldPass.length() != 0 && mOldPass.length() < 6) {
                        Toast.makeText(mContext, getContext().getResources().getString(R.string.short_pass), Toast.LENGTH_SHORT).show();
                    } else {
                        // The field is cleared on the switch, so the second press reads only what
                        // was typed after it.
                        finalPassTitle.setText(mContext.getResources().getString(R.string.new_pass_title));
                        passwordField.setText("");
                        finalOkButton.setText(mContext.getResources().getString(R.string.change_pass_save));
                        isFirstClick = false;
                    }
                } else {

                    mNewPass = passwordField.getText().toString();

                    if (StringUtils.nullOrEmpty(mNewPass)) {
                        Toast.makeText(mContext, getContext().getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                    } else if (mNewPass.length() != 0 && mNewPass.length() < 6) {
                        Toast.makeText(mContext, getContext().getResources().getString(R.string.short_pass), Toast.LENGTH_SHORT).show();
                    } else {

                        // The spinner stays visible until a callback hides it, and every callback
                        // branch does.
                        progressBar.setVisibility(View.VISIBLE);

                        final UserService userService = ServiceGenerator.createService(UserService.class);
                        userService.changePassword(mOldPass, mNewPass,  new Callback<StatusEntity>() {

                            @Override
                            public void success(StatusEntity statusEntity, Response response) {
                                Log.d(TAG, "success: ");

                                // On success the dialog is dismissed before the confirmation popup
                                // is shown. PasswordSuccessEvent is the type
                                // ProfileSettingsFragment.onPasswordSuccess takes to reopen its
                                // subscriber pane on tablets.
                                if (statusEntity.isOk()) {
                                    progressBar.setVisibility(View.GONE);
                                    dialog.dismiss();
                                    LoginDialog.createErrorPopup(mContext, mContext.getResources().getString(R.string.promo_congratulations), mContext.getResources().getString(R.string.password_change_success)).show();

                                    BusProvider.getInstance().post(new PasswordSuccessEvent());

                                } else {

                                    // A refusal restores the first-step title, an empty field and
                                    // the Next label, so the current password must be entered
                                    // again before retrying.
                                    progressBar.setVisibility(View.GONE);

                                    LoginDialog.createErrorPopup(mContext, mContext.getResources().getString(R.string.change_pass_button), statusEntity.getMessage()).show();
                                    finalPassTitle.setText(mContext.getResources().getString(R.string.old_pass_title));
                                    passwordField.setText("");
                                    finalOkButton.setText(mContext.getResources().getString(R.string.change_pass_next));
                                    isFirstClick = true;
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A transport failure only hides the spinner. isFirstClick stays
                                // false, so the next OK press resends the stored mOldPass with
                                // whatever new password is typed.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
        return dialog;
    }
}
