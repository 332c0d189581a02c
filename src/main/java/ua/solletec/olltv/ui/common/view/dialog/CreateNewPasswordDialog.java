/*
 * Dialog that asks for a new four-character parental-control password and submits it, together
 * with the old one given at construction, to the parental service. The constructor builds
 * everything: it requests no title before setting the layout, creates the service, wires the
 * cancel and OK buttons, fills in title and message, and focuses the password field. The OK
 * handler validates the text locally and calls the service only when it passes. Results are
 * reported with toasts.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ParentalService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.utils.StringUtils;

/**
 * Class provide functionality for enter user data and creation new password
 *
 */
public class CreateNewPasswordDialog extends SafeDialog {

    private EditText mEditText;
    private ParentalService mParentalService;
    /**
     * Text read by the last OK press; overwritten on every press.
     */
    private String mNewPassString;
    private TextView mTitle;
    protected TextView mMessage;
    /**
     * Current password sent with every change request; fixed for the dialog's life.
     */
    private String mOldPassword;

    /**
     * Simple Constructor to create new password.
     *
     * @param context is {@link Context}
     */
    public CreateNewPasswordDialog(Context context, String password) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOldPassword = password;
        // Unlike the other dialogs here, a touch outside cancels this one.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.parental_control_popup);
        initService();
        // These helpers call findViewById, so they must run after setContentView.
        setCancelListener();
        setOkListener();
        setDialogTitle();
        setMessage();

        mEditText = (EditText) findViewById(R.id.userpass);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Asks the window to keep the soft keyboard visible once the field has focus;
                    // losing focus does not undo it.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // setFocusable comes first because requestFocus has no effect on a view that cannot take
        // focus.
        mEditText.setFocusable(true);
        mEditText.requestFocus();
    }
    /**
     * Set Parental Control Password Title
     */
    private void setDialogTitle() {
        mTitle = (TextView) findViewById(R.id.parental_control_title);
        mTitle.setText(R.string.parental_change_pass_control_title);
    }

    /**
     * Initialize parental service.
     */
    private void initService() {
        mParentalService = ServiceGenerator.createService(ParentalService.class);
    }

    /**
     * Set message text
     */
    private void setMessage() {
        mMessage = (TextView) findViewById(R.id.parental_control_text);
        mMessage.setText(R.string.enter_new_password);
    }

    /**
     * Set OK listener for API calls and dismiss dialog.
     */
    private void setOkListener() {
        final View okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewPassString = mEditText.getText().toString();

                // Empty input gets a prompt toast. Otherwise exactly four characters are required:
                // "123" or "12345" get the wrong-length toast and no request is sent.
                if (StringUtils.nullOrEmpty(mNewPassString)) {
                    Toast t = Toast.makeText(getContext(), getContext().getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT);
                    t.show();
                } else if (mNewPassString.length() != 4) {
                    Toast.makeText(getContext(), R.string.wrong_password_length, Toast.LENGTH_LONG).show();
                } else {
                    // The old password is sent together with the new one; the result arrives on
                    // the callback below.
                    mParentalService.setNewParentalProtectPassword(mOldPassword, mNewPassString, new Callback<StatusEntity>() {
                        @Override
                        public void success(StatusEntity status, Response response) {
                            // The dialog closes only after a successful call; a refusal leaves it
                            // open, as a failure does.
                            if (status.isOk()) {
                                Toast.makeText(getContext(), R.string.password_change_success, Toast.LENGTH_SHORT).show();
                                dismiss();
                            } else {
                                Toast.makeText(getContext(), R.string.password_change_failure, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A RetrofitError shows the same toast as a refusal from the server.
                            Toast.makeText(getContext(), R.string.password_change_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Set cancel listener and dismiss dialog.
     */
    private void setCancelListener() {
        View cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, unlike dismiss, also runs any cancel listener set on the dialog.
                cancel();
            }
        });
    }
}
