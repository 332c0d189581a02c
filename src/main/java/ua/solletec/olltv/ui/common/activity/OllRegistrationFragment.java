/*
 * Runs a two-step phone registration screen. The user enters a number and the server is asked to
 * register it; on success a code field appears and the same button is rewired to confirm that
 * code. Confirmation then checks authentication, stores the result in shared preferences and opens
 * the next activity. The fragment also implements the authorization holder interfaces, with no-op
 * action bar methods, and uses the host activity as its own action bar holder. Every server
 * callback first checks isAdded, so replies that arrive after the fragment has left its activity
 * touch no views.
 */
package ua.solletec.olltv.ui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.ui.common.view.dialog.LoginDialog;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.utils.ApplicationUtils;
import ua.solletec.olltv.utils.StringUtils;

public class OllRegistrationFragment extends Fragment implements OllAuthorizationFragment.FragmentHolder, OllAuthorizationFragment.ActionBarHolder {

    private static final String TAG = OllRegistrationFragment.class.getCanonicalName();
    /**
     * Set from the host activity in onAttach and used again in onDetach.
     */
    private OllAuthorizationFragment.ActionBarHolder mActionBarHolder;

    @InjectView(R.id.login)
    EditText mNumber;
    @InjectView(R.id.code)
    EditText mCode;
    @InjectView(R.id.number_error)
    RelativeLayout mNumberError;
    @InjectView(R.id.code_error)
    RelativeLayout mCodeError;
    @InjectView(R.id.enter)
    Button mEnter;
    @InjectView(R.id.clear_login_button)
    ImageView mLoginClear;
    @InjectView(R.id.clear_code_button)
    ImageView mCodeClear;
    @InjectView(com.ukrainetv.app.R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Created in makeRegistrationRequest and reused by the confirmation click handler, so it stays
     * null until the first registration request has been sent.
     */
    private UserService mUserService;
    /**
     * Read from a boolean resource only when choosing the activity to open after a successful
     * confirmation.
     */
    private boolean isTablet;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.oll_registration_fragment, container, false);
        // Fills the @InjectView fields; every use of mNumber, mEnter and the other views below
        // depends on this running first.
        ButterKnife.inject(this, view);

        // Starts in the first stage, where the button sends the number; confirmCode later swaps
        // both the label and the click listener.
        mEnter.setText(getResources().getString(R.string.registration_code_button));

        mNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Submits on a hardware Enter key-down event or on the keyboard's Done action.
                // Checking only ACTION_DOWN keeps one key press from submitting twice. Returning
                // true consumes the event, and false leaves other actions to the system.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    enterAction();
                    return true;
                }
                return false;
            }
        });

        mLoginClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") runs LoginTextWatcher, which also hides the clear button for empty
                // text and resets the field background.
                mNumber.setText("");
                mLoginClear.setVisibility(View.GONE);
            }
        });
        mCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCode.setText("");
                mCodeClear.setVisibility(View.GONE);
            }
        });
        // Each watcher is tied to one field, its error layout and its clear button, so typing
        // hides only that field's error.
        mNumber.addTextChangedListener(new LoginTextWatcher(mNumber, mNumberError, mLoginClear));
        mCode.addTextChangedListener(new LoginTextWatcher(mCode, mCodeError, mCodeClear));
        ApplicationUtils.setEditTextFocusListeners(mNumber, mLoginClear);
        ApplicationUtils.setEditTextFocusListeners(mCode, mCodeClear);

        // This listener only serves the first stage; confirmCode replaces it once the number is
        // accepted.
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterAction();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must implement ActionBarHolder or this cast throws ClassCastException.
        mActionBarHolder = (OllAuthorizationFragment.ActionBarHolder) context;
        mActionBarHolder.setTitle(R.string.registration_title);
    }

    @Override
    public void onDetach() {
        // Undoes the title set in onAttach; mActionBarHolder is non-null here because onAttach
        // runs before onDetach.
        mActionBarHolder.setInitialActionBar();
        super.onDetach();
    }

    /**
     * Checks only that the number is non-empty. An empty field gets its error layout and error
     * background and nothing is sent; otherwise the progress bar appears and the registration
     * request starts.
     */
    private void enterAction() {

        String number = mNumber.getText().toString();
        boolean dataNotValid = StringUtils.nullOrEmpty(number);

        if (dataNotValid) {
            if (StringUtils.nullOrEmpty(number)) {
                mNumberError.setVisibility(View.VISIBLE);
                // setBackgroundResource replaces the view's padding with the drawable's padding,
                // so the current padding is saved first and restored afterwards.
                int pT = mNumber.getPaddingTop();
                int pB = mNumber.getPaddingBottom();
                int pR = mNumber.getPaddingRight();
                int pL = mNumber.getPaddingLeft();
                mNumber.setBackgroundResource(R.drawable.oll_login_edittext_error);
                mNumber.setPadding(pL, pT, pR, pB);
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            makeRegistrationRequest(mNumber.getText().toString());
        }
    }

    private void makeRegistrationRequest(String number) {
        // A new service is created for each request and kept in mUserService for the confirmation
        // step.
        mUserService = ServiceGenerator.createService(UserService.class);
        // The typed digits are sent with a "+38" prefix; for example, "0501234567" becomes
        // "+380501234567". confirmCode rebuilds the same prefix.
        mUserService.register("+38" + number, new Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response response) {
                if (isAdded()) {
                    // Only an error code of exactly "ERROR_NONE" moves on to the code stage. Any
                    // other code, or a null one, shows the server message in a popup and leaves
                    // the screen in the number stage.
                    if (loginEntity.getErrorCode() != null) {
                        if (loginEntity.getErrorCode().equals("ERROR_NONE")) {
                            mCode.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            // confirmCode runs only after this success, so mUserService is already
                            // set when its click handler uses it.
                            confirmCode();
                            mLoginClear.setVisibility(View.GONE);
                        } else {
                            LoginDialog.createErrorPopup(getActivity(), getResources().getString(R.string.registration_title), loginEntity.getMessage()).show();
                            mProgressBar.setVisibility(View.GONE);
                        }

                    } else {
                        LoginDialog.createErrorPopup(getActivity(), getResources().getString(R.string.registration_title), loginEntity.getMessage()).show();
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failures here only hide the progress bar and log the message; no popup is shown,
                // unlike in the confirmation step.
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.d(TAG, "failure: " + retrofitError.getMessage());
                }
            }
        });
    }

    /**
     * Applies the same check and error display as enterAction to the code field. It returns true
     * only for non-empty text, and otherwise marks the field with the error layout and error
     * background.
     */
    private boolean codeIsValid() {

        boolean valid = false;

        String code = mCode.getText().toString();
        boolean dataNotValid = StringUtils.nullOrEmpty(code);

        if (dataNotValid) {
            if (StringUtils.nullOrEmpty(code)) {
                mCodeError.setVisibility(View.VISIBLE);
                int pT = mCode.getPaddingTop();
                int pB = mCode.getPaddingBottom();
                int pR = mCode.getPaddingRight();
                int pL = mCode.getPaddingLeft();
                mCode.setBackgroundResource(R.drawable.oll_login_edittext_error);
                mCode.setPadding(pL, pT, pR, pB);
            }
        } else valid = true;

        return valid;
    }

    /**
     * Switches the screen to the confirmation stage. The number field is disabled, the button is
     * relabelled and its listener is replaced. The prefixed number is captured once here, so it is
     * the registered number that gets confirmed.
     */
    private void confirmCode() {

        final String number = "+38" + mNumber.getText().toString();

        mNumber.setEnabled(false);
        mEnter.setText(getResources().getString(R.string.registration_button));
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An invalid code shows the field error and sends nothing.
                if (codeIsValid()) {

                    mProgressBar.setVisibility(View.VISIBLE);
                    mUserService.confirmRegistration(number, mCode.getText().toString(), new Callback<LoginEntity>() {
                        @Override
                        public void success(final LoginEntity loginEntity, Response response) {
                            if (isAdded()) {
                                // Putting the constant first makes a null error code count as
                                // failure without a NullPointerException.
                                if ("ERROR_NONE".equals(loginEntity.getErrorCode())) {

                                    mProgressBar.setVisibility(View.GONE);
                                    // After confirmation the session is checked, passing the
                                    // device's SDK level, before anything is saved or any activity
                                    // is opened.
                                    mUserService.checkAuthentication(Build.VERSION.SDK_INT, new Callback<AuthStatus>() {
                                        @Override
                                        public void success(AuthStatus authStatus, Response response) {
                                            if (isAdded()) {
                                                // The auth status is stored through Authorizator in
                                                // the private "UTW.TV.PREFS.FILE" preferences before
                                                // the next activity is started.
                                                Authorizator authorizator = Authorizator.getInstance(getActivity().getApplicationContext());
                                                SharedPreferences prefs = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
                                                authorizator.saveAuthStatus(authStatus, prefs);
                                                mProgressBar.setVisibility(View.GONE);

                                                Intent intent;
                                                // Promo accounts go to the congratulation screen;
                                                // other accounts go to MainActivity when the
                                                // isTablet resource is true and to TVActivityPhone
                                                // otherwise.
                                                if (loginEntity.isSamsungPromo()) {
                                                    intent = new Intent(getActivity(), SamsungCongratulationActivity.class);
                                                } else {
                                                    isTablet = getResources().getBoolean(R.bool.isTablet);
                                                    intent = new Intent(getActivity(), isTablet ? MainActivity.class : TVActivityPhone.class);
                                                }
                                                getActivity().startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (isAdded()) {
                                                mProgressBar.setVisibility(View.GONE);
                                                LoginDialog.createErrorPopup(getActivity(), getResources().getString(R.string.registration_title),
                                                        error.getMessage()).show();
                                            }
                                        }
                                    });
                                } else {
                                    mProgressBar.setVisibility(View.GONE);
                                    LoginDialog.createErrorPopup(getActivity(), getResources().getString(R.string.registration_title),
                                            loginEntity.getMessage()).show();
                                }
                            }
                        }

                        // Request failures at this step show the error's own message in a popup.
                        @Override

                        public void failure(RetrofitError error) {
                            if (isAdded()) {
                                mProgressBar.setVisibility(View.GONE);
                                LoginDialog.createErrorPopup(getActivity(), getResources().getString(R.string.registration_title),
                                        error.getMessage()).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Ignores the fragment passed in and replaces fragment_root's content with a new
     * OllAuthorizationFragment, without adding the change to the back stack.
     */
    @Override
    public void loadFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_root, new OllAuthorizationFragment()).commit();
    }

    /**
     * Both action bar callbacks have no effect in this class.
     */
    @Override
    public void setTitle(int resid) {
        // nothing to do
    }

    @Override
    public void setInitialActionBar() {
        // nothing to do
    }

    /**
     * Keeps a field's error layout, clear button and background in step with its text on every
     * change; beforeTextChanged and afterTextChanged do nothing.
     */
    public class LoginTextWatcher implements TextWatcher {

        EditText editText;
        RelativeLayout layout;
        ImageView clear;

        public LoginTextWatcher(EditText editText, RelativeLayout l, ImageView clear) {
            this.editText = editText;
            this.layout = l;
            this.clear = clear;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            int pT = editText.getPaddingTop();
            int pB = editText.getPaddingBottom();
            int pR = editText.getPaddingRight();
            int pL = editText.getPaddingLeft();


            // Non-empty text hides the error and shows the clear button. Empty text hides only the
            // clear button, so an error shown earlier stays visible.
            if (!editText.getText().toString().equals("")) {
                layout.setVisibility(View.GONE);
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
            }
            // Any edit replaces an error background with the active or normal one, depending on
            // focus; the saved padding is restored afterwards because the background change resets
            // it.
            if (editText.isFocused()) {
                editText.setBackgroundResource(R.drawable.oll_login_edittext_active);
            } else {
                editText.setBackgroundResource(R.drawable.oll_login_edittext);
            }
            editText.setPadding(pL, pT, pR, pB);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
