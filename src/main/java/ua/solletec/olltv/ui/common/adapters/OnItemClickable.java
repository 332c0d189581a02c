package ua.solletec.olltv.ui.common.adapters;

/**
 * An adapter that reports item clicks to one listener.
 */
public interface OnItemClickable {

    void setOnItemClickListener(OnClickListener listener);

    OnClickListener getOnItemClickListener();
}
