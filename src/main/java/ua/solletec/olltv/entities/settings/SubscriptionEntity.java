/*
 * Carries one subscription as Gson reads it from JSON, with every field kept as a raw string, the
 * bundle flag included. Only the extend expiration date is converted, into a dd.MM.yyyy display
 * string.
 */
package ua.solletec.olltv.entities.settings;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ua.solletec.olltv.utils.DateUtils;

public class SubscriptionEntity {
    @SerializedName("name")
    private String mName;
    @SerializedName("expiration_date")
    private String mExpirationDate;
    @SerializedName("is_bundle")
    private String mIsBundle;
    @SerializedName("extend_expiration_date")
    private String mExtendExpirationDate;

    public String getName() {
        return mName;
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public String getExtendExpirationDate() {
        return mExtendExpirationDate;
    }

    public String getIsBundle() {
        return mIsBundle;
    }

    public String getFormattedExtendExpirationDate() throws ParseException {
        SimpleDateFormat qwer = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

        // Expects yyyy-MM-dd text such as 2020-03-05. Text the parser can't read throws
        // ParseException, which is passed on to the caller.
        Date dateFormated = qwer.parse(getExtendExpirationDate());

        int mGMTOffset = DateUtils.getGsmOfset();

        // The offset from DateUtils.getGsmOfset is added as milliseconds to the parsed instant
        // before formatting, so a large enough offset can move the printed day.
        Date dateWithShift = new Date(dateFormated.getTime() + mGMTOffset);

        return sdf.format(dateWithShift);
    }

    @Override
    public String toString() {
        return "Entity2244{"
                + "mName='" + mName + '\''
                + ", mExpirationDate="+ mExpirationDate
                + '}';
    }
}
