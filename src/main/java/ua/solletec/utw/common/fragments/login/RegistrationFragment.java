/*
 * Shows an email-only registration form and sends the address to a remote user service. The
 * hosting activity supplies the action bar through onAttach and gets it restored in onDetach,
 * while views are bound in onCreateView and released in onDestroyView. The keyboard action and the
 * login button both lead into enterAction. enterAction either marks the field invalid, or hides
 * the keyboard, shows the progress bar and starts the request. The request's callback reports the
 * outcome in a popup.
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

public class RegistrationFragment extends Fragment {

    private static final String TAG = RegistrationFragment.class
            .getCanonicalName();
    @InjectView(R.id.email)
    EditText mEmail;
    @InjectView(R.id.login_button)
    Button mLoginButton;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.clear_email_button)
    ImageView clearEmailButton;
    @InjectView(R.id.login_error)
    RelativeLayout mLoginError;

    /**
     * Set in onAttach from the hosting activity and used to set the title there and restore the
     * default bar in onDetach.
     */
    private PasswordRecoverFragment.ActionBarHolder mActionBarHolder;

    public interface FragmentHolder {

        void loadFragment(Fragment fragment);

        void loadFragmentNoBackStack(Fragment fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement PasswordRecoverFragment.ActionBarHolder, otherwise this cast
        // throws ClassCastException during attach.
        mActionBarHolder = (PasswordRecoverFragment.ActionBarHolder) activity;
        mActionBarHolder.setTitle(R.string.registration_title);
    }

    @Override
    public void onDetach() {

        // Restores the default action bar before detaching, undoing the title set in onAttach.
        mActionBarHolder.setInitialActionBar();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.utw_registration_fragment,
                container, false);
        // Binding must come before initWatcher and the listeners below, because they all read the
        // injected fields, which are null until now.
        ButterKnife.inject(this, view);
        initWatcher();
        // An optional "email_key" argument pre-fills the field; setting it fires the watcher,
        // which shows the clear button only if the field has focus.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("email_key") != null)
            mEmail.setText(bundle.getString("email_key"));
        // The login button is wired by hand rather than by annotation and runs the same
        // enterAction as the keyboard path.
        mLoginButton.setOnClickListener(new LoginButtonClickListener());
        mEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 261 is the "navigate next" key code
                if ((event != null && (event.getKeyCode() == 261)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    enterAction();
                    // Returning true consumes the action; any other action returns false and gets
                    // the keyboard's default handling.
                    return true;
                }
                return false;
            }

        });

        return view;
    }

    private void initWatcher() {
        mEmail.addTextChangedListener(new LoginTextWatcher(mEmail, clearEmailButton, mLoginError));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, since the fragment object can outlive its view hierarchy.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.clear_email_button)
    public void onClick() {
        // Emptying the text also fires the watcher; the error banner and field background are left
        // as they are.
        mEmail.setText("");
        clearEmailButton.setVisibility(View.GONE);
    }

    private class LoginButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            enterAction();
        }
    }

    private void enterAction() {
        String email = mEmail.getText().toString();
        // The only check is for an '@': "user@" passes and goes to the server, while
        // "user.example.com" shows the error banner and the error background.
        if (!email.contains("@")) {
            mLoginError.setVisibility(View.VISIBLE);
            // Padding is read before and reapplied after the background change, because setting a
            // drawable background replaces the view's padding with the drawable's.
            int pT = mEmail.getPaddingTop();
            int pB = mEmail.getPaddingBottom();
            int pR = mEmail.getPaddingRight();
            int pL = mEmail.getPaddingLeft();
            mEmail.setBackgroundResource(R.drawable.login_error);
            mEmail.setPadding(pL, pT, pR, pB);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
            mProgressBar.setVisibility(View.VISIBLE);
            makeRegistrationRequest(email);
        }
    }

    private void makeRegistrationRequest(String email) {
        // A new service proxy is built for each request; the callback runs later and may find the
        // fragment without a view.
        UserService userservice = ServiceGenerator.createVFService(UserService.class);
        userservice.registerByEmail(email, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response response) {
                // The screen may have been left while the request ran.
                if (getView() == null) {
                    return;
                }
                // A response fails if it carries a non-empty error code other than "ERROR_NONE",
                // or status "failed". For example, a null code with status "failed" fails, while
                // code "ERROR_NONE" with a null status succeeds.
                if ((!StringUtils.nullOrEmpty(loginEntity.getErrorCode()) && !loginEntity.getErrorCode().equals("ERROR_NONE")) || (loginEntity.getStatus()!=null && loginEntity.getStatus().equals("failed"))) {
                    // The server's message is shown when present, otherwise the generic error
                    // string.
                    if (StringUtils.nullOrEmpty(loginEntity.getMessage()))
                        LoginDialog.createErrorPopup(getActivity(), R.string.error, getResources().getString(R.string.error)).show();
                    else
                        LoginDialog.createErrorPopup(getActivity(), R.string.error, loginEntity.getMessage()).show();
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // The success popup uses the field's current text, not the email argument that
                    // was sent.
                    String email = mEmail.getText().toString();
                    if (StringUtils.nullOrEmpty(loginEntity.getMessage()))
                        LoginDialog.createUtwRegistrationSuccessPopup(getActivity(), R.string.registration_title, getContext().getString(R.string.registration_success), email).show();
                    else
                        LoginDialog.createUtwRegistrationSuccessPopup(getActivity(), R.string.registration_title, loginEntity.getMessage(), email).show();
                    mProgressBar.setVisibility(View.GONE);
                }
                // Runs after either branch, once the popup is shown.
                Log.d(TAG, loginEntity.toString());
            }
            @Override
            public void failure(RetrofitError error) {
                // Same view guard as in success; here only the progress bar is hidden and the
                // error logged, with no popup.
                if (getView() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                Log.d(TAG, "failure: " + error.getMessage());
            }
        });
    }
}
