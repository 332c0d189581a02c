package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ua.solletec.olltv.R;
import ua.solletec.olltv.utils.StringUtils;

/**
 * Asks for the parental control password and hands it to the action set by the caller. OK sends
 * the entered password to RemoveProtectAction.doAction and leaves the dialog open: the caller
 * dismisses it once the server has answered. Cancel, back or a touch outside call onCancel.
 * Subclasses give the title and the message.
 */
public abstract class ParentalActionDialog extends SafeDialog {

    public interface RemoveProtectAction {
        void doAction(String passString);

        void onCancel();
    }

    private RemoveProtectAction mAction;
    private String mPassString;
    protected EditText mEditText;
    protected TextView mTitle;
    protected TextView mMessage;

    public ParentalActionDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.parental_control_popup);

        mTitle = (TextView) findViewById(R.id.parental_control_title);
        mTitle.setText(getTitleResource());
        mMessage = (TextView) findViewById(R.id.parental_control_text);
        mMessage.setText(getMessageResource());
        mEditText = (EditText) findViewById(R.id.userpass);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mAction != null) {
                    mAction.onCancel();
                }
            }
        });
    }

    protected abstract int getTitleResource();

    protected abstract int getMessageResource();

    public void setAction(RemoveProtectAction action) {
        mAction = action;
    }

    /**
     * The password sent with the last OK.
     */
    public String getPassString() {
        return mPassString;
    }

    @Override
    public void show() {
        // The same dialog is shown again after a wrong password: the field starts empty.
        mEditText.setText("");
        mEditText.requestFocus();
        super.show();
    }

    private void onOkClicked() {
        String passString = mEditText.getText().toString();
        if (StringUtils.nullOrEmpty(passString)) {
            Toast.makeText(getContext(), R.string.enter_password, Toast.LENGTH_SHORT).show();
        } else {
            mPassString = passString;
            if (mAction != null) {
                mAction.doAction(passString);
            }
        }
    }
}
