/*
 * Base PopupWindow for the player: it builds a shared root layout, inflates the subclass content
 * into its root container and sizes the window from dimension resources. showForButton then places
 * the popup above the tapping button, shrinking it to fit under a top safe padding, and aligns the
 * corner pointer with the button's center. The owning button's id is remembered so callers can
 * test which button the popup belongs to.
 */
package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;
import ua.solletec.olltv.manager.feature.AppFactory;

public abstract class PlayerPopUp extends PopupWindow {

    private int mOwnerButtonId;
    private Context mContext;

    public PlayerPopUp(Context context, int contentResId, int widthResourceId, int heightResourceId) {
        // createRootView is static because it runs inside the super call, before the instance
        // exists.
        super(createRootView(context, contentResId), context.getResources().getDimensionPixelOffset(widthResourceId), context.getResources().getDimensionPixelOffset(heightResourceId));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The context is stored before inflatePopUpView, which reads it.
        mContext = context;
        inflatePopUpView(contentResId);
        // Minus one means no owner button has shown this popup yet.
        mOwnerButtonId = -1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void inflatePopUpView(int contentResId) {
        ViewGroup rootContainer = (ViewGroup) getContentView().findViewById(R.id.player_popup_root_container);
        LayoutInflater.from(mContext).inflate(contentResId, rootContainer, true);
    }

    private static View createRootView(Context context, int contentResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.player_popup_root, null);
        // On phones, music category popups get a gray corner background when the feature manager
        // hides the settings button.
        if (!AppFactory.getFeatureManager().needToShowSettingsButtonInMusicPlayer() && contentResId == R.layout.player_popup_music_categories) {
            boolean isTablet = view.getResources().getBoolean(R.bool.isTablet);
            if (!isTablet)
                view.findViewById(R.id.corner).setBackgroundResource(R.drawable.popup_corner_gray);
        }
        return view;
    }

    public void showForButton(View ownerButton) {
        mOwnerButtonId = ownerButton.getId();
        View lefBottomBorderView = getContentView().findViewById(R.id.left_bottom_border);

        Resources resources = mContext.getResources();

        int[] location = new int[2];
        ownerButton.getLocationInWindow(location);
        int buttonY = location[1];
        int topSafePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.popup_top_safe_padding);
        // If the popup would reach above the safe padding, its height shrinks, e.g. button at y
        // 300, height 400, padding 50 gives height 250.
        if (buttonY < getHeight() + topSafePadding)
            setHeight(buttonY - topSafePadding);

        int popupXPadding = resources.getDimensionPixelOffset(R.dimen.popup_x_padding);
        int xCorrection = -popupXPadding;
        int yCorrection = -resources.getDimensionPixelOffset(R.dimen.popup_y_padding);


        int popupX = popupXPadding;
        // The popup's bottom sits the y padding above the button's top; continuing the example
        // with y padding 10, popupY = -10 + 300 - 250 = 40.
        int popupY = yCorrection + buttonY - getHeight();


        int cornerViewWidth = resources.getDimensionPixelOffset(R.dimen.corner_view_width);

        // The bottom-left border's width places the corner under the button's center, e.g. button
        // left 100, parent left 20, button width 80, corner 20, x padding 16 gives 100 + 20 + 30 -
        // 16 = 134.
        xCorrection += ownerButton.getLeft() + ((View) ownerButton.getParent()).getLeft() + (ownerButton.getWidth() - cornerViewWidth) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lefBottomBorderView.getLayoutParams();
        params.width = xCorrection;

        // Focusability is set before showing because PopupWindow applies it when the window is
        // shown, which lets the key listener receive events.
        setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
        showAtLocation(ownerButton, Gravity.TOP | Gravity.LEFT, popupX, popupY);
    }

    /**
     * After this call showForButton fails on the null context, so call it only once the popup is
     * no longer used.
     */
    public void releaseResources() {
        mContext = null;
    }

    public boolean isShownForButtonWithId(int buttonId) {
        return isShowing() && mOwnerButtonId == buttonId;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        getContentView().setOnTouchListener(touchListener);
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        getContentView().setOnKeyListener(onKeyListener);
    }
}
