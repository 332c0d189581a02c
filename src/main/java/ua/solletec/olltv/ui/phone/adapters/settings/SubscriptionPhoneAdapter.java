/*
 * Shows a list of subscriptions in a RecyclerView, each row holding the tariff name and its
 * formatted expiration date. onBindViewHolder fetches the entity with getItem and hands it to the
 * static fillViewHolder. fillViewHolder decides whether the date is shown, based on a feature flag
 * and the subscription's bundle marker.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.ParseException;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.settings.SubscriptionEntity;
import ua.solletec.olltv.manager.feature.AppFactory;

public class SubscriptionPhoneAdapter extends RecyclerView.Adapter<SubscriptionPhoneAdapter.SubscriptionPhoneViewHolder>{
    private List<SubscriptionEntity> subscriptions;
    private final String TAG = "SubscripPhoneAdapter";


    public SubscriptionPhoneAdapter(List<SubscriptionEntity> subscriptions) {
        this.subscriptions = subscriptions;
    }


    @Override
    public SubscriptionPhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription_phone_entity, parent, false);
        return new SubscriptionPhoneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubscriptionPhoneViewHolder vh, int position) {
        SubscriptionPhoneAdapter.fillViewHolder(vh, getItem(position));
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    public SubscriptionEntity getItem(int position) {
        return subscriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Derives the id from the entity's hashCode, so the id depends on how SubscriptionEntity
        // implements hashCode.
        return subscriptions.get(position).hashCode();
    }

    /**
     * Returns the adapter's own list reference, so changes made through it alter what the adapter
     * shows.
     */
    public List<SubscriptionEntity> getSubscriptions() {
        return subscriptions;
    }

    private static void fillViewHolder(SubscriptionPhoneViewHolder vh, SubscriptionEntity item) {
        // Stays empty when the expiration date cannot be parsed, so the row shows a blank date
        // instead of failing the bind.
        String date = "";

        try {
            date = item.getFormattedExtendExpirationDate();
        } catch (ParseException e) {
            Log.e("SubscripPhoneAdapter", "fillViewHolder: ", e);
        }

        // When the feature manager asks to hide subscription dates, only entries whose isBundle
        // value is the string "1" get a blank date. Every other case shows the formatted date.
        if (AppFactory.getFeatureManager().needToHideSubsDate()) {
            if (item.getIsBundle().equals("1")) {
                vh.date.setText("");
            } else {
                vh.date.setText(date);
            }
        } else {
            vh.date.setText(date);
        }
        vh.tariff.setText(item.getName());
    }

    class SubscriptionPhoneViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvTariff) TextView tariff;
        @InjectView(R.id.tvDate) TextView date;


        SubscriptionPhoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
