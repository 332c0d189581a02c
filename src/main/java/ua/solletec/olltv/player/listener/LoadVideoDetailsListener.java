package ua.solletec.olltv.player.listener;

import ua.solletec.olltv.entities.MediaEntity;

/**
 * Gets a video with its details merged in, or an error when the details could not be loaded.
 */
public interface LoadVideoDetailsListener {

    void onSuccess(MediaEntity videoWithDetails);

    void onError();
}
