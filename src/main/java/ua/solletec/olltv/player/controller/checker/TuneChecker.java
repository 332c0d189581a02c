/*
 * Runs the registered ITuneCheck steps one at a time against a media item and tells the caller
 * once the last step passes. Each step advances the chain by calling onCheckPassed on a shared
 * listener, possibly asynchronously. A failing step ends the chain with no callback to the caller.
 * mCurrentCheckNumber is shared, so a new runChecks call resets the progress of any chain still in
 * flight.
 */
package ua.solletec.olltv.player.controller.checker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.controller.checker.chains.ChainCheckListener;
import ua.solletec.olltv.player.controller.checker.chains.ITuneCheck;

public class TuneChecker {
    private List<ITuneCheck> mTuneChecks;
    private int mCurrentCheckNumber;

    public TuneChecker() {
        mTuneChecks = new ArrayList<>();
    }

    public void addCheck(ITuneCheck tuneCheck) {
        mTuneChecks.add(tuneCheck);
    }

    public void runChecks(final MediaEntity mediaEntity,
                          final Context context,
                          final TuneChecksListener tuneChecksListener) {
        // With no checks, the caller is told at once, synchronously.
        if (mTuneChecks.isEmpty()) {
            tuneChecksListener.onChecksPassed();
            return;
        }

        ChainCheckListener listener = new ChainCheckListener() {
            @Override
            public void onCheckPassed() {
                // With two checks, the first pass moves the index from 0 to 1 and runs the second
                // check. The second pass finds 1 + 1 not less than 2 and reports success.
                if (mCurrentCheckNumber + 1 < mTuneChecks.size()) {
                    ++mCurrentCheckNumber;
                    runCurrentCheck(mediaEntity, context, this);
                } else {
                    tuneChecksListener.onChecksPassed();
                }
            }

            @Override
            public void onCheckFailed() {
                // do nothing, as pipeline of checks is already finished execution
            }
        };
        // Must be reset before the first step, since runCurrentCheck reads the index.
        mCurrentCheckNumber = 0;
        runCurrentCheck(mediaEntity, context, listener);
    }

    private void runCurrentCheck(MediaEntity mediaEntity, Context context, ChainCheckListener chainCheckListener) {
        ITuneCheck currentCheck = mTuneChecks.get(mCurrentCheckNumber);
        currentCheck.execute(mediaEntity, context, chainCheckListener);
    }
}
