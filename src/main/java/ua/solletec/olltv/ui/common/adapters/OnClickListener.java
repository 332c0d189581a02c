package ua.solletec.olltv.ui.common.adapters;

/**
 * Click on a list item, reported by its adapter position.
 */
public interface OnClickListener {

    void onItemClick(int position);
}
