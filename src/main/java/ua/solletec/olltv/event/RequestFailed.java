/*
 * Failure event pairing a Retrofit error with the failed request's code.
 */
package ua.solletec.olltv.event;

import retrofit.RetrofitError;

public class RequestFailed {
    private RetrofitError mError;
    private String mRequestCode;


    public RequestFailed(RetrofitError error, String requestCode) {
        this.mError = error;
        this.mRequestCode = requestCode;
    }

    public String getRequestCode() {
        // Drops the first character of the stored code, so "x42" comes back as "42". The code must
        // be non-null and non-empty, or this throws.
        return mRequestCode.substring(1);
    }

    public RetrofitError getError() {
        return mError;
    }
}
