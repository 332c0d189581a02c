/*
 * Runs the email-and-password login screen. A tap on the login button, or Enter/Done on the
 * password field, leads to enterAction, which validates the input. It either marks the bad fields
 * or sends a login request through UserService. After a successful response, the auth status is
 * saved to shared preferences and checked through Authorizator. Then the fragment either returns
 * RESULT_OK to the calling activity or starts the tablet or phone main activity. The host must
 * implement FragmentHolder, because onAttach casts the context to it and the forgot-password link
 * depends on it.
 */
package ua.solletec.utw.common.fragments.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.ui.common.activity.Authorizator;
import ua.solletec.olltv.ui.common.activity.LicenseActivity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.view.dialog.OfferDialog;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.utw.common.watcher.LoginTextWatcher;

public class LoginFragment extends CommonFragment {
    private static final String TAG = LoginFragment.class.getCanonicalName();
    /**
     * Request code passed to startActivityForResult when the phone registration flow opens
     * LicenseActivity.
     */
    private static final int CODE = 1;
    @InjectView(R.id.email)
    EditText mEmail;
    @InjectView(R.id.subscriber_pass)
    EditText mPass;
    @InjectView(R.id.forgot_pass)
    TextView mPasswordLink;
    @InjectView(R.id.vf_login_button)
    TextView mLoginButton;
    @InjectView(R.id.registration)
    TextView mRegistrationLink;
    @InjectView(R.id.login_pass_error)
    RelativeLayout mPassError;
    @InjectView(R.id.login_error)
    RelativeLayout mLoginError;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Set from the RETURN_AUTHORIZATION_RESULT argument, and false when that argument is absent.
     * When true, a successful authorization finishes the host activity with RESULT_OK instead of
     * starting a new activity.
     */
    private boolean mReturnAuthResult;

    @InjectView(R.id.clear_email_button)
    ImageView clearEmailButton;

    @InjectView(R.id.clear_pass_button)
    ImageView clearPassButton;

    /**
     * Host activity cast in onAttach; the forgot-password link uses it to show
     * PasswordRecoverFragment.
     */
    private FragmentHolder holder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.utw_login, container, false);
        // Views must be injected before any field below is used, or every access would hit null.
        ButterKnife.inject(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("email_key") != null) {
            mEmail.setText(bundle.getString("email_key"));
        }
        // Throws ClassCastException if the host is not an AppCompatActivity; the action bar is
        // shown only when the host has one.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        Bundle args = getArguments();
        // getBoolean returns false when the key is missing, so a bundle without the flag keeps the
        // normal navigate-to-main behaviour.
        if (args != null) {
            mReturnAuthResult = args.getBoolean("RETURN_AUTHORIZATION_RESULT");

            if (args.getString("email_key") != null)
                mEmail.setText(args.getString("email_key"));
        }

        if (actionBar != null)
            actionBar.show();

        mLoginButton.setOnClickListener(new LoginButtonClickListener());

        initWatcher();

        mPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits only on Enter's ACTION_DOWN or the IME Done action, so one hardware key
                // press does not submit twice (down and up). Returning true consumes the event;
                // other actions return false and keep their default handling.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    enterAction();
                    return true;
                }

                return false;
            }
        });

        mPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                // The buttons become null after ButterKnife.reset, and a focus change can still
                // arrive while the view is being torn down.
                if (clearPassButton == null) return;

                // The clear button shows only while the field is focused and not empty, and it
                // hides as soon as focus leaves.
                if (isFocused && !StringUtils.nullOrEmpty(mPass.getText().toString()))
                    clearPassButton.setVisibility(View.VISIBLE);
                else
                    clearPassButton.setVisibility(View.GONE);
            }
        });

        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (clearEmailButton == null) return;

                if (isFocused && !StringUtils.nullOrEmpty(mEmail.getText().toString()))
                    clearEmailButton.setVisibility(View.VISIBLE);
                else
                    clearEmailButton.setVisibility(View.GONE);
            }
        });

        setLinkListeners();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FragmentHolder.
        holder = (FragmentHolder) context;
    }

    private void initWatcher() {
        // Each watcher gets its field, that field's clear button and the error view tied to the
        // same field.
        mPass.addTextChangedListener(new LoginTextWatcher(mPass, clearPassButton, mPassError));
        mEmail.addTextChangedListener(new LoginTextWatcher(mEmail, clearEmailButton, mLoginError));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Reached through the debouncing listeners that the injector sets on both clear buttons.
     * Clearing the text and hiding the button keeps the button's visibility in line with the empty
     * field.
     */
    @OnClick({R.id.clear_pass_button, R.id.clear_email_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_pass_button:
                mPass.setText("");
                clearPassButton.setVisibility(View.GONE);
                break;
            case R.id.clear_email_button:
                mEmail.setText("");
                clearEmailButton.setVisibility(View.GONE);
                break;

        }
    }

    private class LoginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            enterAction();
        }
    }

    /**
     * Shows an error for each bad field separately. For example, email "user" with password "x"
     * marks only the email, because it lacks "@". Email "a@b" with an empty password marks only
     * the password.
     */
    private void enterAction() {
        String email = mEmail.getText().toString();
        String pass = mPass.getText().toString();
        boolean inputIsInvalid = StringUtils.nullOrEmpty(pass) || StringUtils.nullOrEmpty(email) || !email.contains("@");
        if (inputIsInvalid) {
            if (StringUtils.nullOrEmpty(pass)) {
                mPassError.setVisibility(View.VISIBLE);
                int pT = mPass.getPaddingTop();
                int pB = mPass.getPaddingBottom();
                int pR = mPass.getPaddingRight();
                int pL = mPass.getPaddingLeft();
                mPass.setBackgroundResource(R.drawable.login_error);
                // setBackgroundResource replaces the view's padding with the drawable's padding,
                // so the old values are read first and restored afterwards to keep the text in
                // place.
                mPass.setPadding(pL, pT, pR, pB);
            }
            if (StringUtils.nullOrEmpty(email) || !email.contains("@")) {
                mLoginError.setVisibility(View.VISIBLE);
                int pT = mEmail.getPaddingTop();
                int pB = mEmail.getPaddingBottom();
                int pR = mEmail.getPaddingRight();
                int pL = mEmail.getPaddingLeft();
                mEmail.setBackgroundResource(R.drawable.login_error);
                mEmail.setPadding(pL, pT, pR, pB);
            }
        } else {
            // Hides the keyboard and shows the progress bar; each callback path below is
            // responsible for hiding the bar again.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
            mProgressBar.setVisibility(View.VISIBLE);
            makeLoginRequest(email, pass);
        }
    }

    /**
     * The parameter named number carries the email entered by the user.
     */
    private void makeLoginRequest(String number, String pass) {
        UserService userService = ServiceGenerator.createVFService(UserService.class);
        userService.vfLogin(number, pass, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity entity, Response response) {
                // Returns early so the response does not touch views that ButterKnife.reset has
                // already nulled.
                if (viewsAreDestroyed()) return;

                Log.d(TAG, "success: makeLoginRequest " + response.getUrl());
                Log.d(TAG, "success: makeLoginRequest " + response.getBody());
                Log.d(TAG, "success: makeLoginRequest " + response.getReason());
                Log.d(TAG, "success: makeLoginRequest " + response.getStatus());
                Log.d(TAG, "success: makeLoginRequest entity " + entity);
                // Success needs an empty or "ERROR_NONE" error code and a status other than
                // "failed". For example, errorCode null with status "failed" gives false, while
                // errorCode "ERROR_NONE" with status null gives true.
                boolean isLoginOK = (StringUtils.nullOrEmpty(entity.getErrorCode()) || entity.getErrorCode().equals("ERROR_NONE"))
                        && !(entity.getStatus() != null && entity.getStatus().equals("failed"));
                if (isLoginOK) {
                    mProgressBar.setVisibility(View.GONE);
                    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                    // The target activity is chosen by the isTablet boolean resource: MainActivity
                    // on tablets and TVActivityPhone otherwise.
                    final Intent intent = new Intent(getActivity(), isTablet ? MainActivity.class : TVActivityPhone.class);

                    final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);

                    CacheController.getInstance().clearCache();

                    // Auth status is saved to the prefs file first, then checked against the same
                    // file; navigation waits for the check's callback.
                    Authorizator authorizator = Authorizator.getInstance(getActivity().getApplicationContext());
                    authorizator.saveAuthStatus(entity, sharedPreferences);
                    authorizator.checkAndSaveAuthentication(sharedPreferences, new Authorizator.IAuthorizationCallback() {
                        @Override
                        public void onAuthorizationSuccess(@NonNull AuthStatus authStatus) {
                            // The progress bar stays visible on this path because the screen is
                            // being left, either by finishing the activity or by starting the next
                            // one.
                            if (mReturnAuthResult) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onAuthorizationFailure() {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    // Uses the server's message as it is, with no fallback text when it is empty.
                    LoginDialog.createErrorPopup(getActivity(), R.string.error, entity.getMessage()).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport or HTTP failure only logs and hides the progress bar; the user sees
                // no dialog.
                if (viewsAreDestroyed()) return;

                Log.e(TAG, "failure: " + error);
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    private void setLinkListeners() {
        // The email is passed on only when it is non-empty and contains "@"; otherwise the
        // recovery screen opens empty.
        mPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordRecoverFragment fragment = new PasswordRecoverFragment();
                String email = mEmail.getText().toString();
                boolean emailIsCorrect = !StringUtils.nullOrEmpty(email) && email.contains("@");
                if (emailIsCorrect) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email_key", email);
                    fragment.setArguments(bundle);
                }
                holder.loadFragment(fragment);
            }
        });
        mRegistrationLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String email = mEmail.getText().toString();

                final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                // On tablets the raw email goes to OfferDialog unchecked. On phones
                // LicenseActivity receives it only if it looks valid, and it is started for a
                // result under CODE.
                if (isTablet) {
                    OfferDialog.createPopup(getContext(), email).show();
                } else {
                    Intent intent = new Intent(getActivity(), LicenseActivity.class);
                    boolean emailIsCorrect = !StringUtils.nullOrEmpty(email) && email.contains("@");
                    if (emailIsCorrect) {
                        intent.putExtra("email_key", email);
                    }
                    startActivityForResult(intent, CODE);
                }
            }
        });
    }

    /**
     * Implemented by the host activity; only loadFragment is called from this class.
     */
    public interface FragmentHolder {
        void loadFragment(Fragment fragment);

        void loadFragmentNoBackStack(Fragment fragment);
    }
}
