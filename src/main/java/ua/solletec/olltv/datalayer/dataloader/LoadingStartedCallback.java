package ua.solletec.olltv.datalayer.dataloader;

/**
 * Told when DetailsLoader starts a load, before any request is sent.
 */
public interface LoadingStartedCallback {

    void loadingIsStarted();
}
