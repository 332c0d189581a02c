package ua.solletec.olltv.datalayer.dataloader;

import ua.solletec.olltv.entities.TvProgram;

/**
 * Told when the program's channel was found among the loaded channels; gets the checked program.
 */
public interface LoadingChannelValidationFinishedCallback {

    void loadingIsFinished(TvProgram entity);
}
