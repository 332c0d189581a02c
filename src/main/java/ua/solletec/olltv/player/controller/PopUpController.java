/*
 * Shows one player popup at a time next to the button that opened it, and keeps the button's
 * activated state, the registered listeners, the player bars timer and the Otto bus registration
 * in step with it. onPopupButtonClick decides whether to show, close, or swap popups. showPopup
 * builds the popup through PopUpFactory, wires the touch, key and dismiss listeners, posts
 * CancelTimer and registers on the bus; hidePopup undoes each of these steps. Touches inside the
 * popup and TouchOfSurface bus events both go through checkSurfaceTouch. The key listener must be
 * set before showPopup, as it is only read there.
 */
package ua.solletec.olltv.player.controller;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PlayerBarsControlEvent;
import ua.solletec.olltv.player.bus.events.TouchOfSurface;
import ua.solletec.olltv.player.listener.PopUpListener;
import ua.solletec.olltv.player.screen.views.popup.PlayerPopUp;
import ua.solletec.olltv.player.screen.views.popup.PopUpFactory;
import ua.solletec.olltv.player.screen.views.popup.PopUpType;
import ua.solletec.olltv.utils.TouchUtils;

/**
 * Controller that helps control Player Pop Ups.
 */
public class PopUpController {

    private static final String TAG = PopUpController.class.getCanonicalName();

    /**
     * Non-null only between showPopup and hidePopup, which sets it back to null.
     */
    protected PlayerPopUp mPlayerPopup;
    /**
     * View, near which popup is displayed
     */
    private View mButton;

    private Context mContext;
    /**
     * Type of displayed popup
     */
    private PopUpType mCurrentPopupType;
    /**
     * is any player popup currently displayed on screen
     */
    private boolean mIsDisplayed;
    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    private List<PopUpListener> mPopUpListeners;

    /**
     * Handed to the popup only in showPopup, so changing it while a popup is shown does not affect
     * that popup.
     */
    private View.OnKeyListener mPopUpKeyEventListener;

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            checkSurfaceTouch(new TouchOfSurface(event.getX(), event.getY()));
            // Every event except ACTION_UP is reported as consumed, so only the up event is left
            // for the popup's own handling. A touch outside the anchor button may already have
            // hidden the popup by this point.
            return event.getAction() != MotionEvent.ACTION_UP;
        }
    };

    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // A dismissal that does not come from this controller still goes through the full hide
            // path, so the button state, listeners, timer and bus registration are reset.
            hidePopup();
        }
    };

    public PopUpController(Context context) {
        mContext = context;
        mPopUpListeners = new ArrayList<>();
        mCurrentPopupType = PopUpType.None;
        mIsDisplayed = false;
    }

    /**
     * Handle player Pop Up displaying or hiding in response to user pressing on player button
     *
     * @param button player's button, on which user has just clicked
     * @param type   player's button type, on which user has just clicked
     */
    public void onPopupButtonClick(View button, PopUpType type) {
        if (mPlayerPopup == null) {
            showPopup(button, type); // no popup exists now, display it
        } else if (mPlayerPopup.isShownForButtonWithId(button.getId())) {
            // existing popup was shown for button with same id - close it
            hidePopup();
        } else {
            // other popup is displayed - close it and open from pressed button
            hidePopup();
            // hidePopup has just nulled mPlayerPopup and cleared mIsDisplayed, so this showPopup
            // call passes its guard.
            showPopup(button, type);
        }
    }

    private void showPopup(View button, PopUpType type) {
        // While a popup is displayed, a second show request is ignored and the first popup and its
        // anchor button stay.
        if (!mIsDisplayed) {
            mButton = button;
            mCurrentPopupType = type;
            button.setActivated(true);
            mPlayerPopup = PopUpFactory.forType(mContext, type);
            mPlayerPopup.setOnTouchListener(mOnTouchListener);
            mPlayerPopup.setOnKeyListener(mPopUpKeyEventListener);
            mPlayerPopup.showForButton(button);
            mPlayerPopup.setOnDismissListener(mOnDismissListener);
            mIsDisplayed = true;

            onPopUpDisplayed(type);

            Bus bus = BusProvider.getInstance();
            bus.post(PlayerBarsControlEvent.CancelTimer());
            // Registration happens only here and unregistration only in hidePopup, and both are
            // guarded by mIsDisplayed. This keeps them paired, and onSurfaceTouch receives events
            // only while a popup is up.
            bus.register(this);
        }
    }

    public void hidePopup() {
        if (mPlayerPopup == null || !mIsDisplayed) {
            Log.e(TAG, "trying to hide player popup, but it does not exist anymore");
            return;
        }
        // Cleared before dismiss() so that a re-entrant hidePopup from the dismiss listener stops
        // at the guard above.
        mIsDisplayed = false;
        mCurrentPopupType = PopUpType.None;
        mButton.setActivated(false);
        mPlayerPopup.dismiss();
        mPlayerPopup.releaseResources();
        mPlayerPopup = null;
        onPopupHidden();
        Bus bus = BusProvider.getInstance();
        bus.post(PlayerBarsControlEvent.RestartTimer());
        bus.unregister(this);
    }

    /**
     * Re-open opened popup.
     */
    public void reopen() {
        // The dismiss listener is detached so that this temporary dismiss is not turned into a
        // full hide. Requires an existing popup, because mPlayerPopup is dereferenced without a
        // check.
        mPlayerPopup.setOnDismissListener(null);
        mPlayerPopup.dismiss();
        mPlayerPopup.showForButton(mButton);
        mPlayerPopup.setOnDismissListener(mOnDismissListener);
    }

    public boolean isPopupDisplayed() {
        return mIsDisplayed;
    }

    protected void onPopUpDisplayed(PopUpType type) {
        for (PopUpListener listener : mPopUpListeners) {
            listener.onPopUpDisplayed(type);
        }
    }

    /**
     * Notify listeners that popup was hidden.
     */
    private void onPopupHidden() {
        for (PopUpListener listener : mPopUpListeners) {
            listener.onPopUpHidden();
        }
    }

    public PopUpType getCurrentPopupType() {
        return mCurrentPopupType;
    }

    public boolean currentPopupTypeIs(PopUpType type) {
        return mCurrentPopupType == type;
    }

    public void addPopUpListener(PopUpListener popUpListener) {
        mPopUpListeners.add(popUpListener);
    }

    public void removePopUpListener(PopUpListener popUpListener) {
        mPopUpListeners.remove(popUpListener);
    }

    public View findPopupViewById(int id) {
        // Returns null when no popup exists.
        return mPlayerPopup == null ? null : mPlayerPopup.getContentView()
                .findViewById(id);
    }

    public boolean popUpIsDetached() {
        // Also true when a popup object exists but its window is not showing.
        return mPlayerPopup == null || !mPlayerPopup.isShowing();
    }

    /**
     * hide popup when activity stops
     */
    public void onActivityStop() {
        if (isPopupDisplayed()) {
            hidePopup();
        }
    }

    @Subscribe
    public void onSurfaceTouch(TouchOfSurface touchOfSurface) {
        checkSurfaceTouch(touchOfSurface);
    }

    private void checkSurfaceTouch(TouchOfSurface touchOfSurface) {
        if (mPlayerPopup != null) {
            // Touches on the anchor button itself do not hide the popup here, so the button's
            // click can toggle it through onPopupButtonClick. Coordinates are truncated to int.
            if (mPlayerPopup.isShowing() &&
                    !TouchUtils.touchIsInsideOfView(mButton,
                            (int) touchOfSurface.getX(),
                            (int) touchOfSurface.getY())) {
                hidePopup();
            }
        }
    }

    public void releaseResources() {
        // Only the context is dropped; any shown popup, the listeners and the bus registration are
        // left as they are.
        mContext = null;
    }

    public void setPopUpKeyEventListener(View.OnKeyListener keyListener) {
        mPopUpKeyEventListener = keyListener;
    }

}
