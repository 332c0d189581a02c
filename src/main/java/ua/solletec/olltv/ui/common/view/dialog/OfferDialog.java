package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import ua.solletec.olltv.R;
import ua.solletec.olltv.event.OfferIsAcceptedEvent;
import ua.solletec.olltv.player.bus.BusProvider;

/**
 * The tablet's licence agreement (public offer) before registration: the offer text with an
 * accept button. Accepting posts OfferIsAcceptedEvent with the email typed on the login screen,
 * and the login screen goes on to registration; closing the dialog otherwise does nothing.
 */
public class OfferDialog extends SafeDialog {

    private OfferDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    public static OfferDialog createPopup(Context context, final String email) {
        final OfferDialog offerDialog = new OfferDialog(context);
        offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offerDialog.setCanceledOnTouchOutside(true);
        offerDialog.setContentView(R.layout.dialog_offer);
        offerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup container = (ViewGroup) offerDialog.findViewById(R.id.offer_container);
        View offer = LayoutInflater.from(offerDialog.getContext()).inflate(R.layout.offer_layout, container, false);
        container.addView(offer);
        // The same offer text that the phone's ConfirmLicenseFragment fades in.
        offer.findViewById(R.id.webView).setAlpha(1);

        Button acceptButton = (Button) offerDialog.findViewById(R.id.offer_accept_button);
        acceptButton.setText(R.string.accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDialog.dismiss();
                BusProvider.getInstance().post(new OfferIsAcceptedEvent(email));
            }
        });
        return offerDialog;
    }
}
