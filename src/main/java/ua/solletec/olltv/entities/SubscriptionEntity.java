/*
 * A subscription offer with a numeric id, name, price and a separate subsId string. The empty
 * constructor serves JSON parsing, while the two-argument one builds an offer in code with id and
 * price left at 0.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionEntity implements Serializable {

    @SerializedName("id")
    int mId;

    @SerializedName("name")
    String mName;

    /**
     * A plain int; no currency or scale is applied here.
     */
    @SerializedName("price")
    int mPrice;

    @SerializedName("subsId")
    String mSubsID;

    public SubscriptionEntity() {}

    public SubscriptionEntity(String subsId, String name) {
        this.mSubsID = subsId;
        this.mName = name;
    }

    public int getId() {
        return mId;
    }

    /**
     * Only the numeric id has a setter, so subsId can be set only through the constructor.
     */
    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public String getSubsID() {
        return mSubsID;
    }

    public int getPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        // Leaves out subsId.
        return "SubscriptionEntity{" +
               "mId=" + mId +
               ", mName='" + mName + '\'' +
               ", mPrice=" + mPrice +
               '}';
    }
}
