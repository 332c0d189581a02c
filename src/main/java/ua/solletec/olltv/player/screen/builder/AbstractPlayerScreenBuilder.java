/*
 * Builds the parts of a player screen that every content type shares. It inflates the bottom bar
 * and gives subclasses helpers to inflate and place top-bar controls inside a RelativeLayout
 * parent. buildBottomBar adds the left part, then the right buttons, then the center, and in mini
 * mode the center is anchored left of the right buttons. Some helpers replace a view's layout
 * params and others edit the existing ones. Callers therefore reset params first and add margins
 * and anchors afterwards.
 */
package ua.solletec.olltv.player.screen.builder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.manager.feature.AppFactory;

abstract class AbstractPlayerScreenBuilder implements PlayerScreenBuilder {

    /**
     * Inflation order sets child order in the parent, so the center part, added last, is drawn
     * above the side parts where they overlap.
     */
    @Override
    public void buildBottomBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        inflateBottomLeftPart(inflater, parent);

        inflateBottomRightPart(inflater, parent);

        inflateBottomCenterPart(inflater, parent, isMiniPlayer);
    }

    private void inflateBottomRightPart(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.player_bot_right_buttons, parent, true);
    }

    private void inflateBottomCenterPart(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        if (isMiniPlayer) {
            inflateMiniControlPlayBar(inflater, parent);
        } else {
            inflater.inflate(R.layout.player_control_play_buttons, parent, true);
        }
    }

    /**
     * Mini mode reuses the full play bar layout but shrinks it. inflate with attachToRoot true
     * returns parent, so findViewById searches the whole parent and returns the first play_bar it
     * finds.
     */
    private void inflateMiniControlPlayBar(LayoutInflater inflater, ViewGroup parent) {
        final ViewGroup playerControlPlayBar = (ViewGroup) inflater.inflate(R.layout.player_control_playbar, parent, true);
        final View playBar = playerControlPlayBar.findViewById(R.id.play_bar);

        configurePlayBar(playBar);

        final TextView currentTime = (TextView) playerControlPlayBar.findViewById(R.id.current_time);
        final TextView totalTime = (TextView)  playerControlPlayBar.findViewById(R.id.total_time);
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; the default sp unit
        // would scale the value a second time.
        currentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, playerControlPlayBar.getContext().getResources().getDimension(R.dimen.mini_play_time_ts));
        totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, playerControlPlayBar.getContext().getResources().getDimension(R.dimen.mini_play_time_ts));

        currentTime.setTextColor(playerControlPlayBar.getContext().getResources().getColor(R.color.mini_play_time_tc));
        totalTime.setTextColor(playerControlPlayBar.getContext().getResources().getColor(R.color.mini_play_time_tc));
    }

    private void configurePlayBar(View playBar) {
        // Both casts read the same params object: the margins are written first, then the LEFT_OF
        // rule, and setLayoutParams applies them together. Casting a dimension to int truncates,
        // so 12.75 px becomes 12.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playBar.getLayoutParams();
        params.leftMargin = (int) playBar.getResources().getDimension(R.dimen.player_playbar_mini_margin_left);
        params.rightMargin = (int) playBar.getResources().getDimension(R.dimen.player_playbar_mini_margin_right);
        params.bottomMargin = (int) playBar.getResources().getDimension(R.dimen.mini_play_seek_bar_mb);

        final RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) playBar.getLayoutParams();
        relativeParams.addRule(RelativeLayout.LEFT_OF, R.id.player_bot_right_buttons);
        playBar.setLayoutParams(relativeParams);


        // Clears any padding from the layout file so only the margins above offset the bar.
        playBar.setPadding(0, 0, 0, 0);
    }

    private void inflateBottomLeftPart(LayoutInflater inflater, ViewGroup parent) {
        // the music player shows the settings button only when the feature manager allows it
        if (AppFactory.getFeatureManager().needToShowSettingsButtonInMusicPlayer() ||  (this instanceof MusicPlayerScreenBuilder == false)) {
            inflater.inflate(R.layout.player_control_settings, parent, true);
        }

        // Each subclass supplies its own nav bar layout, inflated after the optional settings
        // button.
        inflater.inflate(navBarResourceId(), parent, true);
    }

    /**
     * Layout resource for the bottom-left navigation bar; it is inflated directly, so it must be a
     * valid layout id.
     */
    protected abstract int navBarResourceId();

    /**
     * Adds one anchor rule to the view's current params and keeps earlier rules and margins. The
     * cast throws ClassCastException unless those params are RelativeLayout.LayoutParams.
     */
    void setRelativeParamsWithId(View view, int rule, int id) {
        final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        relativeLayoutParams.addRule(rule, id);
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Replaces the view's params with fresh WRAP_CONTENT ones that carry only the given boolean
     * rules, so earlier margins and anchors are lost. Call it before setMarginsToView and
     * setRelativeParamsWithId. With no rules, the view only becomes wrap-content with no
     * alignment.
     */
    void setRelativeSingleParams(View view, int... rules) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        for (int rule : rules) {
            layoutParams.addRule(rule);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * Overwrites all four margins in place on the existing params; the arguments run left, top,
     * right, bottom, then the view.
     */
    void setMarginsToView(int ml, int mt, int mr, int mb, View view) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin   = ml;
        params.topMargin    = mt;
        params.rightMargin  = mr;
        params.bottomMargin = mb;
        view.setLayoutParams(params);
    }

    /**
     * Pins the back container to the top-left corner with a top margin of music_top_bar_mt; play
     * bars anchor RIGHT_OF its id.
     */
    void inflateBackControl(LayoutInflater inflater, ViewGroup parent) {
        final View backButton = inflater.inflate(R.layout.player_control_back, parent, true);
        final View backContainer = backButton.findViewById(R.id.back_button_container);

        setRelativeSingleParams(backContainer, RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_TOP);


        setMarginsToView(0, (int) backContainer.getContext().getResources().getDimension(R.dimen.music_top_bar_mt),
                0, 0, backContainer);
    }

    /**
     * Resets the play bar to top alignment, adds the playbar_fullscreen_mt margin, then stretches
     * it between the back container and the share bar root; the anchors come after the reset so
     * they survive it.
     */
    protected void inflatePLayBarControl(LayoutInflater inflater, ViewGroup parent) {

        final ViewGroup playBar = (ViewGroup) inflater.inflate(R.layout.player_control_playbar, parent, true);
        final LinearLayout playBarContainer = (LinearLayout) playBar.findViewById(R.id.play_bar);

        setRelativeSingleParams(playBarContainer, RelativeLayout.ALIGN_PARENT_TOP);

        setMarginsToView(0, (int) playBarContainer.getContext().getResources().getDimension(R.dimen.playbar_fullscreen_mt),
                0, 0, playBarContainer);

        setRelativeParamsWithId(playBarContainer, RelativeLayout.LEFT_OF,
                R.id.player_control_share_bar_root);

        setRelativeParamsWithId(playBarContainer, RelativeLayout.RIGHT_OF,
                R.id.back_button_container);
    }


    /**
     * Pins the share bar to the top-right corner with the same top margin as the back control;
     * play bars anchor LEFT_OF its root id.
     */
    void inflateShareBarControl(LayoutInflater inflater, ViewGroup parent) {

        final ViewGroup shareBar = (ViewGroup) inflater.inflate(R.layout.player_control_share_bar, parent, true);
        final View shareBarContainer = shareBar.findViewById(R.id.player_control_share_bar_root);

        setRelativeSingleParams(shareBarContainer, RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.ALIGN_PARENT_RIGHT);

        setMarginsToView(0, (int) shareBarContainer.getContext().getResources().getDimension(R.dimen.music_top_bar_mt),
                0, 0, shareBarContainer);

    }
}
