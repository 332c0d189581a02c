package ua.solletec.olltv.datalayer.dataloader;

/**
 * Told when a DetailsLoader load or check fails.
 */
public interface LoadingFailedCallback {

    void loadingIsFailed();
}
