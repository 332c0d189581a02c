package ua.solletec.olltv.player.presenter;

import android.content.Context;
import android.os.Bundle;

import ua.solletec.olltv.player.controller.ControllersManager;

/**
 * One part of the player screen, driven by the player fragment's lifecycle. T is the type of
 * media it presents.
 */
public interface Presenter<T> {

    void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager);

    void onResume();

    void onPause();

    void onDestroy();

    void onOrientationChange(boolean isLandscape, boolean isMiniPlayer);
}
