/*
 * Builds a GeneralRequestBuilder prefilled with the shared device and session values from
 * ApiParamsHolder, plus component "android". Callers then only add request-specific fields such as
 * id or genre.
 */
package ua.solletec.olltv.datalayer;

/**
 * Class with util methods for creation of parameters using globally in API calls
 */
public class ApiUtils {

    /**
     * Returns a new builder on each call, reading the holder at that moment; the device type and
     * serial number are recomputed along the way.
     */
    public static GeneralRequestBuilder getBuilder() {
        final ApiParamsHolder params = ApiParamsHolder.getHolder();
        GeneralRequestBuilder getVideoLibraryBuilder = new GeneralRequestBuilder();

        getVideoLibraryBuilder.addMac(params.getMac())
                .addSerialNumber(params.getSerialNumber())
                .addDeviceType(params.getDeviceType())
                .addDeviceModel(params.getDeviceModel())
                .addVer(params.getVer())
                .addLang(params.getRequestLang())
                .addBuildVersion(params.getBuildVersion())
                .addManufacture(params.getManufacture())
                .addComponent("android");

        return getVideoLibraryBuilder;
    }

}
