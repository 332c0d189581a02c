package ua.solletec.olltv.datalayer.dataloader;

import android.os.Bundle;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.ContentType;

/**
 * Told when program details are loaded: gets the extras for the player, the content type and the
 * entity with its details merged in.
 */
public interface LoadingProgramDetailsFinishedCallback {

    void loadingIsFinished(Bundle data, ContentType contentType, MediaEntity entity);
}
