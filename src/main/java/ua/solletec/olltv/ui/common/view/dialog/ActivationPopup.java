/*
 * Shows a dialog where the user types an activation code and sends it to the user service to bind
 * the device; on success it re-checks authorization and moves to the main screen.
 * createActivationPopup builds a second dialog, wires its views into this instance's fields and
 * installs listeners, so the OK button and the keyboard's Done or Enter both call
 * makeActivationRequest. A good bind status triggers an authorization check, whose success clears
 * the auth cache and calls launchActivity. The progress bar is shown for the request and hidden
 * again in every callback outcome.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.ui.common.activity.Authorizator;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;

/**
 * Popup for entering an activation code and binding the device
 */
public class ActivationPopup extends SafeDialog {
    private static final String TAG = ActivationPopup.class.getCanonicalName();
    @InjectView(R.id.cancel_button)
    TextView dismiss;
    @InjectView(R.id.ok_button)
    TextView ok;
    @InjectView(R.id.activation_code)
    EditText code;
    @InjectView(com.ukrainetv.app.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Host activity used for resources, toasts, preferences and navigation; it is finished once
     * binding and authorization succeed.
     */
    private Activity activity;
    /**
     * Dialog returned by the last createActivationPopup call, which launchActivity dismisses after
     * success; it stays null until that method runs.
     */
    private ActivationPopup shownPopup;

    /**
     * Basic constructor
     *
     * @param activity current activity
     */
    public ActivationPopup(Activity activity) {
        super(activity, R.style.Theme_ApplicationDialogTheme);
        this.activity = activity;
    }

    /**
     * Create Activation popup
     *
     * @return ready to use popup
     */
    public ActivationPopup createActivationPopup() {
        final ActivationPopup popup = new ActivationPopup(activity);
        shownPopup = popup;
        popup.setCanceledOnTouchOutside(false);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content is set.
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.activation_popup);
        // Injects into this instance's fields but looks the views up in popup. As a result,
        // dismiss, ok, code and progressBar all belong to the returned popup's layout, and the
        // listeners below and makeActivationRequest rely on that.
        ButterKnife.inject(this, popup);
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forces the soft keyboard open each time the code field gains focus.
                if (hasFocus) {
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts either a hardware Enter key-down event or the IME Done action. An Enter
                // key-up or any other action returns false, so the field handles it normally.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN)
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    makeActivationRequest();
                    handled = true;
                }
                return handled;
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard through the code field's window token before closing the
                // popup.
                InputMethodManager imm1 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(code.getWindowToken(), 0);
                popup.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeActivationRequest();
            }
        });
        return popup;
    }

    /**
     * Make activation request with binding code
     */
    public void makeActivationRequest() {
        // A new service proxy is generated on each request.
        final UserService service = ServiceGenerator.createService(UserService.class);
        final String mCode = code.getText().toString();
        // An empty code is rejected locally with a toast and no request is made. Any other text,
        // even "  " of length 2, is sent as typed.
        if (mCode.length() == 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.activation_code_length), Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            service.bind(mCode, new Callback<StatusEntity>() {
                @Override
                public void success(StatusEntity statusEntity, Response response) {
                    // A successful HTTP call can still carry a refusal: isOk chooses between the
                    // authorization check and an error popup showing the server's error text.
                    if (statusEntity.isOk()) {
                        // Re-checks and stores authorization in the named private preferences file
                        // now that the device is bound.
                        Authorizator.getInstance(activity.getApplicationContext()).checkAndSaveAuthentication(activity.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE), new Authorizator.IAuthorizationCallback() {
                            @Override
                            public void onAuthorizationSuccess(AuthStatus authStatus) {
                                // Drops cached AuthStatus data before navigating away.
                                CacheController.<AuthStatus>getInstance().clearCache();
                                Log.i(TAG, "success");
                                progressBar.setVisibility(View.GONE);
                                launchActivity();
                            }

                            @Override
                            public void onAuthorizationFailure() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, activity.getResources().getString(R.string.login_fragment_error), Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "Can't get authorization data");
                            }
                        });
                    } else {
                        progressBar.setVisibility(View.GONE);
                        LoginDialog.createErrorPopup(activity, activity.getResources().getString(R.string.activation_title), statusEntity.getError()).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Reached on network or conversion errors; shows the same toast as an
                    // authorization failure.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_fragment_error), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Can't get authorization data");
                }
            });
        }
    }

    /**
     * Launch activity after binding devices
     */
    private void launchActivity() {
        // Finishes the host activity first, then hides the keyboard and closes the shown popup,
        // and finally starts the next screen.
        activity.finish();
        hideKeyboard();
        if (shownPopup != null)
            shownPopup.dismiss();
        // isTablet is a per-configuration boolean resource: true opens MainActivity, false opens
        // TVActivityPhone.
        Intent intent = new Intent(activity, activity.getResources().getBoolean(R.bool.isTablet) ? MainActivity.class : TVActivityPhone.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever this dialog stops.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm1 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // code is null until createActivationPopup has injected views, and then hiding is skipped.
        if (code != null)
            imm1.hideSoftInputFromWindow(code.getWindowToken(), 0);
    }
}
