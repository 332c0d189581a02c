/*
 * Shows the login form, checks the input locally, sends the credentials to the user service and
 * routes the user onward once authorization is saved. onCreateView binds the views, wires the
 * click, text and editor listeners, and reads the RETURN_AUTHORIZATION_RESULT argument. The Enter
 * button and the keyboard action both lead into enterAction, which either marks empty fields or
 * calls makeLoginRequest. The Retrofit callback then either shows an error as a toast or popup, or
 * hands off to Authorizator. Authorizator's success callback either returns RESULT_OK to the
 * caller or starts the next activity and finishes this one.
 */
package ua.solletec.olltv.ui.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.view.dialog.ActivationPopup;
import ua.solletec.olltv.ui.common.view.dialog.LoginDialog;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.olltv.utils.ApplicationUtils;
import ua.solletec.olltv.utils.StringUtils;

public class OllAuthorizationFragment extends CommonFragment {

    private static final String TAG = OllAuthorizationFragment.class.getCanonicalName();

    @InjectView(R.id.login)
    EditText mNumber;

    @InjectView(R.id.number_error)
    RelativeLayout mNumberError;

    @InjectView(R.id.pass)
    EditText mPassword;

    @InjectView(R.id.clear_login_button)
    ImageView mLoginClear;

    @InjectView(R.id.clear_pass_button)
    ImageView mPassClear;

    @InjectView(R.id.pass_error)
    RelativeLayout mPasswordError;

    @InjectView(R.id.enter)
    Button mEnter;

    @InjectView(R.id.i_have_code)
    @Optional
    Button mIHaveCodeButton;

    @InjectView(R.id.registration)
    TextView mRegistration;

    @InjectView(com.ukrainetv.app.R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Read from the isTablet boolean resource in onCreateView, and used after login to choose
     * between tablet and phone activities.
     */
    private boolean isTablet;
    /**
     * When true, a successful login ends the host activity with RESULT_OK instead of starting
     * another screen. It stays false unless the arguments bundle sets it.
     */
    private boolean mReturnAuthResult;

    /**
     * A fresh service is created and stored here on every login request.
     */
    private UserService mUserService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.login_fragment, container, Boolean.FALSE);
        // Injection must come before every call below, since they all use the bound fields.
        ButterKnife.inject(this, view);
        setClickListeners();
        initWatchers();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments bundle, the flag keeps its default of false.
            mReturnAuthResult = bundle.getBoolean("RETURN_AUTHORIZATION_RESULT");
        }
        // In TV-activity start mode the registration link is hidden, and enterAction also appends
        // a domain to the login.
        if (AppFactory.getFeatureManager().startFromTvActivity()) {
            mRegistration.setVisibility(View.GONE);
        }
        // Setting empty text also fires LoginTextWatcher, which hides the icon for empty text as
        // well, so both paths agree.
        mLoginClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNumber.setText("");
                mLoginClear.setVisibility(View.GONE);
            }
        });
        mPassClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPassword.setText("");
                mPassClear.setVisibility(View.GONE);
            }
        });

        isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||. So this fires either on a hardware Enter key-down with
                // a non-null event, or on the IME Done action whatever the event is. Returning
                // true marks the action as consumed.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
                    enterAction();
                    handled = true;
                }
                return handled;
            }
        });
        return view;
    }

    /**
     * Throws ClassCastException unless the host activity implements ActionBarHolder, which
     * supplies the login title here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((ActionBarHolder) activity).setTitle(R.string.fragment_login_enter_field);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each field gets its own watcher, tied to its error layout and clear icon, plus focus
     * listeners from ApplicationUtils for the same field and icon.
     */
    private void initWatchers(){
        mNumber.addTextChangedListener(new LoginTextWatcher(mNumber,mNumberError, mLoginClear ));
        //set focus listener to change background for edit text
        ApplicationUtils.setEditTextFocusListeners(mNumber, mLoginClear);

        mPassword.addTextChangedListener(new LoginTextWatcher(mPassword,mPasswordError, mPassClear ));
        //set focus listener to change background for edit text
        ApplicationUtils.setEditTextFocusListeners(mPassword, mPassClear);

    }
    /**
     * A field that is null or empty has its error layout shown and gets the error background, and
     * no request is sent. With both fields filled, the progress bar is shown and the request
     * starts; the callbacks hide the bar again.
     */
    private void enterAction() {
        boolean field_error = true;
        String number = mNumber.getText().toString();
        String pass = mPassword.getText().toString();

        if (StringUtils.nullOrEmpty(pass) || StringUtils.nullOrEmpty(number)) {
            field_error = true;
        } else {
            field_error = false;
        }
        if (field_error) {

            if (StringUtils.nullOrEmpty(pass)) {
                mPasswordError.setVisibility(View.VISIBLE);
                // setBackgroundResource resets padding to the new drawable's own padding, so the
                // current padding is saved first and then restored.
                int pT = mPassword.getPaddingTop();
                int pB = mPassword.getPaddingBottom();
                int pR = mPassword.getPaddingRight();
                int pL = mPassword.getPaddingLeft();
                mPassword.setBackgroundResource(R.drawable.oll_login_edittext_error);
                mPassword.setPadding(pL,pT,pR,pB);
            }
            if (StringUtils.nullOrEmpty(number)) {
                mNumberError.setVisibility(View.VISIBLE);
                int pT = mNumber.getPaddingTop();
                int pB = mNumber.getPaddingBottom();
                int pR = mNumber.getPaddingRight();
                int pL = mNumber.getPaddingLeft();
                mNumber.setBackgroundResource(R.drawable.oll_login_edittext_error);
                mNumber.setPadding(pL,pT,pR,pB);
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            String login = mNumber.getText().toString();
            if (AppFactory.getFeatureManager().startFromTvActivity()) {
                login += "@provider.example";
            }
            makeLoginRequest(login, pass);
        }
    }

    private void setClickListeners() {
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    enterAction();
            }
        });
        mRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction is added to the back stack, so Back returns to this login form
                // instead of leaving the activity.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment_root,
                        new OllRegistrationFragment()).commit();

            }
        });
    }

    /**
     * The login call is asynchronous and its callbacks may run after the fragment's views are
     * gone. That is why each callback returns early when viewsAreDestroyed() reports true.
     */
    private void makeLoginRequest(String loginValue, String passwordValue) {
        // Only the login value is logged; the password is not.
        Log.d(TAG, "makeLoginRequest() called with: " + "loginValue = [" + loginValue + "]");
        mUserService = ServiceGenerator.createService(UserService.class);
        mUserService.login(loginValue, passwordValue, new Callback<LoginEntity>() {
            @Override
            public void success(final LoginEntity loginEntity, Response response) {
                if (viewsAreDestroyed()) return;

                // A missing body or missing status is handled as a failure, which shows the
                // generic toast.
                if (loginEntity == null || loginEntity.getStatus() == null) {
                    failure(null);
                } else {
                    // A status of exactly "failed" shows the server's message in a popup. Any
                    // other non-null status is treated as accepted and passed to Authorizator to
                    // check.
                    if (loginEntity.getStatus().equals("failed")) {
                        mProgressBar.setVisibility(View.GONE);
                        Dialog dialog = LoginDialog.createErrorPopup(getActivity(), getResources().getString(R.string.fragment_login_enter_field), loginEntity.getMessage());
                        dialog.show();
                    } else {
                        // Authorizator checks and stores the authentication in the fragment's
                        // shared preferences, then reports back through one of the two callbacks
                        // below.
                        Authorizator.getInstance(getActivity().getApplicationContext()).
                                checkAndSaveAuthentication(getSharedPreferences(), new Authorizator.IAuthorizationCallback() {
                            @Override
                            public void onAuthorizationSuccess(AuthStatus authStatus) {
                                if (viewsAreDestroyed()) return;

                                // Cached data from before this login is cleared before the result
                                // is returned or the next screen starts.
                                CacheController.getInstance().clearCache();
                                Log.i(TAG, "success");
                                mProgressBar.setVisibility(View.GONE);
                                if (mReturnAuthResult) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    Intent intent;
                                    // When the solution manager's promo flag and the login
                                    // entity's promo flag are both set, the congratulation screen
                                    // opens. Otherwise, in TV-activity start mode a tablet gets
                                    // TvChannelsActivity, and outside that mode it gets
                                    // MainActivity. A phone gets TVActivityPhone in both modes.
                                    if (AppFactory.getSolutionManager().isSamsungPromo() && loginEntity.isSamsungPromo()) {
                                        intent = new Intent(getActivity(), SamsungCongratulationActivity.class);
                                    } else {
                                        if (AppFactory.getFeatureManager().startFromTvActivity()) {
                                            intent = new Intent(getActivity(), isTablet ? TvChannelsActivity.class : TVActivityPhone.class);
                                        } else {
                                            intent = new Intent(getActivity(), isTablet ? MainActivity.class : TVActivityPhone.class);
                                        }
                                    }
                                    startActivity(intent);
                                    // Finishing removes the login screen, so Back from the next
                                    // screen does not return here.
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onAuthorizationFailure() {
                                // This is routed into the Retrofit failure handler with a null
                                // error, so the user sees the same toast.
                                failure(null);
                            }
                        });
                    }
                }
            }
            @Override
            public void failure(@Nullable RetrofitError error) {
                if (viewsAreDestroyed()) return;

                // The progress bar is hidden only when viewsAreAvailable() allows it.
                if (viewsAreAvailable()) mProgressBar.setVisibility(View.GONE);
                // The toast shows the same generic text on every failure path, including the calls
                // above that pass a null error.
                Toast.makeText(getActivity(),getActivity().getResources()
                    .getString(R.string.login_fragment_error), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Can't get authorization data");
            }
        });
    }

    /**
     * Implemented by OllLoginActivity, whose loadFragment sets the arguments and replaces the
     * fragment_root content.
     */
    public interface FragmentHolder {
        void loadFragment(Fragment fragment);
    }

    /**
     * The host activity must implement this, because onAttach casts to it to set the login title.
     */
    public interface ActionBarHolder {
        void setInitialActionBar();
        void setTitle(int titleRes);
    }

    /**
     * Non-empty text hides the field's error layout and shows its clear icon. Empty text only
     * hides the icon, so any visible error stays visible. Every change also resets the background
     * to active or normal depending on focus, which removes an error background set by
     * enterAction.
     */
    public class LoginTextWatcher implements TextWatcher {
        EditText editText;
        RelativeLayout layout;
        ImageView clear;
        public LoginTextWatcher( EditText editText, RelativeLayout layout, ImageView clear){
            this.editText = editText;
            this.layout = layout;
            this.clear = clear;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            int pT = editText.getPaddingTop();
            int pB = editText.getPaddingBottom();
            editText.getPaddingRight();
            int pL = editText.getPaddingLeft();
            if(!editText.getText().toString().equals("")){
                layout.setVisibility(View.GONE);
                clear.setVisibility(View.VISIBLE);
            }else{
                clear.setVisibility(View.GONE);
            }
            if(editText.isFocused()){
                editText.setBackgroundResource(R.drawable.oll_login_edittext_active);
            } else{
                editText.setBackgroundResource(R.drawable.oll_login_edittext);
            }
            // Left, top and bottom padding are kept from before the background change, while the
            // right padding is set to the login_padding dimension.
            editText.setPadding(pL, pT,(int)getResources().getDimension(R.dimen.login_padding),pB);

        }
        @Override
        public void afterTextChanged(Editable editable) {}
    }

    /**
     * Opens the activation-code popup. This is bound through the injector's debouncing click
     * listener on the i_have_code view.
     */
    @OnClick(R.id.i_have_code)
    public void onClick() {
        Dialog activationPopup = new ActivationPopup(getActivity()).createActivationPopup();
        activationPopup.show();
    }
}
