/*
 * Shows the subscriber's account details on a phone screen: the contract number, an optional email
 * and the list of subscription plans. onCreateView binds the views, opens the preferences file,
 * shows the progress bar and starts getProfile. The Retrofit callback then fills the views and
 * hides the progress indicators. While resumed, the fragment is registered on the Otto bus, so an
 * ActivatedPromoEvent clears the cache and requests the profile again.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.ukrainetv.app.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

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
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.SubscriptionPhoneAdapter;

public class SubscriberSettingsPhoneFragment extends CommonFragment {

    @InjectView(ua.solletec.olltv.R.id.tvAgreementNumber)
    TextView tvAgreementNumber;
    @InjectView(ua.solletec.olltv.R.id.tvEmail)
    TextView tvEmail;
    @InjectView(ua.solletec.olltv.R.id.tvEmailTitle)
    TextView tvEmailTitle;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(ua.solletec.olltv.R.id.tvPlanTitle)
    TextView tvPlanTitle;

    /**
     * Opened in onCreateView and read in the success callback to get the stored account when the
     * profile id type is not a phone number.
     */
    private SharedPreferences settings;

    @InjectView(ua.solletec.olltv.R.id.rvPlan)
    RecyclerView rvPlan;

    private final String TAG = SubscriberSettingsPhoneFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ua.solletec.olltv.R.layout.fragment_subscriber_settings_phone, container, false);

        ButterKnife.inject(this, v);
        // Assigned before getProfile starts, because the success callback reads the account from
        // these preferences.
        settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);

        setNativeActionBarTitle(ua.solletec.olltv.R.string.subscriber, true);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        getProfile();

        return v;
    }

    /**
     * Otto delivers this only between onResume and onPause, while the fragment is registered. It
     * clears the CacheController before asking for the profile again.
     */
    @Subscribe
    public void onPromoActivate(ActivatedPromoEvent event) {
        CacheController.getInstance().clearCache();
        getProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Creates a ProfileService through ServiceGenerator and requests the profile asynchronously.
     * The callback can run after the fragment's views are gone, which is why both branches check
     * view state before touching them.
     */
    public void getProfile() {
        ProfileService mProfileService = ServiceGenerator.createService(ProfileService.class);

        mProfileService.getProfile(new Callback<ProfileEntity>() {
            @Override
            public void success(ProfileEntity profileEntity, Response response) {

                // The loading circle is hidden on every success, before the view check, so it is
                // cleared even when the views no longer exist.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(
                        false, ShowLoadingProgressCircle.CircleType.RIGHT));

                Log.d(TAG, String.valueOf(response.getReason()));
                Log.d(TAG, String.valueOf(response.getUrl()));
                if (!viewsAreDestroyed()) {

                    if (profileEntity != null) {
                        String contractNumber;

                        // With PHONE_NUMBER profile ids, the contract number is the profile's
                        // phone. Otherwise it is the account saved in preferences, which is null
                        // when that key was never stored.
                        if (AppFactory.getFeatureManager().getProfileIdType().equals(Constants.ProfileIdType.PHONE_NUMBER)) {
                            contractNumber = profileEntity.getPhone();
                        } else {

                            contractNumber = settings.getString("ProfileSettings.Account", null);
                        }

                        // The number is stored in ApiParamsHolder as well as shown, so it can be
                        // read through the holder.
                        ApiParamsHolder.getHolder().setContractNumber(contractNumber);
                        tvAgreementNumber.setText(contractNumber);

                        // The email label and value are shown together only when the email is
                        // non-null and non-empty and the feature manager allows it. Otherwise both
                        // are hidden.
                        if (profileEntity.getEmail() != null && !profileEntity.getEmail().isEmpty() && AppFactory.getFeatureManager().needToShowEmail()) {
                            tvEmail.setVisibility(View.VISIBLE);
                            tvEmailTitle.setVisibility(View.VISIBLE);

                            if (AppFactory.getFeatureManager().needToTrimEmail()) {
                                String text = profileEntity.getEmail();
                                if (text != null) {
                                    // Keeps only the part before the '@'; for example, "name@host"
                                    // is shown as "name".
                                    tvEmail.setText(text.substring(0, text.indexOf("@")));
                                }
                            } else {
                                tvEmail.setText(profileEntity.getEmail());
                            }
                        } else {
                            tvEmail.setVisibility(View.GONE);
                            tvEmailTitle.setVisibility(View.GONE);
                        }

                        // Subscriptions arrive as a map. Its values are copied into a new list for
                        // the adapter, in the map's iteration order. A null or empty map hides
                        // both the plan list and its title.
                        if (profileEntity.getSubscriptionEntities() != null && profileEntity.getSubscriptionEntities().size() != 0) {
                            rvPlan.setLayoutManager(new LinearLayoutManager(getActivity()));
                            SubscriptionPhoneAdapter adapter = new SubscriptionPhoneAdapter(new ArrayList<>(profileEntity.getSubscriptionEntities().values()));
                            rvPlan.setAdapter(adapter);
                            rvPlan.setVisibility(View.VISIBLE);
                            tvPlanTitle.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            rvPlan.setVisibility(View.GONE);
                            tvPlanTitle.setVisibility(View.GONE);
                        }
                    }
                    // Reached whether or not profileEntity was null, so the spinner is hidden in
                    // both cases once the views exist.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, the loading circle and spinner are hidden only when
                // viewsAreAvailable is true. On success, the circle is hidden unconditionally.
                Log.e(TAG, "List is NOT showHideUi", error);
                if (viewsAreAvailable()) {

                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(
                            false, ShowLoadingProgressCircle.CircleType.RIGHT));

                    progressBar.setVisibility(View.GONE);
                }

            }
        });
    }
}
