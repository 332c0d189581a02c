package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of /activatePromoCode: the status, the server's message when the code is refused, and
 * the promos the code activated (PromoPopup shows the first one).
 */
public class PromoEntity extends StatusEntity {

    @SerializedName("purchases")
    List<NameEntity> mPurchases;

    public List<NameEntity> getPurchases() {
        return mPurchases;
    }
}
