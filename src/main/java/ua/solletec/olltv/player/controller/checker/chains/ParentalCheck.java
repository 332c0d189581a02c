/*
 * A chain step that asks ParentalProtectManager for access to the media item and passes the chain
 * when access is given. Subclass hooks run at start, on pass and on cancel. On cancel, the chain
 * listener is not called, so the chain stops there.
 */
package ua.solletec.olltv.player.controller.checker.chains;

import android.content.Context;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ExtendedParentalAccessCallback;

public abstract class ParentalCheck implements ITuneCheck {

    protected ParentalProtectManager mParentalProtectManager;

    public ParentalCheck() {
        mParentalProtectManager = new ParentalProtectManager();
    }

    @Override
    public void execute(MediaEntity mediaEntity, final Context context,
                        final ChainCheckListener listener) {
        onCheckStart();

        mParentalProtectManager.getAccessTo(mediaEntity, context, new ExtendedParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                // The chain advances before the subclass hook runs, so the next check may start
                // before onCheckPassed here.
                listener.onCheckPassed();
                onCheckPassed();
            }

            @Override
            public void onCancel() {
                onCheckCancelled();
            }
        });
    }

    public abstract void onCheckStart();

    public abstract void onCheckPassed();

    public abstract void onCheckCancelled();
}
