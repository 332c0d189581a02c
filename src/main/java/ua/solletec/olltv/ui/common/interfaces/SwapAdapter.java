package ua.solletec.olltv.ui.common.interfaces;

import android.widget.ListAdapter;

import java.util.List;

/**
 * An adapter whose whole item list can be replaced at once.
 */
public interface SwapAdapter extends ListAdapter {

    void swapData(List data);

    void notifyDataSetChanged();
}
