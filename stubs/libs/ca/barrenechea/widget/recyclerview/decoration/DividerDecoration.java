/*
 * Stand-in for header-decor (ca.barrenechea.widget.recyclerview.decoration), written from this
 * app's calls (FootballMatchesFragment): a line of the given height and colour under every item
 * of a vertical list but the last.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    private DividerDecoration(int height, int color) {
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, position == RecyclerView.NO_POSITION || last ? 0 : mHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float top = child.getBottom() + params.bottomMargin + child.getTranslationY();
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }

    public static class Builder {

        private final Context mContext;
        private int mHeight;
        private int mColor;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The divider's height, from a dimension resource.
         */
        public Builder setHeight(int dimenResId) {
            mHeight = mContext.getResources().getDimensionPixelSize(dimenResId);
            return this;
        }

        public Builder setColorResource(int colorResId) {
            mColor = ContextCompat.getColor(mContext, colorResId);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(mHeight, mColor);
        }
    }
}
