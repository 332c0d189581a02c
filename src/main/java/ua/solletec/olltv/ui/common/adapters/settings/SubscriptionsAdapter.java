/*
 * List adapter for subscriptions, backed by the list passed to the constructor, which every count
 * and item lookup reads directly. getView reuses or inflates a row, keeps its holder in the view
 * tag, and fills in the tariff name and an expiry line. The expiry text is the formatted extended
 * expiration date after a short prefix. It is empty when formatting fails, and also empty for
 * bundle subscriptions when the feature manager asks to hide subscription dates.
 */
package ua.solletec.olltv.ui.common.adapters.settings;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.ParseException;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.settings.SubscriptionEntity;
import ua.solletec.olltv.manager.feature.AppFactory;

public class SubscriptionsAdapter extends BaseAdapter {

    private static final String TAG = "SubscriptionsAdapter";
    private List<SubscriptionEntity> mSubscriptions;

    public SubscriptionsAdapter(List<SubscriptionEntity> subscriptions) {
        mSubscriptions = subscriptions;
    }

    @Override
    public int getCount() {
        return mSubscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubscriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mSubscriptions.get(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null parent, no inflation or binding happens and convertView is returned as
        // given.
        if (parent != null) {
            SubscriptionViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (SubscriptionViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_subscription_entity, parent, false);
                viewHolder = new SubscriptionViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            fillViewHolder(viewHolder, (SubscriptionEntity) getItem(position));
        }
        return convertView;
    }

    private void fillViewHolder(SubscriptionViewHolder holder, SubscriptionEntity subscriptionEntity) {
        String date = "";
        // If formatting throws ParseException, the error is logged and date stays empty, so the
        // row shows no date rather than a bare prefix.
        try {
            date = subscriptionEntity.getFormattedExtendExpirationDate();
            date = "до "+date;
        } catch (ParseException e) {
            Log.e(TAG, "fillViewHolder: ", e);
        }
        // Example: with hiding on, a subscription whose isBundle value is "1" gets an empty date.
        // Any other value, or hiding turned off, shows the prefixed date.
        if(AppFactory.getFeatureManager().needToHideSubsDate()) {
            if(subscriptionEntity.getIsBundle().equals("1")){
                holder.mDate.setText("");
            }else{
                holder.mDate.setText(date);
            }
        } else {
            holder.mDate.setText(date);
        }
        holder.mTarrif.setText(subscriptionEntity.getName());
    }


    class SubscriptionViewHolder {
        @InjectView(R.id.tariff)
        TextView mTarrif;

        @InjectView(R.id.date)
        TextView mDate;


        public SubscriptionViewHolder(View root) {
            ButterKnife.inject(this, root);
        }

    }
}
