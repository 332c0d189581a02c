package ua.solletec.olltv.ui.tablet.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list adapter that keeps its row views in a holder: fillViewWithHolder inflates a new row (or
 * reuses the recycled one) and sets the holder the adapter binds next.
 */
public interface ViewHolderAdapter {

    View fillViewWithHolder(View convertView, ViewGroup parent);
}
