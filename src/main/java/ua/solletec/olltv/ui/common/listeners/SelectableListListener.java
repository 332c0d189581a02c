/*
 * Keeps one highlighted item in a SelectableListAdapter. When a click lands on an item other than
 * the adapter's current one, it resets the old style, records the new position and applies the
 * chosen style to the tapped view.
 */
package ua.solletec.olltv.ui.common.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;

public class SelectableListListener implements AdapterView.OnItemClickListener {

    private static final String TAG = SelectableListListener.class.getSimpleName();
    protected SelectableListAdapter mListAdapter;

    public SelectableListListener(SelectableListAdapter listAdapter) {
        mListAdapter = listAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int current = mListAdapter.getCurrentElement();

        Log.i(TAG, "Item clicked. Current = " + current + " position = " + position);
        // Clicking the item that is already current does nothing, so its chosen style is not
        // reset.
        if (current != (position)) {
            mListAdapter.resetStyle();
            mListAdapter.setCurrentElement(position);
            mListAdapter.setChosenStyle(view);
        }
    }
}
