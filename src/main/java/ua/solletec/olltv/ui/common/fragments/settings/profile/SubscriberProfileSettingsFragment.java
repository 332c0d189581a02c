/*
 * Shows the subscriber's account number, email and subscription list, loading them from the
 * profile service each time the view is created and again when a promo activation event arrives.
 * onCreateView binds the views, shows the card progress bar, starts the request and registers with
 * the event bus; onDestroy unregisters. The Retrofit callback fills the views only while they
 * still exist. It picks the account number from the response phone or from shared preferences
 * depending on a feature setting, and trims the email when configured. Whether a title view exists
 * in the layout decides between the action bar title and an in-layout title.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ProfileService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.settings.ProfileEntity;
import ua.solletec.olltv.event.ActivatedPromoEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.Constants;
import ua.solletec.olltv.ui.common.adapters.settings.SubscriptionsAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

/**
 * Fragment, which is responsible for showing subscription info.
 */
public class SubscriberProfileSettingsFragment extends CommonFragment {

    private static final String TAG = SubscriberProfileSettingsFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView before getProfile is first called there; the success callback reads
     * the stored account number from it.
     */
    private SharedPreferences settings;

    @InjectView(R.id.subs_number)
    TextView mSubscriptionNumber;
    @InjectView(R.id.email)
    TextView mEmail;
    @InjectView(R.id.email_layout)
    RelativeLayout mEmailLayout;
    @InjectView(R.id.subs_layout)
    RelativeLayout mSubsLayout;
    /**
     * Optional: layouts without this progress bar leave it null, so every use checks for null
     * first.
     */
    @InjectView(R.id.cardProgress)
    @Optional
    ProgressBar mCardProgress;

    /**
     * Optional; whether it is null is what isPhone tests.
     */
    @InjectView(R.id.right_fragment_text) @Optional
    TextView mTextViewTitle;

    @InjectView(R.id.tariffs_list)
    ListView mTariffsList;
    @InjectView(R.id.tariff_title_layout) @Optional
    RelativeLayout mTarrifsWrapper;

    private String date = "";

    /**
     * Default onCreateView() callback method - called to inflate and show views for that fragment
     *
     * @param sveInstanceState instance of parent {@link Bundle}
     */
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sveInstanceState) {
        Log.i(TAG, "0");
        super.onCreateView(inflater, container, sveInstanceState);
        View view = inflater.inflate(R.layout.fragment_header_list, container, false);
        ButterKnife.inject(this, view);
        // Mode 0 is MODE_PRIVATE; the language settings screen writes its choice to this same file
        // name.
        settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        if (isPhone()) {
            setNativeActionBarTitle(R.string.subscriber, true);
        } else {
            mTextViewTitle.setText(R.string.subscriber);
        }

        if (mCardProgress != null) {
            mCardProgress.setVisibility(View.VISIBLE);
        }

        // The request is asynchronous, so the views bound above keep their layout defaults until
        // the callback fills them.
        getProfile();

        // Pairs with unregister in onDestroy; while registered, ActivatedPromoEvent reaches
        // onPromoActivate.
        BusProvider.getInstance().register(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
    }

    /**
     * Hides the old tariff list and clears the shared cache before reloading, so the list stays
     * hidden unless the fresh profile has subscriptions.
     */
    @Subscribe
    public void onPromoActivate(final ActivatedPromoEvent event) {
        mTariffsList.setVisibility(View.GONE);
        CacheController.getInstance().clearCache();
        getProfile();
    }

    /**
     * True when the inflated layout has no right_fragment_text view, that is, when the optional
     * title field was left null.
     */
    private boolean isPhone () {
        return mTextViewTitle == null;
    }

    /**
     * Sends asynchronous request to server to receive subscription info
     * and fills visible fields with received data.
     */
    public void getProfile() {

        // A new service instance is created on every call, and each call's callback acts on the
        // current views on its own.
        ProfileService mProfileService = ServiceGenerator.createService(ProfileService.class);
        mProfileService.getProfile(new Callback<ProfileEntity>() {

            @Override
            public void success(ProfileEntity result, Response response) {
                // The right-side loading circle is hidden before the view check, so it is
                // dismissed even when the fragment's views are gone.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                Log.d(TAG, String.valueOf(response.getReason()));
                Log.d(TAG, String.valueOf(response.getUrl()));
                // Skips every view update when the fragment's views are gone, since the response
                // can arrive after the view has been destroyed.
                if (!viewsAreDestroyed()) {
                    if (result != null) {
                        String contractNumber = null;
                        // With the PHONE_NUMBER id type the shown number comes from the response;
                        // otherwise it is the account stored under ProfileSettings.Account, which
                        // is null if nothing was saved there.
                        if (AppFactory.getFeatureManager().getProfileIdType().equals(Constants.ProfileIdType.PHONE_NUMBER)) {
                            contractNumber = result.getPhone();
                        } else {
                            contractNumber = settings.getString("ProfileSettings.Account", null);
                        }

                        // The number is stored in the shared ApiParamsHolder as well as shown in
                        // the view.
                        ApiParamsHolder.getHolder().setContractNumber(contractNumber);
                        mSubscriptionNumber.setText(contractNumber);
                        if (AppFactory.getFeatureManager().needToTrimEmail()) {
                            String text = result.getEmail();

                            if (text != null){
                                // Keeps only the part before the first '@': for a value with '@'
                                // at index 4, characters 0 to 3 are shown; a value with no '@'
                                // (index -1) is shown whole. A null email leaves the field
                                // untouched.
                                int atIndex = text.indexOf("@");
                                mEmail.setText(atIndex >= 0 ? text.substring(0, atIndex) : text);
                            }
                        } else {
                            mEmail.setText(result.getEmail());
                        }

                        // The email row is only ever made visible here, never hidden, so when the
                        // feature is off the layout's own visibility applies.
                        if (AppFactory.getFeatureManager().needToShowEmail()) {
                            mEmailLayout.setVisibility(View.VISIBLE);
                        }

                        // A null or empty subscription map leaves the list and its wrapper
                        // untouched, so after a promo reload they stay hidden.
                        if (result.getSubscriptionEntities() != null && result.getSubscriptionEntities().size() != 0) {
                            // The map's values are copied into a list, so rows follow the map's
                            // iteration order.
                            SubscriptionsAdapter adapter = new SubscriptionsAdapter(new ArrayList<>(result.getSubscriptionEntities().values()));
                            mTariffsList.setAdapter(adapter);
                            mTariffsList.setVisibility(View.VISIBLE);
                            if (mTarrifsWrapper != null) {
                                mTarrifsWrapper.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }


                    }
                    // Shown whenever the views exist, even for a null result, in which case the
                    // fields keep whatever they already held.
                    mSubsLayout.setVisibility(View.VISIBLE);
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the view fields keep their contents; only the loading indicators are
                // hidden, and only when viewsAreAvailable() reports true.
                Log.e(TAG, "List is NOT showHideUi", retrofitError);
                if (viewsAreAvailable()) {
                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
