package ua.solletec.olltv.ui.tablet.view;

import android.widget.TextView;

import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.tablet.viewholder.UpSellPosterViewHolder;
import ua.solletec.olltv.utils.UpsellUtils;

/**
 * The upsell banner shown over paid content: its message names the subscription that opens the
 * content, and a second line tells how to connect when the flavor shows contacts.
 */
public class UpSellPoster {

    private final UpSellPosterViewHolder mViewHolder;

    public UpSellPoster(UpSellPosterViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    public void setMessages(SubscriptionEntity subscription, ContentType contentType) {
        TextView message = mViewHolder.getMessage();
        UpsellUtils.setUpsellMessages(message, mViewHolder.getPhoneMessage(), subscription, contentType,
                message.getContext());
    }
}
