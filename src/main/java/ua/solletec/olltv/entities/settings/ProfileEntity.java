package ua.solletec.olltv.entities.settings;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of /userProfile: the subscriber's phone and email and the subscriptions, keyed by the
 * server (the screens list the values in the order received).
 */
public class ProfileEntity {
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("subscriptions")
    private Map<String, SubscriptionEntity> mSubscriptionEntities;

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public Map<String, SubscriptionEntity> getSubscriptionEntities() {
        return mSubscriptionEntities;
    }
}
