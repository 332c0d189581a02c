/*
 * Shows an overflow menu with favorite, parental-control, share and about items, anchored
 * top-right with no dimming behind it. Construct it with the auth, favorite and parental flags,
 * then call buildMenu before any setter. The listener, visibility and updateState methods
 * dereference view fields that only buildMenu assigns. When unauthorized, the favorite and
 * parental items are greyed and their listeners are never attached. Share, about and favorite
 * dismiss after their callback runs; parental leaves the menu open.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class OptionsMenuDialog extends SafeDialog {
    private Context context;
    private boolean isAuthorized;
    private boolean isFavorite;
    private boolean isUnderParental;

    private TextView favTextView;

    private View parentalControlView;
    private View aboutView;
    private View shareView;
    private SwitchCompat switchCompat;

    /**
     * Only inflates the layout. The flags keep their false defaults until the public constructor
     * sets them, and it calls this one first.
     */
    protected OptionsMenuDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        this.context = context;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.overflow_popup_menu);


    }

    public OptionsMenuDialog(Context context, boolean isAuthorized, boolean isFavorite, boolean isUnderParental) {
        this(context);
        this.isAuthorized = isAuthorized;
        this.isFavorite = isFavorite;
        this.isUnderParental = isUnderParental;
    }

    /**
     * The create steps read the flags current at this call. Calling it again re-finds the same
     * views and reapplies text, color and checked state.
     */
    public OptionsMenuDialog buildMenu(){
        createFavTextView();
        createParentalSwitch();
        createParentalControlView();
        createShareMenu();
        createAboutMenu();

        return this;
    }

    private void createParentalControlView() {
        parentalControlView = findViewById(R.id.parental_control_action);

        // Only greys the label. Whether the row is clickable is decided later by
        // setOnParentalClickListener.
        if(!isAuthorized) {
            ((TextView) parentalControlView.findViewById(R.id.parental_control_text_view)).setTextColor(context.getResources().getColor(R.color.inactive_menu_item_color));
        }
    }

    private void createParentalSwitch() {
        switchCompat = (SwitchCompat) findViewById(R.id.parental_switch);
        switchCompat.setChecked(isUnderParental);
        // The switch does not take taps itself, so it only mirrors state. The parental row's
        // listener passes it to the callback, which decides whether to change it.
        switchCompat.setClickable(false);
    }

    private void createFavTextView() {
        favTextView = (TextView) findViewById(R.id.favorite_action);
        // The label reflects the action a tap would take: remove when already favorite, add
        // otherwise.
        favTextView.setText(isFavorite? R.string.menu_remove_from_favorite : R.string.menu_add_to_favorite);
        if(!isAuthorized) {
            favTextView.setTextColor(context.getResources().getColor(R.color.inactive_menu_item_color));
        }
    }

    private void createShareMenu(){
        shareView = findViewById(R.id.share_action);

    }


    private void createAboutMenu(){
        aboutView = findViewById(R.id.about_action);

    }

    public OptionsMenuDialog setOnShareClickListener(final ShareClickCallback shareClickCallback) {
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareClickCallback.onShareClick();
                dismiss();
            }
        });
        return this;
    }


    public OptionsMenuDialog setOnAboutClickListener(final AboutClickCallback aboutClickCallback ) {
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutClickCallback.onAboutClick();
                dismiss();
            }
        });
        return this;
    }

    public OptionsMenuDialog setOnParentalClickListener( final ParentalClickCallback parentalClickCallback ) {
        // Checks isAuthorized at the time of this call. An updateState to authorized afterwards
        // does not attach the listener.
        if(isAuthorized){
            parentalControlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other items, this does not dismiss, so the caller can update the
                    // switch while the menu stays visible.
                    parentalClickCallback.onParentalClick(switchCompat);
                }
            });
        }
        return this;
    }

    public OptionsMenuDialog setOnFavClickListener(final FavoriteClickCallback favoriteClickCallback) {
        if(isAuthorized){
            favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favoriteClickCallback.onFavClick();
                    dismiss();
                }
            });
        }
        return this;
    }

    @Override
    public void show() {
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // With RIGHT gravity, x is measured from the right edge and y from the top. The dimension
        // values are truncated to whole pixels.
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.x = (int) getContext().getResources().getDimension(R.dimen.popup_menu_window_mr);// відступ праворуч
        wmlp.y = (int) getContext().getResources().getDimension(R.dimen.popup_menu_window_mt);   // відступ зверху
        // Clears only the dim flag and keeps the rest of the window's flags unchanged.
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        getWindow().setAttributes(wmlp);
        super.show();
    }

    /**
     * Refreshes only the favorite label. Grey text, switch state and listeners keep what buildMenu
     * and the setters applied, even if the new flags differ.
     */
    public void updateState(Context context, boolean authorizationStatus, boolean isFavorite, boolean isUnderParental) {
        this.context = context;
        this.isAuthorized = authorizationStatus;
        this.isFavorite = isFavorite;
        this.isUnderParental = isUnderParental;
        favTextView.setText(isFavorite? R.string.menu_remove_from_favorite : R.string.menu_add_to_favorite);

    }

    /**
     * GONE removes the item from layout, so the remaining items close up.
     */
    public OptionsMenuDialog setFavVisible(boolean isFavVisible) {
        if(isFavVisible){
            favTextView.setVisibility(View.VISIBLE);
        }else{
            favTextView.setVisibility(View.GONE);

        }

        return this;
    }
    public OptionsMenuDialog setParentalVisible(boolean parentalVisible) {
        if(parentalVisible){
            parentalControlView.setVisibility(View.VISIBLE);
        }else{
            parentalControlView.setVisibility(View.GONE);

        }

        return this;
    }
    public OptionsMenuDialog setAboutVisible(boolean aboutVisible) {
        if(aboutVisible){
            aboutView.setVisibility(View.VISIBLE);
        }else{
            aboutView.setVisibility(View.GONE);

        }

        return this;
    }
    public OptionsMenuDialog setShareVisible(boolean shareVisible) {
        if(shareVisible){
            shareView.setVisibility(View.VISIBLE);
        }else{
            shareView.setVisibility(View.GONE);
        }

        return this;
    }

    public interface AboutClickCallback {
        void onAboutClick();
    }

    public interface FavoriteClickCallback {
        void onFavClick();
    }

    public interface ParentalClickCallback {
        void onParentalClick(SwitchCompat switchView);
    }

    public interface ShareClickCallback {
        void onShareClick();
    }
}
