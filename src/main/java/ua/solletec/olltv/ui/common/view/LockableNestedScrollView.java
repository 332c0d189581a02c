/*
 * A NestedScrollView that adds no behaviour of its own: its three constructors pass straight to
 * the superclass.
 */
package ua.solletec.olltv.ui.common.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scroll view around the phone's inline player and its description.
 */
public class LockableNestedScrollView extends NestedScrollView {

    public LockableNestedScrollView(Context context) {
        super(context);
    }

    /**
     * Called when the view is inflated from a layout file.
     */
    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
