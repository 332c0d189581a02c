/*
 * Works out whether the system navigation bar is present and which screen side it lies along, by
 * comparing the full display size with the app's current display metrics. measureAllScreenSize
 * must be called first: it stores the full size and then sets the two side flags, which the
 * getters and getNavBarSize read. Before that call both flags are false and getNavBarSize returns
 * 0.
 */
package ua.solletec.olltv.player.screen.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class NavBarDetector {

    // whether the nav bar lies along the bigger side of the screen
    private boolean mIsAlongBiggerSide;

    // whether the nav bar lies along the smaller side of the screen
    private boolean mIsAlongSmallerSide;

    // full screen size, used to detect the nav bar position
    private int mAllScreenHeight;
    private int mAllScreenWidth;

    private Activity mActivity;

    public NavBarDetector(Activity activity) {
        mActivity = activity;
    }

    public boolean isAlongBiggerSide() {
        return mIsAlongBiggerSide;
    }

    public boolean isAlongSmallerSide() {
        return mIsAlongSmallerSide;
    }

    public boolean hasNavigationBar() {
        boolean hasMenuKey = ViewConfiguration.get(mActivity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Picks a platform dimen by side: navigation_bar_height for the bigger side and
     * navigation_bar_width for the smaller side. The two flags are never both true. With neither
     * flag set, or with a lookup id of 0, the result is 0.
     */
    public int getNavBarSize() {
        int resourceId = 0;
        if (mIsAlongBiggerSide) {
            resourceId = mActivity.getResources().getIdentifier(
                    "navigation_bar_height", "dimen", "android");
        }
        if (mIsAlongSmallerSide) {
            resourceId = mActivity.getResources().getIdentifier(
                    "navigation_bar_width", "dimen", "android");
        }
        return resourceId > 0 ? mActivity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // detect the position of the navigation bar
    @SuppressWarnings("SuspiciousNameCombination")
    private void detectNavBarSizeAndPosition() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();

        boolean allScreenHeightIface = dm.heightPixels == mAllScreenHeight;
        boolean allScreenWidthIface = dm.widthPixels == mAllScreenWidth;

        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Example in portrait: a full size of 1080x1920 against metrics of 1080x1794 means the
        // height differs and the width matches, so the bar lies along the smaller side. If both
        // dimensions match, or neither does, both flags are false.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsAlongSmallerSide = !allScreenHeightIface && allScreenWidthIface;
            mIsAlongBiggerSide = allScreenHeightIface && !allScreenWidthIface;
        } else {
            // In landscape the roles swap: a full size of 1920x1080 against metrics of 1794x1080
            // means the bar lies along the smaller side.
            mIsAlongSmallerSide = allScreenHeightIface && !allScreenWidthIface;
            mIsAlongBiggerSide = !allScreenHeightIface && allScreenWidthIface;
        }
    }

    @SuppressWarnings("deprecation")
    public void measureAllScreenSize() {
        // getRealMetrics needs API 17, so older devices take the full size from the bottom and
        // right edges of the decor view's visible display frame.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Rect mAllScreenVisibleFrame = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mAllScreenVisibleFrame);
            mAllScreenHeight = mAllScreenVisibleFrame.bottom;
            mAllScreenWidth = mAllScreenVisibleFrame.right;
        } else {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            mAllScreenHeight = realDisplayMetrics.heightPixels;
            mAllScreenWidth = realDisplayMetrics.widthPixels;
        }
        detectNavBarSizeAndPosition();
    }

    /**
     * After this call, hasNavigationBar and measureAllScreenSize throw NullPointerException,
     * because both dereference the activity.
     */
    public void releaseResources() {
        mActivity = null;
    }
}
