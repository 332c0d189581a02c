/*
 * Turns a failed request event into an error notice for the user, picking how to show it from the
 * feature manager's configured notification type. In DIALOG mode the explicit dialog builds its
 * own content from the event. In SILENT mode buildErrorMessage assembles a plain-text report from
 * account values in ApiParamsHolder, device and build details, and a compact code made by
 * formatErrorCode. Any other type shows nothing.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.util.Date;

import retrofit.RetrofitError;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.event.RequestFailed;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.Constants;
import ua.solletec.olltv.ui.common.view.dialog.ExplicitErrorDialog;
import ua.solletec.olltv.ui.common.view.dialog.ImplicitErrorDialog;

public class ErrorNotificationUtils {

    private static final String TAG = ErrorNotificationUtils.class.getSimpleName();

    /**
     * A factory that returns null suppresses the notice silently, whichever mode is active.
     */
    public static void notify(Context ctx, RequestFailed requestFailed){
        Constants.ErrorNotificationType errorNotificationType = AppFactory.getFeatureManager().getErrorNotificationType();
        if(errorNotificationType.equals(Constants.ErrorNotificationType.DIALOG)){
            ExplicitErrorDialog dialog = ExplicitErrorDialog.getErrorDialog(ctx, requestFailed);
            if(dialog != null){
                dialog.show();
            }
        }else if(errorNotificationType.equals(Constants.ErrorNotificationType.SILENT)){
            // Only the silent path builds the report text, so building the message costs nothing
            // in DIALOG mode.
            ImplicitErrorDialog dialog = ImplicitErrorDialog.getErrorDialog(ctx, buildErrorMessage(ctx, requestFailed));
            if(dialog != null){
                dialog.show();
            }
        }
    }

    /**
     * Builds "<mapped request name>-<kind suffix>": CONVERSION gives "1" plus a digit for the
     * third-level cause, NETWORK "20", UNEXPECTED "30", HTTP "4" plus the status, and any other
     * kind adds nothing after the dash. For example, an HTTP 404 whose request maps to X yields
     * "X-4404". A request code missing from errorsMap makes the prefix the text "null".
     */
    private static String formatErrorCode(RequestFailed requestFailed) {
        String errorCode = ua.solletec.olltv.datalayer.error.Error.errorsMap.get(requestFailed.getRequestCode());

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(errorCode).append("-");

        if(requestFailed.getError().getKind().equals(RetrofitError.Kind.CONVERSION)) {

            stringBuilder.append("1");

            // The cause must sit three levels deep; with a shorter chain the conversion suffix
            // stays just "1".
            if (requestFailed.getError() != null &&
                    requestFailed.getError().getCause() != null &&
                    requestFailed.getError().getCause().getCause() != null &&
                    requestFailed.getError().getCause().getCause().getCause() != null) {

                Throwable cause = requestFailed.getError().getCause().getCause().getCause();
                // EOF maps to 1, malformed JSON to 2, illegal state to 3 and anything else to 4,
                // so a truncated body reads as "-11".
                if (cause instanceof EOFException) {
                    stringBuilder.append("1");
                } else if (cause instanceof MalformedJsonException) {
                    stringBuilder.append("2");
                } else if (cause instanceof IllegalStateException) {
                    stringBuilder.append("3");
                } else {
                    stringBuilder.append("4");
                }
            }
        }else if(requestFailed.getError().getKind().equals(RetrofitError.Kind.NETWORK)){
            stringBuilder.append("20");
        }else if(requestFailed.getError().getKind().equals(RetrofitError.Kind.UNEXPECTED)){
            stringBuilder.append("30");
        }else if(requestFailed.getError().getKind().equals(RetrofitError.Kind.HTTP)){
            stringBuilder.append("4");
            // With no response, the HTTP suffix is only "4".
            if(requestFailed.getError().getResponse() != null) {
                stringBuilder.append(requestFailed.getError().getResponse().getStatus());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Produces one "key = value" line per field, each ending in a newline, under an "Error report"
     * heading.
     */
    public static String buildErrorMessage(Context ctx, RequestFailed requestFailed){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Error report \n \n");
        stringBuilder.append("contract number  = ").append(ApiParamsHolder.getHolder().getContractNumber()).append("\n");
        // Date.toString renders the current time in the device's default time zone.
        stringBuilder.append("time = ").append(new Date().toString()).append("\n");
        stringBuilder.append("OS = android \n");
        stringBuilder.append("version = ").append(Build.VERSION.SDK_INT).append("\n");
        stringBuilder.append("manufacturer = ").append(Build.MANUFACTURER).append("\n");
        stringBuilder.append("model = ").append(Build.MODEL).append("\n");


        // The isTablet boolean resource takes its value from resource qualifiers, so the label
        // follows the configuration actually loaded.
        boolean isTablet = ctx.getResources().getBoolean(R.bool.isTablet);
        stringBuilder.append("device type = ");


        if(isTablet){
            stringBuilder.append("tablet");
        }else{
            stringBuilder.append("smartphone");
        }
        stringBuilder.append("\n");

        stringBuilder.append("API method = ").append(requestFailed.getRequestCode()).append("\n");

        // Computed here but appended further down, after the device identifiers.
        String errorCode = formatErrorCode(requestFailed);

        stringBuilder.append("mac = ").append(ApiParamsHolder.getHolder().getMac()).append("\n");
        stringBuilder.append("provider = ").append(ApiParamsHolder.getHolder().getProvider()).append("\n");
        stringBuilder.append("android id = ").append(ApiParamsHolder.getHolder().getAndroidId()).append("\n");
        stringBuilder.append("build number = ").append(ApiParamsManager.getBuildNumber()).append("\n");
        stringBuilder.append("error code = ").append(errorCode).append("\n");
        stringBuilder.append("request code = ").append(requestFailed.getRequestCode()).append("\n");
        stringBuilder.append("kind = ").append(requestFailed.getError().getKind()).append("\n");
        // Reason, status and URL exist only when a response arrived, so a network failure has none
        // of these lines.
        if(requestFailed.getError().getResponse() != null) {
            stringBuilder.append("reason = ").append(requestFailed.getError().getResponse().getReason()).append("\n");
            stringBuilder.append("status = ").append(requestFailed.getError().getResponse().getStatus()).append("\n");

            stringBuilder.append("\n").append("request = ").append(requestFailed.getError().getResponse().getUrl()).append("\n");
        }
        // The cause is appended through its toString, and a missing cause prints "null".
        stringBuilder.append("\n").append("cause = ").append(requestFailed.getError().getCause()).append("\n");

        return stringBuilder.toString();
    }

}
