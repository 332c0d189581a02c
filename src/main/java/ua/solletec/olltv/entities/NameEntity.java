/*
 * Holds a promotion's name and date strings; getPromoNameCropped shortens the name to its first
 * word.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ua.solletec.olltv.utils.StringUtils;

public class NameEntity implements Serializable {

    @SerializedName("start_date")
    String mSartDate;

    @SerializedName("expiration_date")
    String mExpirationDate;

    @SerializedName("name")
    String mPromoName;
    
    public String getPromoName() {
    	return mPromoName;
    }
    
    public String getDuration() {
    	// Always returns an empty string; the date fields are not used.
    	return "";
    }
    
    public String getPromoNameCropped() {
    	// A null or empty name gives "". For example, "Summer Sale" becomes "Summer", and a name
    	// without spaces is returned whole.
    	if (StringUtils.nullOrEmpty(mPromoName))
    		return "";
    	
    	if (mPromoName.indexOf(' ') != -1) {
    		return mPromoName.substring(0, mPromoName.indexOf(' '));
    	}
    	else {
    		return mPromoName;
    	}
    }
}
