/*
 * Runs the password-recovery screen for one email address. The host must implement
 * ActionBarHolder, which receives the recovery title on attach and is told to restore its initial
 * action bar on detach. The email can arrive pre-filled under "email_key". The address must be
 * non-empty and contain "@" before forgetPass is called. The response then opens either an error
 * dialog or a success dialog through LoginDialog.
 */
package ua.solletec.utw.common.fragments.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.utw.common.watcher.LoginTextWatcher;

public class PasswordRecoverFragment extends Fragment {
    private static final String TAG = PasswordRecoverFragment.class.getCanonicalName();

    @InjectView(R.id.login_error)
    RelativeLayout mLoginError;
    @InjectView(R.id.email)
    EditText mEmail;
    @InjectView(R.id.restore_password)
    Button mLoginButton;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Host activity cast in onAttach; it is still used in onDetach, so it must stay set for the
     * fragment's whole attached lifetime.
     */
    private ActionBarHolder mActionBarHolder;

    @InjectView(R.id.clear_email_button)
    ImageView clearEmailButton;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ActionBarHolder.
        mActionBarHolder = (ActionBarHolder) context;
        mActionBarHolder.setTitle(R.string.reset_pass);
    }

    @Override
    public void onDetach() {
        // Restores the host's action bar before the detach completes, undoing the title set in
        // onAttach.
        mActionBarHolder.setInitialActionBar();
        super.onDetach();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.password_recover_fragment, container, false);
        ButterKnife.inject(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("email_key") != null) {
            mEmail.setText(bundle.getString("email_key"));
        }
        mLoginButton.setOnClickListener(new LoginButtonClickListener());

        initWatcher();

        mEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits on Enter's ACTION_DOWN or IME Done, so one hardware press sends one
                // request; other actions return false and keep their default handling.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    enterAction();
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    private void initWatcher() {
        mEmail.addTextChangedListener(new LoginTextWatcher(mEmail, clearEmailButton, mLoginError));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Clears the field and hides the button; it is wired by the injector's debouncing listener.
     */
    @OnClick(R.id.clear_email_button)
    public void onClick() {
        mEmail.setText("");
        clearEmailButton.setVisibility(View.GONE);
    }

    private class LoginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            enterAction();

        }
    }

    /**
     * For example, "a@b" passes and is sent, while "" or "user" shows the error and swaps the
     * background. The padding is saved and restored because setBackgroundResource resets it to the
     * drawable's padding.
     */
    private void enterAction() {
        String number = mEmail.getText().toString();
        if (!StringUtils.nullOrEmpty(number) && number.contains("@")) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
            mProgressBar.setVisibility(View.VISIBLE);
            makeRecoverRequest(number);
        } else {
            mLoginError.setVisibility(View.VISIBLE);
            int pT = mEmail.getPaddingTop();
            int pB = mEmail.getPaddingBottom();
            int pR = mEmail.getPaddingRight();
            int pL = mEmail.getPaddingLeft();
            mEmail.setBackgroundResource(R.drawable.login_error);
            mEmail.setPadding(pL, pT, pR, pB);
        }
    }

    private void makeRecoverRequest(String number) {
        UserService userService = ServiceGenerator.createVFService(UserService.class);
        userService.forgetPass(number, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity entity, Response response) {
                // The screen may have been left while the request ran.
                if (getView() == null) {
                    return;
                }
                // Same success rule as login: an empty or "ERROR_NONE" error code and a status
                // other than "failed".
                boolean isRecoverOK = (StringUtils.nullOrEmpty(entity.getErrorCode()) || entity.getErrorCode().equals("ERROR_NONE"))
                        && !(entity.getStatus() != null && entity.getStatus().equals("failed"));
                if (!isRecoverOK) {
                    String errorMessage;
                    // Falls back to the generic error string when the server sends no message.
                    errorMessage = StringUtils.nullOrEmpty(entity.getMessage()) ? getResources().getString(R.string.error) : entity.getMessage();
                    LoginDialog.createErrorPopup(getActivity(), R.string.error, errorMessage).show();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // The email is read from the field when the response arrives, not taken from
                    // the value that was sent.
                    String email = mEmail.getText().toString();
                    String successMessage = StringUtils.nullOrEmpty(entity.getMessage()) ? getContext().getString(R.string.pass_recovery_success) : entity.getMessage();
                    LoginDialog.createUtwRegistrationSuccessPopup(getActivity(), R.string.password_recover, successMessage, email).show();
                    mProgressBar.setVisibility(View.GONE);
                }
                Log.d(TAG, entity.toString());
            }

            @Override
            public void failure(RetrofitError error) {
                // Stops if the view is gone, because the bound fields are null after reset.
                // Otherwise it only hides the progress bar and logs; no dialog is shown.
                if (getView() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                Log.e(TAG, "failure: ", error);
            }
        });
    }


    /**
     * Implemented by the host activity: setTitle takes a string resource id, and
     * setInitialActionBar undoes it.
     */
    public interface ActionBarHolder {

        void setTitle(int id);

        void setInitialActionBar();
    }
}
