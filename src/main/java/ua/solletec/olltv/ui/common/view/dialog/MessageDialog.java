/*
 * Shows a two-button message dialog whose texts are all resource ids. The caller supplies a
 * DialogActions for the buttons and, optionally, a CancelAction for back. Construction inflates
 * the layout and injects the views, so the texts are set before the caller receives the dialog.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ua.solletec.olltv.R;

public class MessageDialog extends SafeDialog{


    /**
     * Must be set before either button can be tapped, because onClick calls it without checking
     * for null.
     */
    private DialogActions mDialogActions;
    /**
     * While this is null, back falls through to the default dialog cancel.
     */
    private CancelAction mCancelAction;

    @InjectView(R.id.notification_text)
    TextView mNotificationText;
    @InjectView(R.id.left_button)
    TextView mLeftButton;
    @InjectView(R.id.right_button)
    TextView mRightButton;


    public MessageDialog(Context context, int message, int leftButtonText, int rightButtonText) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_dialog_backend_error);

        ButterKnife.inject(this);

        mNotificationText.setText(message);
        mLeftButton.setText(leftButtonText);
        mRightButton.setText(rightButtonText);

    }

    public void setDialogActions(DialogActions dialogActions){
        mDialogActions = dialogActions;
    }

    @OnClick(value = {R.id.left_button, R.id.right_button})
    public void onClick(View view) {
        // Branches on the tapped view's id. Any other id does nothing, and the dialog never
        // dismisses itself here, so the actions must close it if needed.
        switch (view.getId()) {
            case R.id.left_button:
                mDialogActions.leftButtonAction();
                break;
            case R.id.right_button:
                mDialogActions.rightButtonAction();
                break;

        }
    }

    public void setCancelAction(CancelAction cancelAction){
        mCancelAction = cancelAction;
    }

    @Override
    public void onBackPressed() {
        // With a CancelAction set, back is fully handed to it and the dialog is not cancelled
        // unless the action does so.
        if(mCancelAction == null) {
            super.onBackPressed();
        } else {
            mCancelAction.cancelAction();
        }

    }


    public interface DialogActions {
        void leftButtonAction();

        void rightButtonAction();
    }

    public interface CancelAction {
        void cancelAction();
    }

}
