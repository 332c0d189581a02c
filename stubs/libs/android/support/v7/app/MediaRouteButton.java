/*
 * Stand-in for the support library's mediarouter-v7 MediaRouteButton, written from this app's
 * calls: a real View (made in code and added to layouts, or a menu item's action view) drawn as
 * a cast icon, filled while a remote route is selected. A click lists the remote routes of
 * MediaRouter to cast to, and "Stop casting" while casting; the choice selects the route.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

public class MediaRouteButton extends View {

    private static final int MIN_SIZE_DP = 48;
    private static final int ITEM_STOP_CASTING = -1;

    private final MediaRouter mRouter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final MediaRouter.Callback mRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            invalidate();
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            invalidate();
        }
    };

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRouter = MediaRouter.getInstance(context);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        mPaint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
        setFocusable(true);
        setContentDescription("Cast");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with a null selector on every attach, whereas the support library's button
        // registers only once a non-empty route selector has been set.
        mRouter.addCallback(null, mRouterCallback, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        mRouter.removeCallback(mRouterCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Opens a PopupMenu of this stub's remote routes, plus "Stop casting" while casting,
        // whereas the support library's button opens a chooser or controller dialog fragment.
        showRouteChooser();
        return true;
    }

    private void showRouteChooser() {
        final List<MediaRouter.RouteInfo> routes = mRouter.getRoutes();
        PopupMenu popup = new PopupMenu(getContext(), this);
        for (int i = 0; i < routes.size(); i++) {
            MediaRouter.RouteInfo route = routes.get(i);
            if (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) {
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, route.getName())
                        .setCheckable(true).setChecked(route == mRouter.getSelectedRoute());
            }
        }
        if (isCasting()) {
            popup.getMenu().add(Menu.NONE, ITEM_STOP_CASTING, Menu.NONE, "Stop casting");
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mRouter.selectRoute(item.getItemId() == ITEM_STOP_CASTING
                        ? mRouter.getDefaultRoute() : routes.get(item.getItemId()));
                return true;
            }
        });
        popup.show();
    }

    private boolean isCasting() {
        return mRouter.getSelectedRoute().getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minSize = (int) (MIN_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(Math.max(minSize, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(minSize, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /**
     * A screen with three waves rising from its lower left corner.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the icon from Canvas shapes in the theme's primary text colour, whereas the
        // support library's button draws a drawable.
        float size = Math.min(getWidth(), getHeight()) * 0.5f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size * 0.8f) / 2f;
        mRect.set(left, top, left + size, top + size * 0.8f);
        mPaint.setStyle(isCasting() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        mPaint.setAlpha(isCasting() ? 0x80 : 0xFF);
        canvas.drawRoundRect(mRect, size * 0.08f, size * 0.08f, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAlpha(0xFF);
        for (int i = 1; i <= 3; i++) {
            float radius = size * 0.15f * i;
            RectF wave = new RectF(mRect.left - radius, mRect.bottom - radius,
                    mRect.left + radius, mRect.bottom + radius);
            canvas.drawArc(wave, 270, 90, false, mPaint);
        }
    }
}
