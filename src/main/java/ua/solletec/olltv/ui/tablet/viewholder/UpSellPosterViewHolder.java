/*
 * Holds the two TextViews of an upsell poster layout, message and phone message, which ButterKnife
 * fills from the passed view in the constructor, and exposes each through a getter.
 */
package ua.solletec.olltv.ui.tablet.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ukrainetv.app.R;

public class UpSellPosterViewHolder {

    @InjectView(R.id.message)
    TextView mMessage;
    @InjectView(R.id.phone_message)
    TextView mPhoneMessage;

    public UpSellPosterViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public TextView getMessage() {
        return mMessage;
    }

    public TextView getPhoneMessage() {
        return mPhoneMessage;
    }
}
