/*
 * Holds the lock ImageView of a layout, which ButterKnife finds and assigns when the holder is
 * built from that view, and returns it to callers.
 */
package ua.solletec.olltv.ui.tablet.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ukrainetv.app.R;

public class TvPreviewParentalProtectViewHolder {

	@InjectView(R.id.lock)
    ImageView mLock;

    public TvPreviewParentalProtectViewHolder(View view){
        ButterKnife.inject(this, view);
    }

    public ImageView getLock() {
        return mLock;
    }
}
