/*
 * Gives no-op defaults for five ISolutionManager methods, so a subclass only has to implement the
 * rest; getTariffsFragment returns null here, so callers must handle a missing fragment.
 */
package ua.solletec.olltv.manager.feature;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import ua.solletec.olltv.entities.SubscriptionEntity;

public abstract class AbstractSolutionManager implements ISolutionManager {
    @Override
    public void startHowToConnect(AppCompatActivity activity, ListView listView) {

    }

    @Override
    public void onUpsellBunnerClicked(Context context, SubscriptionEntity defaultSubscription) {

    }

    @Override
    public void startLoginWizardForResult(Activity act) {

    }

    @Override
    public void startLoginWizardWithoutChecks(FragmentActivity act) {

    }

    @Override
    public Fragment getTariffsFragment() {
        return null;
    }
}
