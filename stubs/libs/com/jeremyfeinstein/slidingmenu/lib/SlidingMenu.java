/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), written from this app's calls
 * (VideoContentActivity and the tablet screens, FloatingButtonsManager). A real side menu view:
 * attached to an activity it takes the activity's content and lays the menu behind it at the
 * left or right edge; showing the menu slides the content aside by the menu's width, and a
 * horizontal drag (anywhere, or from the edge, as the touch mode says) moves it by hand. A tap on
 * the content while the menu shows slides the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int MARGIN_DP = 48;
    private static final int ANIMATION_MS = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMarginWidth;
    private View mMenu;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean mSlidingEnabled = true;
    private boolean mFadeEnabled;
    private float mFadeDegree;
    private int mBehindWidth;
    private boolean mMenuShowing;

    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMarginWidth = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
        mBehindWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    /**
     * SLIDING_CONTENT moves the activity's content view (below the action bar) into the menu's
     * content; SLIDING_WINDOW takes the whole window's view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            mAbove.addView(child);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        mBehind.removeAllViews();
        mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, false);
        mBehind.addView(mMenu);
        layoutMenu();
    }

    public View getMenu() {
        return mMenu;
    }

    /**
     * LEFT or RIGHT: the edge the menu sits at.
     */
    public void setMode(int mode) {
        mMode = mode;
        layoutMenu();
        applyOffset(mMenuShowing ? openOffset() : 0);
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        layoutMenu();
        applyOffset(mMenuShowing ? openOffset() : 0);
    }

    /**
     * Where a drag on the content may start: TOUCHMODE_FULLSCREEN anywhere, TOUCHMODE_MARGIN at the
     * menu's edge, TOUCHMODE_NONE nowhere.
     */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /**
     * With sliding off the menu can still be shown and hidden in code, not dragged.
     */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        applyOffset(mAbove.getTranslationX());
    }

    /**
     * 0 keeps the menu opaque while it slides in; 1 fades it in from transparent.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyOffset(mAbove.getTranslationX());
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        animateTo(openOffset());
    }

    public void showContent() {
        mMenuShowing = false;
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownOffset = mAbove.getTranslationX();
                mDragging = false;
                // A touch on the content beside the open menu belongs to the menu.
                return mMenuShowing && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (canStartDrag() && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mMenuShowing && isOnContent(event.getX());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mSlidingEnabled && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    applyOffset(clampOffset(mDownOffset + event.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    float open = openOffset();
                    boolean flingOpen = Math.abs(velocity) > mMinFlingVelocity && Math.signum(velocity) == Math.signum(open);
                    boolean flingClose = Math.abs(velocity) > mMinFlingVelocity && !flingOpen;
                    boolean pastHalf = Math.abs(mAbove.getTranslationX()) > Math.abs(open) / 2;
                    if (flingOpen || (pastHalf && !flingClose)) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mMenuShowing) {
                    showContent();
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private boolean canStartDrag() {
        if (!mSlidingEnabled || mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return mMode == LEFT ? mDownX < mMarginWidth : mDownX > getWidth() - mMarginWidth;
    }

    private boolean isOnContent(float x) {
        float offset = mAbove.getTranslationX();
        return x >= offset && x < getWidth() + offset;
    }

    /**
     * The content's offset with the menu open: to the right for a left menu, to the left for a
     * right one.
     */
    private float openOffset() {
        return mMode == LEFT ? mBehindWidth : -mBehindWidth;
    }

    private float clampOffset(float offset) {
        float open = openOffset();
        return Math.max(Math.min(0, open), Math.min(Math.max(0, open), offset));
    }

    private void animateTo(float offset) {
        mAbove.animate().cancel();
        mAbove.animate().translationX(offset).setDuration(ANIMATION_MS)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        applyOffset(mAbove.getTranslationX());
                    }
                }).start();
    }

    private void applyOffset(float offset) {
        mAbove.setTranslationX(offset);
        float openFraction = mBehindWidth == 0 ? 0 : Math.abs(offset) / mBehindWidth;
        mBehind.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        mBehind.setAlpha(mFadeEnabled ? 1 - mFadeDegree * (1 - openFraction) : 1);
    }

    private void layoutMenu() {
        if (mMenu != null) {
            LayoutParams params = new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT,
                    mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
            mMenu.setLayoutParams(params);
        }
    }
}
