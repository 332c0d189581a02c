/*
 * Builds the TV player's top bar with the back control at top left, the share bar at right, and a
 * center part chosen by mode. In full screen, the center is the play bar stretched between back
 * and share, with the title inflated inside it. In the mini player, the center is the play buttons
 * layout arranged around a horizontally centered play/pause, with the title at top and the time
 * label below it. The bottom bar comes from the base class with the TV nav bar, and
 * NewFootballScreenBuilder reuses parts of this top bar.
 */
package ua.solletec.olltv.player.screen.builder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class TvPlayerScreenBuilder extends AbstractPlayerScreenBuilder {

    @Override
    protected int navBarResourceId() {
        return R.layout.player_navbar_tv;
    }

    @Override
    public void buildTopBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        // The center comes last; its anchors name back_button_container and
        // player_control_share_bar_root, which the two calls above inflate.
        inflateTopLeftPart(inflater, parent);
        inflateTopRightPart(inflater, parent);
        inflateTopCenterPart(inflater, parent, isMiniPlayer);
    }

    protected void inflateTopCenterPart(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        if (isMiniPlayer) {
            // Each child of control_play_root is reset with setRelativeSingleParams before its
            // anchors and margins. prev, rew, ffwd and next all anchor to play_pause's id.
            final RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.player_control_play_buttons, parent, true).findViewById(R.id.control_play_root);

            addBottomTitle(relativeLayout, inflater);
            addMiniPlayPause(relativeLayout);

            final View prevButton = relativeLayout.findViewById(R.id.prev);
            setRelativeSingleParams(prevButton, RelativeLayout.ALIGN_PARENT_TOP);
            setRelativeParamsWithId(prevButton, RelativeLayout.LEFT_OF, R.id.play_pause);
            // prev and rew get the same rules and the same next_prew_button_mt top margin.
            setMarginsToView(0, (int) prevButton.getResources().getDimension(R.dimen.next_prew_button_mt), 0, 0, prevButton);

            final View rew = relativeLayout.findViewById(R.id.rew);
            setRelativeSingleParams(rew, RelativeLayout.ALIGN_PARENT_TOP);
            setRelativeParamsWithId(rew, RelativeLayout.LEFT_OF, R.id.play_pause);
            setMarginsToView(0, (int) rew.getResources().getDimension(R.dimen.next_prew_button_mt), 0, 0, rew);

            addMiniFfwd(relativeLayout);


            final View nextButton = relativeLayout.findViewById(R.id.next);
            setRelativeSingleParams(nextButton, RelativeLayout.ALIGN_PARENT_TOP);
            setRelativeParamsWithId(nextButton, RelativeLayout.RIGHT_OF, R.id.play_pause);
            setMarginsToView(0, (int) nextButton.getResources().getDimension(R.dimen.next_prew_button_mt), 0, 0, nextButton);

            // behind_time keeps its own params and only gains a BELOW rule, placing it under the
            // title added above.
            setRelativeParamsWithId(relativeLayout.findViewById(R.id.behind_time), RelativeLayout.BELOW, R.id.playbar_bottom_title);
        }else {
            // Full screen: new WRAP_CONTENT params replace the play bar's own, with both
            // horizontal anchors and vertical centering, so any margins from its layout file are
            // dropped.
            final ViewGroup playBar = (ViewGroup) inflater.inflate(R.layout.player_control_playbar, parent, true).findViewById(R.id.play_bar);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.back_button_container);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.player_control_share_bar_root);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            playBar.setLayoutParams(layoutParams);

            // The title is inflated inside the play bar, not the parent, so it moves with the bar.
            inflater.inflate(R.layout.mini_player_bottom_title, playBar, true);
        }
    }

    /**
     * ffwd_container uses its own top margin, mini_player_ffwd_mt, unlike prev, rew and next.
     */
    private void addMiniFfwd(RelativeLayout relativeLayout) {
        final View ffwdContainer = relativeLayout.findViewById(R.id.ffwd_container);
        setRelativeSingleParams(ffwdContainer, RelativeLayout.ALIGN_PARENT_TOP);
        setRelativeParamsWithId(ffwdContainer,RelativeLayout.RIGHT_OF, R.id.play_pause);
        setMarginsToView(0,(int) ffwdContainer.getResources().getDimension(R.dimen.mini_player_ffwd_mt), 0, 0, ffwdContainer);
    }

    private void addMiniPlayPause(RelativeLayout relativeLayout) {
        final View playPause = relativeLayout.findViewById(R.id.play_pause);
        setRelativeSingleParams(playPause, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        setMiniPlayPauseMargins(playPause);
    }

    private void addBottomTitle(RelativeLayout relativeLayout, LayoutInflater inflater) {
        // Inflating into relativeLayout returns relativeLayout, so the title is found by id; its
        // params are then reset and edited in place.
        final TextView bottomTitle = (TextView) inflater.inflate(R.layout.mini_player_bottom_title, relativeLayout, true).findViewById(R.id.playbar_bottom_title);

        setRelativeSingleParams(bottomTitle, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_LEFT);
        bottomTitle.setPadding(bottomTitle.getPaddingLeft(), bottomTitle.getPaddingTop(), bottomTitle.getPaddingRight(), (int) bottomTitle.getResources().getDimension(R.dimen.player_title_mini_padding_bottom));
        // Width and the margins below change the same params object, which setLayoutParams
        // applies.
        bottomTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomTitle.getLayoutParams();

        params.leftMargin = (int) bottomTitle.getResources().getDimension(R.dimen.mini_player_title_ml);
        params.topMargin = 0;
        // The right margin equals mini_player_fav_icon_w, keeping that much space free right of
        // the title.
        params.rightMargin = (int) bottomTitle.getResources().getDimension(R.dimen.mini_player_fav_icon_w);
        bottomTitle.setGravity(Gravity.LEFT);
        bottomTitle.setLayoutParams(params);
        // The title wraps to at most two lines; the text size is given in pixels because
        // getDimension returns pixels.
        bottomTitle.setMaxLines(2);

        bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTitle.getResources().getDimension(R.dimen.mini_player_title_ts));
    }

    /**
     * Edits the params that addMiniPlayPause just created; the bottom margin stays 0 from those
     * fresh params.
     */
    private void setMiniPlayPauseMargins(View playPause) {
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playPause.getLayoutParams();
        marginLayoutParams.leftMargin = (int) playPause.getResources().getDimension(R.dimen.mini_player_play_pause_ml);
        marginLayoutParams.rightMargin = (int) playPause.getResources().getDimension(R.dimen.mini_player_play_pause_mr);
        marginLayoutParams.topMargin = (int) playPause.getResources().getDimension(R.dimen.play_pause_top_margin);
    }

    /**
     * New params discard the layout's own: the share bar is right-aligned and vertically centered,
     * with no top margin.
     */
    protected void inflateTopRightPart(LayoutInflater inflater, ViewGroup parent) {
        final View shareBar = inflater.inflate(R.layout.player_control_share_bar, parent, true);
        final View shareBarRoot = shareBar.findViewById(R.id.player_control_share_bar_root);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        shareBarRoot.setLayoutParams(layoutParams);
    }

    /**
     * The margins are set after the params are replaced, so the tv_back_control_fullscreen_mt top
     * margin survives.
     */
    protected void inflateTopLeftPart(LayoutInflater inflater, ViewGroup parent) {
        final View backView = inflater.inflate(R.layout.player_control_back, parent, true).findViewById(R.id.back_button_container);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backView.setLayoutParams(params);

        setMarginsToView(0, (int) backView.getContext().getResources().getDimension(R.dimen.tv_back_control_fullscreen_mt), 0, 0, backView);
    }
}
