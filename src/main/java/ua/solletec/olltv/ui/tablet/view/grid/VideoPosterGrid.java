package ua.solletec.olltv.ui.tablet.view.grid;

import android.content.Context;

/**
 * Grid of upright film posters: five to a row, close together, the posters reaching the edges.
 */
public class VideoPosterGrid extends ContentGrid {

    public VideoPosterGrid(Context context) {
        super(context);
    }

    @Override
    protected int getColumnCount() {
        return 5;
    }

    @Override
    protected int getSpacingDp() {
        return 8;
    }

    @Override
    protected int getPaddingDp() {
        return 0;
    }
}
