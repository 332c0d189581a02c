/*
 * Runs a two-step sign-in. The entered login and password go to a login request, and a non-empty
 * user id from it triggers an authentication-status request. That status is stored, then the next
 * activity starts and the host finishes. The host activity decides the background: settings hosts
 * request one over the event bus, and welcome hosts load a saved image file and post that it
 * loaded. The fields and button are revealed by the bus handler for that loaded event, which is
 * registered from attach to detach. Every network callback first checks that the views still
 * exist, since a response can arrive after they are gone.
 */
package ua.solletec.olltv.ui.common.fragments.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.event.LoadSettingsBackGround;
import ua.solletec.olltv.event.SettingsBackgroundIsLoaded;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.activity.Authorizator;
import ua.solletec.olltv.ui.common.activity.SamsungCongratulationActivity;
import ua.solletec.olltv.ui.common.activity.SamsungWelcomeActivity;
import ua.solletec.olltv.ui.common.activity.StartActivity;
import ua.solletec.olltv.ui.common.activity.WelcomeActivity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.activity.SettingsActivity;
import ua.solletec.olltv.utils.KeyboardUtils;
import ua.solletec.olltv.utils.StringUtils;

public class OllLoginFragment extends CommonFragment {
    private static final String TAG = OllLoginFragment.class.getCanonicalName();
    /**
     * Name of the background image inside the app's private files directory; only the welcome
     * hosts load it.
     */
    private static final String SCREEN_FILE_NAME = "welcome_screen.png";

    @InjectView(R.id.login_name_field)
    EditText login;

    @InjectView(R.id.login_pass_field)
    EditText pass;

    @InjectView(R.id.login_background)
    ImageView mLoginBackground;

    @InjectView(R.id.back_button)
    ImageView mBackButton;

    @InjectView(R.id.login_edit_clear)
    ImageButton mLoginClearButton;

    @InjectView(R.id.pass_edit_clear)
    ImageButton mPasswordClearButton;

    @InjectView(R.id.login_button)
    Button mButton;

    @InjectView(R.id.login_error_message)
    TextView mErrorMessage;

    @InjectView(R.id.cardProgress)
    ProgressBar mProgressBar;

    /**
     * Set from the login response and read by launchStartActivity to choose the next screen.
     */
    private boolean isSamsungPromo;

    private UserService mUserService;
    private Authorizator authorizator;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mUserService = ServiceGenerator.createService(UserService.class);
        View root = inflater.inflate(R.layout.oll_login_fragment, container, false);
        ButterKnife.inject(this, root);
        // The native action-bar title is set only on phones, and only when the host is neither
        // welcome activity.
        if(((!getResources().getBoolean(R.bool.isTablet)) && !(getActivity() instanceof WelcomeActivity))
                && !(getActivity() instanceof SamsungWelcomeActivity)) {
            setNativeActionBarTitle(R.string.welcome_screen_enter, true);
        }

        // A tablet and a phone SettingsActivity both take this branch. For any other host that is
        // not a welcome activity, nothing in this class posts a loaded event.
        if (getActivity() instanceof SettingsActivity ||( getActivity() instanceof ua.solletec.olltv.ui.phone.activity.SettingsActivity)) {
            BusProvider.getInstance().post(new LoadSettingsBackGround(true));
        } else if (getActivity() instanceof WelcomeActivity || getActivity() instanceof SamsungWelcomeActivity) {
            File file = new File(getActivity().getFilesDir(), SCREEN_FILE_NAME);
            // Only success posts the loaded event. A missing or unreadable file reaches the empty
            // onError, so nothing is posted from this load.
            Picasso.with(getActivity()).load(file).into(mLoginBackground, new Callback() {
                @Override
                public void onSuccess() {
                    BusProvider.getInstance().post(new SettingsBackgroundIsLoaded(true));
                }

                @Override
                public void onError() {
                }
            });

        }

        login.addTextChangedListener(new EditTextWatcher(login, mLoginClearButton));
        pass.addTextChangedListener(new EditTextWatcher(pass, mPasswordClearButton));
        pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Fires on a hardware Enter key-down or on the keyboard's Done action. Returning
                // true consumes the event, and any other action passes through unhandled.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    enterAction();
                    result = true;
                }
                return result;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterAction();
            }
        });

        // Walks the whole inflated tree, so a touch on anything other than a text field hides the
        // keyboard.
        setupHideKeyboardOnTouch(root, getActivity());

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new LoadSettingsBackGround(false));
                returnToWelcomeActivity();
            }
        });

        return root;
    }

    private void enterAction() {
        String loginValue = login.getText().toString();
        String passwordValue = pass.getText().toString();

        // A request is sent only when both fields pass the nullOrEmpty check. Otherwise only the
        // error message is shown and the progress bar stays as it was.
        boolean dataNotValid = StringUtils.nullOrEmpty(loginValue)
                || StringUtils.nullOrEmpty(passwordValue);


        if (dataNotValid) {
            mErrorMessage.setVisibility(View.VISIBLE);
        } else {
            mErrorMessage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            makeLoginRequest(loginValue, passwordValue);
        }
    }

    /**
     * Reveals the fields and button while views exist. The back button appears exactly where
     * onCreateView skipped the action-bar title: on tablets or in either welcome host.
     */
    private void setViewsVisibility() {
        if (viewsAreAvailable()) {
            login.setVisibility(View.VISIBLE);
            pass.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);
        }

        if (getResources().getBoolean(R.bool.isTablet) || (getActivity() instanceof WelcomeActivity)
                || (getActivity() instanceof SamsungWelcomeActivity)) {
            mBackButton.setVisibility(View.VISIBLE);
        }
    }

    private void returnToWelcomeActivity() {
        // Removes only this fragment. The host activity stays, so whatever lies beneath the
        // fragment shows again.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    private void makeLoginRequest(String loginValue, String passwordValue) {
        mUserService.login(loginValue, passwordValue, new retrofit.Callback<LoginEntity>() {
            @Override
            public void success(LoginEntity loginEntity, Response response) {
                if (viewsAreDestroyed()) return;

                // Stored before the id check, so the later launch uses the flag from this same
                // response.
                isSamsungPromo = loginEntity.isSamsungPromo();
                // A null or empty user id counts as rejected credentials: the error is shown, the
                // spinner is hidden and no second request is made.
                if (loginEntity.getUserId() == null || loginEntity.getUserId().equals("")) {
                    mErrorMessage.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // The status request sends the device's API level.
                    mUserService.checkAuthentication(Build.VERSION.SDK_INT, new retrofit.Callback<AuthStatus>() {
                        @Override
                        public void success(AuthStatus authStatus, Response response) {
                            if (viewsAreDestroyed()) return;

                            // Cached data is cleared before the new status is saved, so data
                            // cached before this sign-in is not reused.
                            CacheController.getInstance().clearCache();

                            authorizator = Authorizator.getInstance(getActivity().
                                    getApplicationContext());
                            authorizator.saveAuthStatus(authStatus, getActivity().getSharedPreferences(
                                    "UTW.TV.PREFS.FILE", Context.MODE_PRIVATE));
                            StringUtils.printResponseBody(response);
                            Log.i(TAG, "success");
                            mProgressBar.setVisibility(View.GONE);
                            // Starts the next activity and finishes the host; nothing further
                            // happens on this screen.
                            launchStartActivity();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The error views change only while the views exist. The toast shows
                            // only while attached; the log entry happens in every case.
                            if (viewsAreAvailable()) {
                                mErrorMessage.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                            }
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), getActivity().getResources()
                                    .getString(R.string.login_fragment_error), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "Can't get authorization data", error);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed login request only hides the progress bar. Unlike a failed status
                // request, it shows no error message and no toast.
                if (viewsAreAvailable())
                    mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the promo flag is true, SamsungCongratulationActivity starts; otherwise StartActivity
     * starts. Finishing the host keeps back navigation from returning to the login form.
     */
    private void launchStartActivity() {
        Intent intent;
        if (isSamsungPromo)
            intent = new Intent(getActivity(), SamsungCongratulationActivity.class);
        else
            intent = new Intent(getActivity(), StartActivity.class);

        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Ties one field to its clear button. Typing text shows the button, hides the error and widens
     * the field's right padding; the clear action undoes all three.
     */
    private class EditTextWatcher implements TextWatcher {

        EditText editText;
        ImageButton imageButton;
        public EditTextWatcher(EditText editText, final ImageButton imageButton) {
            this.editText = editText;
            this.imageButton = imageButton;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (viewsAreDestroyed()) return;

                // Padding is read on every change, so the clear action restores these values and
                // sets only the right padding to zero.
                final int bottom = editText.getPaddingBottom();
                final int top = editText.getPaddingTop();
                final int left = editText.getPaddingLeft();

                // Example: typing the first letter into an empty login field shows its clear
                // button and sets the right padding to the edit_text_p_r dimension, leaving room
                // for the button.
                if(!editText.getText().toString().equals("")) {
                    imageButton.setVisibility(View.VISIBLE);
                    mErrorMessage.setVisibility(View.GONE);
                    editText.setPadding(left, top, (int) getActivity().getResources().getDimension(R.dimen.edit_text_p_r), bottom);
                }
                // The click listener is set again on every text change and replaces the previous
                // one.
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText("") fires onTextChanged again, but with empty text that call
                        // only reassigns this same listener.
                        editText.setText("");
                        imageButton.setVisibility(View.GONE);
                        mErrorMessage.setVisibility(View.GONE);
                        editText.setPadding(left, top, 0, bottom);
                    }
                });
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Recursive. Every non-text view, the root included, gets a listener that hides the keyboard
     * and returns false, so the touch still reaches the view's normal handling. Containers recurse
     * into each child. setOnTouchListener replaces any touch listener the view already had.
     */
    public static void setupHideKeyboardOnTouch(View view, final Activity activity) {
        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideSoftKeyboard(activity);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboardOnTouch(innerView, activity);
            }
        }
    }

    @Subscribe
    public void onBackgroundLoaded(SettingsBackgroundIsLoaded event) {
        // Ignores events carrying false and events arriving after the views are gone. Otherwise it
        // reveals the form, focuses the login field and raises the keyboard.
        if (event.isSettingsBackgroundLoaded() && viewsAreAvailable()) {
            setViewsVisibility();
            login.requestFocus();
            KeyboardUtils.showSoftKeyboard(getActivity());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the fragment is already on the bus when the image
        // callback posts its loaded event.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        // Both steps run before super.onDetach, while getActivity() still returns the host.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }
}
