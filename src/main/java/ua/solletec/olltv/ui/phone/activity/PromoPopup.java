/*
 * Builds a dialog where the user types a promo code and sends it to the user service for
 * activation. The static factory wires the layout's text field, two buttons and progress bar
 * together. An empty code only raises a toast; otherwise the progress bar shows while the
 * asynchronous request runs. An accepted code shows a congratulation popup built from the first
 * purchase, posts an ActivatedPromoEvent on the bus and closes the dialog; a rejected code shows
 * an error popup and leaves the dialog open for another try.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.NameEntity;
import ua.solletec.olltv.entities.PromoEntity;
import ua.solletec.olltv.event.ActivatedPromoEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.view.dialog.LoginDialog;
import ua.solletec.olltv.ui.common.view.dialog.SafeDialog;
import ua.solletec.olltv.utils.StringUtils;

public class PromoPopup extends SafeDialog {

    /**
     * The context this popup was created with; the callbacks below read the same context.
     */
    private Context mContext;

    public PromoPopup(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        mContext = context;
    }

    /**
     * Returns a fully wired popup without showing it, so the caller must call show().
     */
    public static PromoPopup createPromoPopup(Context context) {
        final PromoPopup popup = new PromoPopup(context);
        // Inside this static method the unqualified name refers to this final local, which the
        // anonymous listeners and callbacks below capture.
        final Context mContext = context;
        popup.setContentView(R.layout.promo_popup);
        // A touch outside does not close the dialog; it closes through the dismiss button or after
        // a successful activation.
        popup.setCanceledOnTouchOutside(false);

        final EditText promoField = (EditText) popup.findViewById(R.id.promo_field);
        final TextView dismissButton = (TextView) popup.findViewById(R.id.dismiss_button);
        final TextView okButton = (TextView) popup.findViewById(R.id.ok_button);
        final ProgressBar cardProgress = (ProgressBar) popup.findViewById(R.id.cardProgress);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = promoField.getText().toString();
                final UserService service = ServiceGenerator.createService(UserService.class);
                // Both null and empty text end here with a hint toast, and no request is sent.
                if (StringUtils.nullOrEmpty(code)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.promo_field_title), Toast.LENGTH_SHORT).show();
                } else {
                    // Each of the callback branches below hides the progress bar again.
                    cardProgress.setVisibility(View.VISIBLE);
                    service.activatePromo(code, new Callback<PromoEntity>() {
                        @Override
                        public void success(PromoEntity promoEntity, Response response) {
                            if (promoEntity.isOk()) {
                                cardProgress.setVisibility(View.GONE);
                                String promo = mContext.getResources().getString(R.string.promo);
                                // Reads element 0 of the purchases list and casts it, so an
                                // accepted response is expected to carry at least one purchase
                                // that is a NameEntity.
                                String promoName = ((NameEntity) promoEntity.getPurchases().get(0)).getPromoName();
                                String promoActivated = mContext.getResources().getString(R.string.promo_activated);
                                String promoNameCropped = ((NameEntity) promoEntity.getPurchases().get(0)).getPromoNameCropped();
                                String promoActivated2 = mContext.getResources().getString(R.string.promo_activated2);
                                // The body joins five parts with single spaces: with parts P, N,
                                // A, C and B it reads "P N A C B".
                                LoginDialog.createErrorPopup(mContext, mContext.getResources().getString(R.string.promo_congratulations), promo + " " + promoName + " " + promoActivated + " " + promoNameCropped + " " + promoActivated2).show();
                                // Subscribers to ActivatedPromoEvent on the shared bus hear of the
                                // activation before the dialog is dismissed.
                                BusProvider.getInstance().post(new ActivatedPromoEvent());
                                popup.dismiss();
                            } else {
                                cardProgress.setVisibility(View.GONE);
                                // A server message takes precedence, and the generic
                                // promo_incorrect text is the fallback only when it is null.
                                if (promoEntity.getMessage() != null) {
                                    LoginDialog.createErrorPopup(mContext, mContext.getResources().getString(R.string.error), promoEntity.getMessage()).show();
                                } else {
                                    LoginDialog.createErrorPopup(mContext, mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.promo_incorrect)).show();
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A transport or conversion failure only hides the progress bar; no
                            // popup appears and the dialog stays open with the code still in the
                            // field.
                            cardProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        return popup;
    }
}
