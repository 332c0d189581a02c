/*
 * Base for list adapters that track one current position and paint a chosen row's background with
 * a selected color. It remembers the last chosen view so resetStyle can repaint it with the
 * not-selected color. Subclasses fill both color fields with resource ids; an id of zero leaves
 * the background unchanged.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class SelectableListAdapter extends BaseAdapter {
    private static final String TAG = SelectableListAdapter.class.getSimpleName();
    /**
     * Starts at -1 until setCurrentElement is called.
     */
    protected int currentElement = -1;
    protected int mSelectedColor;
    protected int mNotSelectedColor;
    protected View checkedView;

    public int getCurrentElement() {
        return currentElement;
    }

    public void setCurrentElement(int currentElement) {
        this.currentElement = currentElement;
    }

    protected void setNotChosenStyle(View view){
        setColor(view, mNotSelectedColor);
    }

    public void setChosenStyle(View view){
        if (view != null){
            setColor(view, mSelectedColor);
            // Only the most recent chosen view is kept, so resetStyle repaints just that one.
            checkedView = view;
        }
    }

    private void setColor(View view, int colorId){
        if (view != null && colorId != 0) {
            view.setBackgroundColor(view.getResources().getColor(colorId));
        }
    }

    public void resetStyle(){
        if (checkedView != null){
            setNotChosenStyle(checkedView);
        }
    }
}
