/*
 * Shows a three-button floating menu (favourite, parental lock, play) around the point where a
 * list item was long-pressed, and runs the chosen action when the finger lifts. showMenu(true)
 * first does a one-millisecond measuring pass: it picks a left, right or bottom layout from the
 * touch X, places the popup and binds each FloatingButton to that layout's views. Its end triggers
 * hideMenu(true), which records each child's offset from the touch point and then calls
 * showMenu(false) for the visible animated show. dispatchTouchEvent then records touch-down
 * coordinates, highlights the button under the finger on MOVE, and on UP hides the menu and
 * applies the chosen button. State for one long press lives in fields: the pressed item, the touch
 * point, the recorded offsets and the per-button "finger above" flags.
 */
package ua.solletec.olltv.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.FavouritesService;
import ua.solletec.olltv.datalayer.ParentalService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChangeGenresMenuState;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.model.FloatingButton;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.model.enums.NowPlayingMusicType;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.common.mvp.football.ShowDialogTeamFavUnavailableEvent;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.ActivityWithMenu;
import ua.solletec.olltv.ui.tablet.fragments.radio.RadioFragment;

/**
 * One instance serves one screen root. The caller sets the pressed item, content type, clicked
 * view and capability flags before calling showMenu, and forwards touch events so the touch point
 * and highlighting stay current.
 */
public class FloatingButtonsManager {

    /**
     * Content kinds accepted by the four-argument constructor. They choose whether the play button
     * is titled for listening or for watching.
     */
    public static final int AUDIO = 1;
    public static final int VIDEO = 0;
    private static final String TAG = FloatingButtonsManager.class.getSimpleName();
    private PopupWindow mPopupWindow;
    private View mRoot;
    private ViewGroup mArcLayout;
    private FrameLayout mMenuLayout;
    private ImageView mStarImage;
    private ImageView mLockImage;
    private ImageView mPosterBackground;
    private MediaEntity mLongPressedListItem;
    private float mTouchX;
    private float mTouchY;
    private PopupWindow mBackground;
    private View mClickedView;
    private ParentalService mParentalService;
    private FavouritesService mFavouritesService;
    /**
     * Chooses which favourite handler and which default player branch run. It must be set before a
     * watch or favourite action, because startDefaultPlayer switches on it.
     */
    private ContentType contentType;
    private PlayerLauncher mPlayerLauncher;
    private String mRadioUri;
    private String mRadioName;
    /**
     * Item handed to the music player. It is cast to Music, so it is separate from
     * mLongPressedListItem.
     */
    private Object mItem;
    private SlidingMenu mGenresMenu;
    private RadioFragment mRadioFragment;
    private IAdapterForFloatingButtons mAdapter;
    private final Context mContext;
    private FloatingButton mFavButton;
    private FloatingButton mLockButton;
    private FloatingButton mWatchButton;
    /**
     * Button currently drawn highlighted, or null. configureFloatingButton compares against it so
     * a button is highlighted only once while the finger stays over it.
     */
    private FloatingButton mCurrentButton;
    private boolean mIsControllable;
    private boolean mIsFavorable;
    private boolean mIsPlayable;
    /**
     * True from animSet.start() in showMenu until that set ends. While true, MOVE events are
     * ignored, so hit tests never run against buttons that are still flying in.
     */
    private boolean mFloatingAnimInProgress;
    /**
     * Set at the end of the measuring pass and cleared when hideMenu(false) finishes. MOVE events
     * only highlight buttons while it is set.
     */
    private boolean mFloatingMenuOnScreen;
    /**
     * Offsets from each arc child to the touch point, appended by hideMenu(true) in reverse child
     * order. Both lists grow on every measuring pass, and readers index from the end so they
     * always take the most recent pass.
     */
    private List<Float> mFloatingButtonsX = new LinkedList<Float>();
    private List<Float> mFloatingButtonsY = new LinkedList<Float>();
    /**
     * Flags written by configureFloatingButton's hit test and read on ACTION_UP to decide which
     * action runs. All three are cleared after each release.
     */
    private MutableBoolean isAboveFavButton = new MutableBoolean();
    private MutableBoolean isAboveLockButton = new MutableBoolean();
    private MutableBoolean isAboveWatchButton = new MutableBoolean();
    private boolean mHasMoreData;
    private List<Music> mMusic;
    private NowPlayingMusicType mNowPlayingMusicType;
    private String mTitle;
    private FloatingButtonsLongClickListener.PlayCallback mPlayCallback;
    private String mCurrentCategoryId;

    private ParentalProtectManager mParentalProtectManager;

    /**
     * ViewPager paging state saved when the measuring pass disables paging. hideMenu(false)
     * restores it.
     */
    private boolean savedPagingState;

    public void setIsPlayable(final boolean isPlayable) {
        this.mIsPlayable = isPlayable;
    }

    public boolean mIsPlayable() {
        return mIsPlayable;
    }

    public void setIsControllable(final boolean isControllable) {
        this.mIsControllable = isControllable;
    }

    public boolean isControllable() {
        return mIsControllable;
    }

    public void setIsFavorable(final boolean isFavorable) {
        this.mIsFavorable = isFavorable;
    }

    public boolean isFavorable() {
        return mIsFavorable;
    }

    public void setPlayCallback(final FloatingButtonsLongClickListener.PlayCallback playCallback) {
        this.mPlayCallback = playCallback;
    }

    public FloatingButtonsLongClickListener.PlayCallback getPlayCallback() {
        return mPlayCallback;
    }

    public enum FloatingOrientation {
        LEFT, RIGHT, BOTTOM
    }

    /**
     * Builds all three button models up front, so showMenu only has to bind them to views. It
     * starts with the Another music type and its own ParentalProtectManager.
     */
    public FloatingButtonsManager(final Context ctx, final View root, @NonNull final PlayerLauncher launcher, final int contentType) {
        this.mContext = ctx;
        this.mRoot = root;
        this.mPlayerLauncher = launcher;
        mNowPlayingMusicType = NowPlayingMusicType.Another;
        createFavButton();
        createLockButton();
        createPlayButton(contentType);
        initServices();
        mParentalProtectManager = new ParentalProtectManager();
    }

    /**
     * Delegates with VIDEO, so the play button gets the watch title.
     */
    public FloatingButtonsManager(final Context ctx, final View root, final PlayerLauncher launcher) {
        this(ctx, root, launcher, VIDEO);
    }

    /**
     * Passes no launcher. Watch actions then depend on a PlayCallback, because startDefaultPlayer
     * calls into mPlayerLauncher.
     */
    public FloatingButtonsManager(final Context ctx, final View root) {
        this(ctx, root, null, VIDEO);
    }

    private void initServices() {
        mFavouritesService = ServiceGenerator.createService(FavouritesService.class);
        mParentalService = ServiceGenerator.createService(ParentalService.class);
    }

    private void createFavButton() {
        this.mFavButton = new FloatingButton(R.string.add_to_favourite, R.drawable.floating_fav,
            R.drawable.floating_fav_selected, R.string.remove_from_favourite);
    }

    private void createLockButton() {
        this.mLockButton = new FloatingButton(R.string.set_locked, R.drawable.floating_lock,
            R.drawable.floating_lock_selected, R.string.unset_locked);
    }

    /**
     * Picks the highlighted title: listen for AUDIO, watch for VIDEO. Any other value leaves the
     * title id at 0.
     */
    private void createPlayButton(final int contentType) {
        int buttonWithTitle = 0;
        switch (contentType) {
            case FloatingButtonsManager.AUDIO:
                buttonWithTitle = R.string.listen_text;
                break;
            case FloatingButtonsManager.VIDEO:
                buttonWithTitle = R.string.watch_text;
                break;
        }
        // Dimension values are truncated to int pixels. For example, 56.7 becomes 56.
        this.mWatchButton = new FloatingButton((int) mContext.getResources().getDimension(R.dimen.floating_button_watch_h),
            (int) mContext.getResources().getDimension(R.dimen.floating_button_w), buttonWithTitle,
            R.drawable.floating_play, R.drawable.floating_play_selected);
        // Marks the play button as never "selected". When highlighted it therefore always shows
        // the selected play image with its title, not the unselect branch.
        this.mWatchButton.setIsCriterionSelected(false);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setPopupWindow(final PopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(final ContentType contentType) {
        this.contentType = contentType;
    }

    public MediaEntity getLongPressedListItem() {
        return mLongPressedListItem;
    }

    public void setLongPressedListItem(final MediaEntity longPressedListItem) {
        this.mLongPressedListItem = longPressedListItem;
    }

    public ViewGroup getArcLayout() {
        return mArcLayout;
    }

    public void setArcLayout(final ViewGroup arcLayout) {
        this.mArcLayout = arcLayout;
    }

    public FrameLayout getMenuLayout() {
        return mMenuLayout;
    }

    public void setMenuLayout(final FrameLayout menuLayout) {
        this.mMenuLayout = menuLayout;
    }

    public Context getContext() {
        return mContext;
    }

    public View getRoot() {
        return mRoot;
    }

    public float getTouchX() {
        return mTouchX;
    }

    public float getTouchY() {
        return mTouchY;
    }

    public void setHasMoreData(final boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    public void setNowPlayingMusicType(final NowPlayingMusicType nowPlayingMusicType) {
        this.mNowPlayingMusicType = nowPlayingMusicType;
    }

    public void setMusic(final List<Music> mMusic) {
        this.mMusic = mMusic;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setTitle(final String mTitle) {
        this.mTitle = mTitle;
    }

    public void setCurrentCategoryId(final String currentCategoryId) {
        mCurrentCategoryId = currentCategoryId;
    }

    /**
     * With calcMode true it creates and lays out the popup and runs a 1 ms animation whose end
     * starts the measuring hide. With false it makes the already-bound menu visible and animates
     * it in over 400 ms. mLongPressedListItem must be set first, because configurePlayTitle reads
     * its id. mClickedView must be set before the measuring pass.
     */
    public void showMenu(final boolean calcMode) {
        // On the phone activity, horizontal paging is turned off while the menu is up, so finger
        // moves over the buttons do not swipe pages. The previous state is kept for hideMenu.
        if (calcMode && mContext instanceof ContentActivityPhone) {
            final ContentActivityPhone activityPhone = (ContentActivityPhone) mContext;
            savedPagingState = activityPhone.getViewPager().pagingState();
            activityPhone.getViewPager().setPagingEnabled(false);
        }
        configurePlayTitle();
        final View backgroundView = View.inflate(mContext, R.layout.grey_background, null);
        // The grey full-screen overlay is created only once per menu session. The measuring pass
        // creates it, the visible pass reuses it, and hideMenu(false) dismisses it and resets it
        // to null.
        if (mBackground == null) {
            mBackground = new PopupWindow(backgroundView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
            mBackground.showAtLocation(mRoot, Gravity.TOP | Gravity.LEFT, 0, 0);
        }

        // The popup is rebuilt on every measuring pass, so its layout and button bindings always
        // match the orientation for the current touch point.
        if (calcMode) {
            View popupView = View.inflate(mContext, R.layout.popup_floating_buttons, null);
            mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

            // A background drawable is set together with outside-touchable so the popup can report
            // outside touches. Not being focusable lets the host keep receiving the gesture's MOVE
            // and UP events.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);

            // The poster overlay is looked up inside the clicked item's view. The visible pass
            // shows it and hideMenu(false) hides it again.
            mPosterBackground = (ImageView) mClickedView.findViewById(R.id.grey_background2);

            mMenuLayout = (FrameLayout) popupView.findViewById(R.id.menu_layout);
            final float horizontalW = mContext.getResources().getDimension(
                R.dimen.floating_buttons_horizontal_w);
            final float horizontalY = mContext.getResources().getDimension(R.dimen
                .floating_buttons_horizontal_h);
            // The orientation depends on mTouchX, so ACTION_DOWN must have been dispatched before
            // this call.
            final FloatingOrientation orientation = getOrientation(mContext.getResources()
                .getDimensionPixelSize(R.dimen.floating_buttons_horizontal_w));
            Log.i(TAG, "Calculated orientation " + orientation);

            ViewGroup left = (ViewGroup) popupView.findViewById(R.id.arc_layout_left);
            ViewGroup right = (ViewGroup) popupView.findViewById(R.id.arc_layout_right);
            ViewGroup bottom = (ViewGroup) popupView.findViewById(R.id.arc_layout_bottom);

            // All three arc variants start hidden and only the chosen one is shown and stored as
            // mArcLayout. Later child indexing and animation therefore act on a single layout.
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            switch (orientation) {
                case BOTTOM:
                    setArcLayout(bottom);
                    bottom.setVisibility(View.VISIBLE);
                    break;
                case LEFT:
                    setArcLayout(left);
                    left.setVisibility(View.VISIBLE);
                    break;
                case RIGHT:
                    setArcLayout(right);
                    right.setVisibility(View.VISIBLE);
                    break;
            }

            final float verticalXMargin = mContext.getResources().getDimension(R.dimen
                .floating_buttons_vertical_w);
            // The vertical offset is two thirds of the vertical height. For example, a height of
            // 150 gives 100, so the popup top sits 100 px above the touch point.
            final float verticalYMargin = mContext.getResources().getDimension(R.dimen
                .floating_buttons_vertical_h) / 1.5f;
            // RIGHT shifts the popup left by the vertical width, LEFT starts it at the touch X,
            // and BOTTOM centres it horizontally on the touch and lifts it by 1.2 times the
            // horizontal height. For example, a width of 300 at touch X 500 places the BOTTOM
            // popup at X 350.
            if (orientation == FloatingOrientation.RIGHT) {
                mPopupWindow.showAtLocation(getRoot(), Gravity.TOP | Gravity.LEFT,
                    (int) (getTouchX() - verticalXMargin), (int) (getTouchY() - verticalYMargin));
            } else if (orientation == FloatingOrientation.LEFT) {
                mPopupWindow.showAtLocation(getRoot(), Gravity.TOP | Gravity.LEFT, (int) (getTouchX()),
                    (int) (getTouchY() - verticalYMargin));
            } else {
                mPopupWindow.showAtLocation(getRoot(), Gravity.TOP | Gravity.LEFT,
                    (int) (getTouchX() - horizontalW / 2), (int) (getTouchY() - horizontalY * 1.2f));
            }

            // Binds each FloatingButton to the image and title views of the chosen layout. Later
            // highlighting and resetting always act on the visible variant.
            switch (orientation) {
                case BOTTOM:
                    mFavButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .fav_button_bottom));
                    mFavButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.fav_button_bottom_title));
                    mLockButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .lock_button_bottom));
                    mLockButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.lock_button_bottom_title));
                    mWatchButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .watch_button_bottom));
                    mWatchButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.watch_button_bottom_title));
                    final LinearLayout bottomFavLayout = (LinearLayout) mArcLayout.findViewById(R
                        .id.linear_bottom_fav);
                    final LinearLayout bottomWatchLayout = (LinearLayout) mArcLayout.findViewById(R
                        .id.linear_bottom_watch);
                    // Posted so the widths are measured after layout. Both rows get margins so
                    // they align to the wider one plus 10. For example, with fav 120 and watch 80,
                    // width is 120, fav's left margin becomes 10 and watch's right margin becomes
                    // 30.
                    bottomFavLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            int width;
                            if (bottomFavLayout.getWidth() > bottomWatchLayout.getWidth()) {
                              width = bottomFavLayout.getWidth();
                            } else {
                              width = bottomWatchLayout.getWidth();
                            }
                            setMargins(bottomFavLayout,
                                    (width - bottomFavLayout.getWidth()) / 2 + 10, -1, -1, -1);
                            setMargins(bottomWatchLayout, -1, -1,
                                    (width - bottomWatchLayout.getWidth()) / 2 + 10, -1);
                        }
                    });
                    break;
                case LEFT:
                    mFavButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .fav_button_left));
                    mFavButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.fav_button_left_title));
                    mLockButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .lock_button_left));
                    mLockButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.lock_button_left_title));
                    mWatchButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .watch_button_left));
                    mWatchButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.watch_button_left_title));

                    LinearLayout leftFavLayout = (LinearLayout) mArcLayout.findViewById(R.id
                        .linear_left_fav);
                    final LinearLayout leftLockLayout = (LinearLayout) mArcLayout.findViewById(R.id
                        .linear_left_lock);
                    final LinearLayout layout = (LinearLayout) mArcLayout.findViewById(R.id
                        .linear_left_watch);
                    final RelativeLayout leftContainer = (RelativeLayout) mArcLayout;
                    // After layout, centres the lock row horizontally in the container with a left
                    // margin. For example, a container of 400 and a row of 100 give 200 − 50 =
                    // 150.
                    leftFavLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int parentalPosition = leftContainer.getWidth() / 2;
                            int margin = parentalPosition - leftLockLayout.getWidth() / 2;
                            setMargins(leftLockLayout, margin, -1, -1, -1);
                        }
                    });
                    break;
                case RIGHT:
                    mFavButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .fav_button_right));
                    mFavButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.fav_button_right_title));
                    mLockButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .lock_button_right));
                    mLockButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.lock_button_right_title));
                    mWatchButton.setImageView((ImageView) mArcLayout.findViewById(R.id
                        .watch_button_right));
                    mWatchButton.setTitleView((TextView) mArcLayout
                        .findViewById(R.id.watch_button_right_title));

                    LinearLayout rightFavLayout = (LinearLayout) mArcLayout.findViewById(R.id
                        .linear_right_fav);
                    final LinearLayout rightLockLayout = (LinearLayout) mArcLayout.findViewById(R.id
                        .linear_right_lock);
                    final RelativeLayout rightContainer = (RelativeLayout) mArcLayout;
                    // Mirrors the left case with a right margin. A container of 400 and a row of
                    // 100 again give a margin of 150.
                    rightFavLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int parentalPosition = rightContainer.getWidth() / 2;
                            int margin = parentalPosition - rightLockLayout.getWidth() / 2;
                            setMargins(rightLockLayout, -1, -1, margin, -1);
                        }
                    });

                    break;
            }
            // Set here rather than after the visible pass, so MOVE handling is enabled once the
            // buttons are bound.
            this.mFloatingMenuOnScreen = true;
        } else {
            // This branch relies on the views and layouts bound by the preceding measuring pass.
            // It only toggles visibility and images.
            if (this.mPosterBackground != null) {
                this.mPosterBackground.setVisibility(View.VISIBLE);
            }
            this.mMenuLayout.setVisibility(View.VISIBLE);

            // Buttons the item does not support are made INVISIBLE rather than GONE, so the arc
            // keeps its measured layout. The UP handler also checks visibility, so a hidden button
            // never triggers its action.
            if (this.mIsPlayable) {
                mWatchButton.getImageView().setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.floating_play).into(mWatchButton
                    .getImageView());
            } else {
                mWatchButton.getImageView().setVisibility(View.INVISIBLE);
            }
            if (this.mIsFavorable) {
                mFavButton.getImageView().setVisibility(View.VISIBLE);
                // The resting image reflects the item's current state. A favourite shows the
                // selected star and a protected item shows the selected lock.
                if (this.mLongPressedListItem.isFavourite()) {
                    Picasso.with(mContext).load(R.drawable.floating_fav_selected).into(mFavButton
                        .getImageView());
                } else {
                    Picasso.with(mContext).load(R.drawable.floating_fav).into(mFavButton
                        .getImageView());
                }
            } else {
                mFavButton.getImageView().setVisibility(View.INVISIBLE);
            }
            if (this.mIsControllable) {
                mLockButton.getImageView().setVisibility(View.VISIBLE);
                if (this.mLongPressedListItem.isUnderParentalProtect()) {
                    Picasso.with(mContext).load(R.drawable.floating_lock_selected)
                        .into(mLockButton.getImageView());
                } else {
                    Picasso.with(mContext).load(R.drawable.floating_lock).into(mLockButton
                        .getImageView());
                }
            } else {
                mLockButton.getImageView().setVisibility(View.INVISIBLE);
            }

            // Tells bus listeners the menu is up. hideMenu(false) posts the opposite state.
            BusProvider.getInstance().post(new ChangeGenresMenuState(false));
        }

        // One translation animator per arc child. In the visible pass each starts at its recorded
        // offset, that is at the touch point, and flies to its layout position.
        final List<Animator> animList = new ArrayList<Animator>();
        final int len = this.mArcLayout.getChildCount();
        for (int i = 0; i < len; i++) {
            animList.add(createShowItemAnimator(mArcLayout.getChildAt(i), calcMode, i));
        }

        final AnimatorSet animSet = new AnimatorSet();
        // A 1 ms duration makes the measuring pass effectively invisible. The visible pass uses
        // 400 ms with overshoot.
        if (calcMode) {
            animSet.setDuration(1);
        } else {
            animSet.setDuration(400);
        }
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        final boolean finalCalcMode2 = calcMode;
        // The measuring show immediately chains into hideMenu(true), which records offsets and
        // then calls showMenu(false).
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (finalCalcMode2) {
                    hideMenu(true);
                }
                mFloatingAnimInProgress = false;
            }
        });
        // Set before start so MOVE events are ignored until onAnimationEnd clears it.
        mFloatingAnimInProgress = true;
        animSet.start();

        // The fade runs alongside the translation for children 0, 1 and 2 according to the
        // favourable, controllable and playable flags.
        if (!calcMode) {
            final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(400);
            if (this.mIsFavorable) {
                this.mArcLayout.getChildAt(0).startAnimation(fadeIn);
            }
            if (this.mIsControllable) {
                this.mArcLayout.getChildAt(1).startAnimation(fadeIn);
            }
            if (this.mIsPlayable) {
                this.mArcLayout.getChildAt(2).startAnimation(fadeIn);
            }
        }
    }

    /**
     * Any argument of -1 or less keeps the existing margin on that side. Views whose layout params
     * are not MarginLayoutParams are left untouched.
     */
    private void setMargins (View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left <= -1 ? p.leftMargin : left, top <= -1 ? p.topMargin : top,
                    right <= -1 ? p.rightMargin : right, bottom <= -1 ? p.bottomMargin : bottom);
            view.requestLayout();
        }
    }

    /**
     * With calcMode true it records each child's offset from the touch point in 1 ms, then reopens
     * via showMenu(false). With false it animates the children back to the touch point over 400 ms
     * and, when done, dismisses both popups and ends the menu session.
     */
    public void hideMenu(final Boolean calcMode) {
        final List<Animator> animList = new ArrayList<Animator>();
        // Iterating from the last child means offsets are appended in reverse order. For example,
        // with 3 children, index 0 holds child 2 and index 2 holds child 0; the size − 1 − i
        // lookups undo this.
        for (int i = this.mArcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(mArcLayout.getChildAt(i), calcMode, i));
        }

        final AnimatorSet animSet = new AnimatorSet();
        if (calcMode) {
            animSet.setDuration(1);
        } else {
            animSet.setDuration(400);
            // Only a real hide posts the restore event. The measuring hide is internal and keeps
            // the menu state unchanged for listeners.
            BusProvider.getInstance().post(new ChangeGenresMenuState(true));
        }
        // Anticipate pulls the buttons slightly outward before they collapse, mirroring the
        // overshoot used on show.
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the menu frame first in both paths. The visible pass makes it visible
                // again, so the measuring pass is never seen.
                mMenuLayout.setVisibility(View.INVISIBLE);
                if (calcMode) {
                    showMenu(false);
                } else {
                    // Assumes a popup was created by an earlier measuring pass.
                    mPopupWindow.dismiss();

                    if (mBackground != null) {
                        mBackground.dismiss();
                        mBackground = null;
                    }
                    mFloatingMenuOnScreen = false;

                    if (mPosterBackground != null) {
                        mPosterBackground.setVisibility(View.GONE);
                    }
                }
            }
        });
        animSet.start();

        // The fade-out lasts 475 ms, longer than the 400 ms translation, so the buttons are still
        // fading when the popup is dismissed at the end of the translation.
        if (!calcMode) {
            final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(475);
            if (this.mIsFavorable) {
                this.mArcLayout.getChildAt(0).startAnimation(fadeOut);
            }
            if (this.mIsControllable) {
                this.mArcLayout.getChildAt(1).startAnimation(fadeOut);
            }
            if (this.mIsPlayable) {
                this.mArcLayout.getChildAt(2).startAnimation(fadeOut);
            }
        }
        // Paging is restored only when the feature manager requests the new UI. Otherwise the
        // state set in showMenu remains.
        if (!calcMode && mContext instanceof ContentActivityPhone) {
            if (AppFactory.getFeatureManager().isNewUINeeded()) {
                final ContentActivityPhone activityPhone = (ContentActivityPhone) mContext;
                activityPhone.getViewPager().setPagingEnabled(savedPagingState);
            }
        }
    }

    /**
     * Sets the starting translation immediately so the first frame already has the item at its
     * offset, then animates that translation to 0.
     */
    private Animator createShowItemAnimator(final View item, final boolean isCalcMode, final int i) {
        final int[] locinfo = new int[2];
        item.getLocationOnScreen(locinfo);

        float dx, dy;
        // In the measuring pass the offset is computed live from the item's screen position. The
        // visible pass reads the offsets recorded by hideMenu(true). For example, a touch at 500
        // with an item at 420 gives dx = 80.
        if (isCalcMode) {
            dx = this.mTouchX - locinfo[0];
            dy = this.mTouchY - locinfo[1];
        } else {
            // Indexing from the end picks the latest pass. With 6 stored entries and child 0,
            // index 5 is the child-0 offset appended last.
            dx = this.mFloatingButtonsX.get(this.mFloatingButtonsX.size() - 1 - i);
            dy = this.mFloatingButtonsY.get(this.mFloatingButtonsY.size() - 1 - i);
        }
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        Log.i(TAG, "createShowItemAnimator dx = " + dx + " dy " + dy);
        Animator anim = ObjectAnimator.ofPropertyValuesHolder(item,
            PropertyValuesHolder.ofFloat("translationX", dx, 0), PropertyValuesHolder.ofFloat(
                "translationY", dy, 0));
        return anim;
    }

    /**
     * The reverse of the show animator: it moves translation from 0 to the offset. In the
     * measuring pass it is also the only place offsets are recorded.
     */
    private Animator createHideItemAnimator(final View item, final boolean isCalcMode,
        final int i) {
        final int[] locinfo = new int[2];
        item.getLocationOnScreen(locinfo);

        float dx, dy;
        // Records dx and dy so showMenu(false) can start each child at the touch point.
        if (isCalcMode) {
            dx = this.mTouchX - locinfo[0];
            dy = this.mTouchY - locinfo[1];
            mFloatingButtonsX.add(dx);
            mFloatingButtonsY.add(dy);
        } else {
            // If no offsets have been recorded, the child simply stays in place, because the
            // offset falls back to 0 and the error is only logged.
            try {
                dx = this.mFloatingButtonsX.get(this.mFloatingButtonsX.size() - 1 - i);
                dy = this.mFloatingButtonsY.get(this.mFloatingButtonsY.size() - 1 - i);
            } catch (IndexOutOfBoundsException ioobe) {
                dx = 0;
                dy = 0;
                Log.e(TAG, ioobe.getMessage(), ioobe);
            }
        }

        Log.i(TAG, "createHideItemAnimator dx = " + dx + " dy " + dy);
        Animator anim = ObjectAnimator.ofPropertyValuesHolder(item,
            PropertyValuesHolder.ofFloat("translationX", 0, dx), PropertyValuesHolder.ofFloat(
                "translationY", 0, dy));
        // Clears the translation once hidden, so the next show starts from the layout position
        // before its own start translation is applied.
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                item.setTranslationX(0);
                item.setTranslationY(0);
            }
        });
        return anim;
    }

    /**
     * With a null event it only resets the button unless the button is current. With an event it
     * hit-tests the finger against the button's image rectangle on screen, edges inclusive, stores
     * the result in isAboveButton and changes the highlight.
     */
    private void configureFloatingButton(FloatingButton fButton, MotionEvent event,
        MutableBoolean isAboveButton) {
        // Non-current buttons are returned to their resting image with no title. This is how
        // updateAboveButtonValues clears the previous highlight.
        if (fButton != mCurrentButton) {
            Log.d(TAG, "Reset button");
            resetButton(fButton);
        }

        if (event != null) {
            // Check position of finger
            int[] coordinates = new int[2];
            fButton.getImageView().getLocationOnScreen(coordinates);
            isAboveButton.setValue((coordinates[0] <= event.getX() && event.getX() <= (coordinates[0] + fButton.getImageView().getWidth()) &&
                    (coordinates[1] <=  event.getY() && event.getY() <= (coordinates[1] + fButton.getImageView().getHeight()))));
            Log.d(TAG, " event.getX() " + event.getX() + " event.getY() " + event.getY());
            Log.d(TAG, " fButton.getImageView().getWidth() " + fButton.getImageView().getWidth() +
                    " fButton.getImageView().getHeight() " + fButton.getImageView().getHeight());
            Log.d(TAG, " X: coordinates[0] " + coordinates[0] + " <<< >>> coordinates[0] + fButton.getImageView().getWidth()" +
                    " " + (coordinates[0] + fButton.getImageView().getWidth()));
            Log.d(TAG, " Y: coordinates[1] " + coordinates[1] + " <<< >>> coordinates[1] + fButton.getImageView().getHeight()" +
                    " " + (coordinates[1] + fButton.getImageView().getHeight()));
            Log.d(TAG, "isAboveButton = " + isAboveButton);
            // Highlighting happens only on entering a button. Staying above the current button
            // causes no reload.
            if (isAboveButton.booleanValue()) {
                if (mCurrentButton != fButton) {
                    // Configure button image and/or title and/or color etc.
                    if (!fButton.isCriterionSelected()) {
                        Log.d(TAG, "&&&& 1");
                        mCurrentButton = fButton;
                        // mCurrentButton is set first, so this call resets the other two buttons
                        // and skips the one just entered.
                        updateAboveButtonValues();
                        loadFloatingButtonImage(fButton.getImageView(), fButton.getTitleView(), fButton.getSelectedButtonId(), fButton.getSelectTitle());
                    } else {
                        Log.d(TAG, "&&&& 2");
                        mCurrentButton = fButton;
                        updateAboveButtonValues();
                        if (fButton.getUnselectTitle() != 0) {
                            loadFloatingButtonImage(fButton.getImageView(), fButton.getTitleView(), fButton.getButtonId(), fButton.getUnselectTitle());
                        }
                    }
                }
            } else {
                // Configure button image and/or title to initial state
                mCurrentButton = null;
                // Leaving a button clears the current highlight and restores its resting image,
                // hiding the title.
                resetButton(fButton);
            }
        }
    }

    /**
     * The resting image follows the criterion: the selected drawable when the item is already
     * favourite or protected, otherwise the plain one. One vararg value means the title is hidden.
     */
    private void resetButton(FloatingButton fButton) {
        int img = fButton.isCriterionSelected()
                ? fButton.getSelectedButtonId()
                : fButton.getButtonId();
        loadFloatingButtonImage(fButton.getImageView(), fButton.getTitleView(), img);
    }

    /**
     * Passing a null event skips the hit test, so the above flags are unchanged and only the
     * images of non-current buttons are reset.
     */
    private void updateAboveButtonValues() {
        configureFloatingButton(mLockButton, null , isAboveLockButton);
        configureFloatingButton(mWatchButton, null , isAboveWatchButton);
        configureFloatingButton(mFavButton, null , isAboveFavButton);
    }

    /**
     * img[0] is the drawable to load. An optional img[1] is a string resource shown as the title;
     * without it the title is made INVISIBLE.
     */
    private void loadFloatingButtonImage(ImageView button, TextView titleView, int... img) {
        Picasso.with(mContext).load(img[0]).into(button);

        if (img.length > 1) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(img[1]);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ordinary dispatch, which never consumes MOVE events.
     */
    public boolean dispatchTouchEvent(final MotionEvent event) {
       return dispatchTouchEvent(event, false);
    }

    /**
     * Returns true when the event is consumed: on release while the popup shows, or on a special
     * MOVE while the menu is showing or animating. Everything else returns false so the host keeps
     * normal handling.
     */
    public boolean dispatchTouchEvent(final MotionEvent event, boolean isSpecialTouchEvent) {
        // The release ends the gesture. The menu starts hiding and then at most one action runs,
        // in the order watch, favourite, lock, chosen from the flags set during MOVE.
        if (event.getAction() == MotionEvent.ACTION_UP && mPopupWindow != null && mPopupWindow.isShowing()) {
            hideMenu(false);
            if (isAboveWatchButton.booleanValue() && mWatchButton.getImageView().getVisibility() == View.VISIBLE) {
                // Playback first passes the parental access check. The play action only runs from
                // the callback when access is granted.
                mParentalProtectManager.getAccessTo(mLongPressedListItem, mContext, new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        applyWatchButton();
                    }
                });
            } else if (isAboveFavButton.booleanValue() && mFavButton.getImageView().getVisibility() == View.VISIBLE) {

                // Football matches use their own favourite handling. If one of the teams is
                // already a favourite, the match cannot be added and a dialog event is posted
                // instead.
                if (contentType == ContentType.NewFootball) {
                    FootballMatch match = (FootballMatch) mLongPressedListItem;
                    if (match.isOneOfTeamsInFav()) {
                        BusProvider.getInstance().post(new ShowDialogTeamFavUnavailableEvent());
                    } else {
                        SocialButtonsController.processFavoriteClickNewFootball(match, mAdapter, mStarImage);
                    }
                } else if (contentType == ContentType.FootballTeam) {
                    SocialButtonsController.processFavoriteClickTeam((FootballMatch) mLongPressedListItem);
                }else {
                    SocialButtonsController.processFavoriteClick(mLongPressedListItem, mAdapter, mStarImage);
                }
            } else if (isAboveLockButton.booleanValue() && mLockButton.getImageView().getVisibility() == View.VISIBLE) {
                // Toggles parental protection for the item through the shared controller, updating
                // the adapter and the lock image.
                SocialButtonsController.processParentalClick(mLongPressedListItem, mAdapter,
                        mLockImage, mContext);
            }
            // Clears the highlight and all flags, so the next long press starts from nothing.
            mCurrentButton = null;
            isAboveWatchButton.setValue(false);
            isAboveFavButton.setValue(false);
            isAboveLockButton.setValue(false);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch point is saved on every down. The next measuring pass uses it for
            // orientation, popup position and the offsets the buttons fly from.
            mTouchX = event.getX();
            mTouchY = event.getY();
            Log.i(TAG, "Screen is touched at x = " + mTouchX + " y = " + mTouchY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mFloatingAnimInProgress && mFloatingMenuOnScreen) {

            // The criterion is refreshed from the item before each hit test, so the highlight
            // title matches the item's current favourite and protection state.
            if (mIsControllable) {
                mLockButton.setIsCriterionSelected(mLongPressedListItem.isUnderParentalProtect());
                configureFloatingButton(mLockButton, event, isAboveLockButton);
            }
            if (mIsFavorable) {
                mFavButton.setIsCriterionSelected(mLongPressedListItem.isFavourite());
                configureFloatingButton(mFavButton, event, isAboveFavButton);
            }
            if (mIsPlayable) {
                configureFloatingButton(mWatchButton, event, isAboveWatchButton);
            }
            // For special events, MOVEs are consumed while the menu is showing or animating, so
            // the host does not also scroll.
            if (isSpecialTouchEvent && (mPopupWindow.isShowing() || mFloatingAnimInProgress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Classifies the touch X against half the menu width and the screen width. For example, with a
     * width of 300 on a 1080 px screen, X 100 gives LEFT, X 900 gives BOTTOM and X 1000 gives
     * RIGHT.
     */
    public FloatingOrientation getOrientation(final float horizontalW) {
        Log.d(TAG, "FloatingOrientation fManager.getTouchX() = " + getTouchX()
                + "; horizontalW / 2 " + (horizontalW / 2) + "; fManager.getTouchX() + horizontalW / 2 " + (getTouchX() + horizontalW / 2) + "; ActivityWithMenu.mPixelWidth " + ActivityWithMenu.mPixelWidth);
        return getTouchX() - horizontalW / 2 < 0.0f ? FloatingOrientation.LEFT :
            (getTouchX() + horizontalW / 2 > ActivityWithMenu.mPixelWidth
                ? FloatingOrientation.RIGHT
                : FloatingOrientation.BOTTOM);
    }

    /**
     * A PlayCallback set by the caller replaces the built-in player launch.
     */
    private void applyWatchButton() {
        if (mPlayCallback != null) {
            mPlayCallback.onVideoPlay();
        } else {
            startDefaultPlayer();
        }
    }

    /**
     * Starts playback for the pressed item according to contentType. Types not listed in the
     * switch do nothing, and a null contentType throws NullPointerException at the switch.
     */
    public void startDefaultPlayer() {
        switch (contentType) {
            case Movie:
                mPlayerLauncher.startPlayerActivityForMovieOrSerial(mContext,
                    EntitiesConverter.mediaEntityToMovie(mLongPressedListItem));
                break;
            case Tv:
                ChannelVideoItemEntity entity = (ChannelVideoItemEntity) mLongPressedListItem;
                TvProgram program = EntitiesConverter.channelToLiveProgram(entity);
                mPlayerLauncher.startPlayerActivityForProgram(mContext, program);
                break;
            // Music plays the separately set mItem within the mMusic list. The category id, title,
            // music type and more-data flag are passed so the player can continue the list.
            case Music:
                CategoryInfo categoryInfo = new CategoryInfo(mCurrentCategoryId, mTitle,
                    mNowPlayingMusicType, mHasMoreData);
                mPlayerLauncher.startPlayerActivityForMusic(mContext, (Music) mItem, mMusic,
                    categoryInfo);
                break;
            case Series:
                mPlayerLauncher.startPlayerActivityForSerial(mContext, mLongPressedListItem);
                break;
            // Matches with events open the recorded highlight from position 0, and other matches
            // open the live football player.
            case NewFootball:
                FootballMatch match = (FootballMatch) mLongPressedListItem;
                if (match.hasEvents()) {
                    mPlayerLauncher.startPlayerActivityForRecordedFootballHighlight(mContext, match, 0);
                } else {
                    mPlayerLauncher.startPlayerActivityForFootball(mContext, match);
                }
                break;
            // Toggles the station. If it is already playing, the pause broadcast is sent with a
            // false state and the station id, and the model is marked not playing. Otherwise the
            // start broadcast is sent and the station is marked playing.
            case Radio:
                Intent playPauseRadioIntent;
                if (OllTvApplication.mRadioModel.isPlayingStation(mLongPressedListItem.getId())) {
                    playPauseRadioIntent = new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw");
                    OllTvApplication.mRadioModel.setPlaying(false);
                    playPauseRadioIntent.putExtra("param.radio.state", false);
                    playPauseRadioIntent.putExtra("param.radio.id", mLongPressedListItem.getId());
                } else {
                    playPauseRadioIntent = new Intent("Oll.Radio.Remote.Views.Broadcast.LongClickStartutw");
                    OllTvApplication.mRadioModel.setPlayingStation(mLongPressedListItem.getId(), true);
                }
                mContext.sendBroadcast(playPauseRadioIntent);
                break;
        }
    }

    /**
     * For radio, the play button's highlighted title becomes pause while the pressed station plays
     * and listen otherwise. The item id is read even for other types, so the item must be set.
     */
    private void configurePlayTitle() {
        Log.d(TAG, "configurePlayTitle: " + OllTvApplication.mRadioModel.isPlayingStation(mLongPressedListItem.getId()));
        if (contentType == ContentType.Radio) {
            mWatchButton.setSelectedButtonWithTitleId(
                    OllTvApplication.mRadioModel.isPlayingStation(mLongPressedListItem.getId())
                            ? R.string.pause_text
                            : R.string.listen_text
            );
        }
    }

    public String getRadioUri() {
        return mRadioUri;
    }

    public void setRadioUri(final String radioUri) {
        this.mRadioUri = radioUri;
    }

    public String getRadioName() {
        return mRadioName;
    }

    public void setRadioName(final String radioName) {
        this.mRadioName = radioName;
    }

    /**
     * The object passed to the music player as the track to start.
     */
    public void setItem(final Object item) {
        this.mItem = item;
    }

    public Object getItem() {
        return mItem;
    }

    public void setGenresMenu(final SlidingMenu genresMenu) {
        this.mGenresMenu = genresMenu;
    }

    public SlidingMenu getGenresMenu() {
        return mGenresMenu;
    }

    public void setRadioFragment(final RadioFragment radioFragment) {
        this.mRadioFragment = radioFragment;
    }

    public RadioFragment getRadioFragment() {
        return mRadioFragment;
    }

    public void setAdapter(final IAdapterForFloatingButtons adapter) {
        this.mAdapter = adapter;
    }

    public IAdapterForFloatingButtons getAdapter() {
        return this.mAdapter;
    }

    public void setStarImage(final ImageView starImage) {
        this.mStarImage = starImage;
    }

    public ImageView getStarImage() {
        return mStarImage;
    }

    public ImageView getLockImage() {
        return mLockImage;
    }

    public void setLockImage(final ImageView lockImage) {
        this.mLockImage = lockImage;
    }

    /**
     * Replaced during every measuring pass by the view found in the clicked item, so a value set
     * here lasts only until the next showMenu(true).
     */
    public void setPosterBackground(final ImageView greyBackgrounnd) {
        this.mPosterBackground = greyBackgrounnd;
    }

    public ImageView getPosterBackground() {
        return this.mPosterBackground;
    }

    public void setBackground(final PopupWindow background) {
        this.mBackground = background;
    }

    public PopupWindow getBackground() {
        return this.mBackground;
    }

    /**
     * Must be set before showMenu(true), which looks up the poster overlay inside this view.
     */
    public void setClickedView(final View clickedView) {
        this.mClickedView = clickedView;
    }

    public View getClickedView() {
        return this.mClickedView;
    }
}
