/*
 * Hosts a card payment web view for buying a subscription or film. onCreate inflates and binds the
 * layout, locks the orientation, sets up the toolbar and shows a progress bar. It then hands the
 * web view the film id and subscription from the intent extras, with itself as listener. The web
 * view calls back onLoadFinished to hide the progress bar and onRedirect to close the screen.
 * onResume registers the activity as the application's current one.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.view.CardPaymentWebView;

public class SubscrPurchaseCardActivity extends ActionBarActivity implements CardPaymentWebView.IOnPageChangeListener {

    @InjectView(R.id.wbCard)
    CardPaymentWebView wbCard;
    @InjectView(R.id.root_view)
    LinearLayout llRoot;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * This id comes from com.ukrainetv.app.R, not ua.solletec.olltv.R.
     */
    @InjectView(com.ukrainetv.app.R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no window background, only the inflated layout draws behind the content.
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.activity_subscr_purchase_card);
        ButterKnife.inject(this);

        // Phones are locked to portrait and tablets to landscape, using the same isTablet resource
        // flag as the other screens.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The toolbar becomes the action bar before configureActionBar and
        // showBackToolbarWithSearch run, since both configure the action bar.
        setSupportActionBar(toolbar);
        configureActionBar();
        showBackToolbarWithSearch(getResources().getString(R.string.card_title_toolbar), true);
        // The progress bar stays visible until the web view reports onLoadFinished.
        progressBar.setVisibility(View.VISIBLE);

        wbCard.setBackgroundColor(0x00000000);
        // The film id is null if the extra is absent, and the subscription extra is cast to
        // SubscriptionEntity, so it must have been put as that type.
        wbCard.init(getIntent().getStringExtra("extra_card_purchase_film_id"), (SubscriptionEntity) getIntent().getSerializableExtra("extra_card_purchase"),
                this);
    }

    @Override
    public View getRootLayout() {
        return llRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so that code such as StartActivity's callback can use this
        // screen as the current Context.
        OllTvApplication.setCurrentActivity(this);
    }

    @Override
    public void onRedirect() {
        finish();
    }

    @Override
    public void onLoadFinished() {
        progressBar.setVisibility(View.GONE);
    }
}
