package ua.solletec.olltv.ui.common.adapters;

/**
 * An adapter whose content is replaced at once by a new data object of type T.
 */
public interface SwapDataAdapter<T> {

    void swapData(T data);
}
