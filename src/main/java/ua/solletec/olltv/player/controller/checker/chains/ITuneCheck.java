package ua.solletec.olltv.player.controller.checker.chains;

import android.content.Context;

import ua.solletec.olltv.entities.MediaEntity;

/**
 * One check an item must pass before the player tunes to it. The outcome goes to the listener,
 * at once or later.
 */
public interface ITuneCheck {

    void execute(MediaEntity mediaEntity, Context context, ChainCheckListener listener);
}
