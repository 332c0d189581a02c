package ua.solletec.olltv.ui.tablet.view.grid;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;

/**
 * The grid of a tablet content screen (GridContentFragment), made in code and put into the
 * screen's root under the category header. Subclasses give the columns and spacing for their
 * kind of poster.
 */
public abstract class ContentGrid extends GridView {

    public ContentGrid(Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.grid_content_category_name);
        setLayoutParams(params);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
        setNumColumns(getColumnCount());
        int spacing = dpToPx(getSpacingDp());
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        int padding = dpToPx(getPaddingDp());
        setPadding(padding, padding, padding, padding);
    }

    protected abstract int getColumnCount();

    protected abstract int getSpacingDp();

    protected abstract int getPaddingDp();

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
