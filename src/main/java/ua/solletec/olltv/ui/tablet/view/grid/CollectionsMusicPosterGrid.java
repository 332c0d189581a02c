package ua.solletec.olltv.ui.tablet.view.grid;

import android.content.Context;

/**
 * Grid of the wide collection and music posters: three to a row, with room around them.
 */
public class CollectionsMusicPosterGrid extends ContentGrid {

    public CollectionsMusicPosterGrid(Context context) {
        super(context);
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

    @Override
    protected int getSpacingDp() {
        return 16;
    }

    @Override
    protected int getPaddingDp() {
        return 16;
    }
}
