/*
 * Binds MainActivity's layout views to its fields and releases them again. inject looks up each
 * view id in the source through the ButterKnife Finder, casts the view to the field's declared
 * type and stores it on the target. A required lookup that finds nothing fails with an error
 * naming the field. reset sets the same fields back to null. The two methods must stay in step:
 * each of the 28 fields assigned in inject is cleared in reset, so a field added to one needs
 * adding to the other.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * The bound T extends MainActivity lets the injector write the target's fields directly, so those
 * fields must stay non-private and in this package.
 */
public class MainActivity$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.activity.MainActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object searched for views. MainActivity passes itself through
     * ButterKnife.inject(this) right after setContentView, so the layout must already be set. Each
     * description string only appears in the error raised when that id is absent or has the wrong
     * type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view between its lookup and its cast.
        View view;
        // The injected video view does not last. MainActivity later detaches and nulls it in
        // removeVideoView and builds fresh TextureVideoView instances in addVideoView.
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.left_grid_view, "field 'mRecomendedListView'");
        target.mRecomendedListView = finder.castView(view, R.id.left_grid_view, "field 'mRecomendedListView'");
        view = finder.findRequiredView(source, R.id.mid_grid_view, "field 'mNewListView'");
        target.mNewListView = finder.castView(view, R.id.mid_grid_view, "field 'mNewListView'");
        view = finder.findRequiredView(source, R.id.right_grid_view, "field 'mPopularListView'");
        target.mPopularListView = finder.castView(view, R.id.right_grid_view, "field 'mPopularListView'");
        view = finder.findRequiredView(source, R.id.channels_list, "field 'mChannelsList'");
        target.mChannelsList = finder.castView(view, R.id.channels_list, "field 'mChannelsList'");
        view = finder.findRequiredView(source, R.id.mute_button, "field 'mMuteButton'");
        target.mMuteButton = finder.castView(view, R.id.mute_button, "field 'mMuteButton'");
        view = finder.findRequiredView(source, R.id.list_slidermenu, "field 'mSlideMenu'");
        target.mSlideMenu = finder.castView(view, R.id.list_slidermenu, "field 'mSlideMenu'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.now_show_channel, "field 'mCurrentChannelTextView'");
        target.mCurrentChannelTextView = finder.castView(view, R.id.now_show_channel, "field 'mCurrentChannelTextView'");
        view = finder.findRequiredView(source, R.id.video_layout, "field 'mFrameVideoLayout'");
        target.mFrameVideoLayout = finder.castView(view, R.id.video_layout, "field 'mFrameVideoLayout'");
        view = finder.findRequiredView(source, R.id.search_content_frame, "field 'mFragmentRoot'");
        target.mFragmentRoot = finder.castView(view, R.id.search_content_frame, "field 'mFragmentRoot'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root_view, "field 'mRoot'");
        view = finder.findRequiredView(source, R.id.mini_player_button, "field 'mMiniPlayerButton'");
        target.mMiniPlayerButton = finder.castView(view, R.id.mini_player_button, "field 'mMiniPlayerButton'");
        view = finder.findRequiredView(source, R.id.mini_player_text, "field 'mMiniPlayerText'");
        target.mMiniPlayerText = finder.castView(view, R.id.mini_player_text, "field 'mMiniPlayerText'");
        // horizontal_line and player_root are stored without a cast because their fields are plain
        // View. MainActivity only toggles their visibility for the radio mini player.
        view = finder.findRequiredView(source, R.id.horizontal_line, "field 'mMiniPlayerLine'");
        target.mMiniPlayerLine = view;
        view = finder.findRequiredView(source, R.id.player_root, "field 'mMiniPlayerRoot'");
        target.mMiniPlayerRoot = view;
        // left_part_relative_layout later serves as the inflation parent for the upsell poster.
        // video_wrapper is the container the poster and the parental banner are added to.
        view = finder.findRequiredView(source, R.id.left_part_relative_layout, "field 'mLeftPartRelativeLayout'");
        target.mLeftPartRelativeLayout = finder.castView(view, R.id.left_part_relative_layout, "field 'mLeftPartRelativeLayout'");
        view = finder.findRequiredView(source, R.id.video_wrapper, "field 'mVideoWrapper'");
        target.mVideoWrapper = finder.castView(view, R.id.video_wrapper, "field 'mVideoWrapper'");
        view = finder.findRequiredView(source, R.id.videoProgress, "field 'mVideoProgress'");
        target.mVideoProgress = finder.castView(view, R.id.videoProgress, "field 'mVideoProgress'");
        view = finder.findRequiredView(source, R.id.channelProgress, "field 'mChannelProgress'");
        target.mChannelProgress = finder.castView(view, R.id.channelProgress, "field 'mChannelProgress'");
        view = finder.findRequiredView(source, R.id.recommendProgress, "field 'mRecommendProgress'");
        target.mRecommendProgress = finder.castView(view, R.id.recommendProgress, "field 'mRecommendProgress'");
        view = finder.findRequiredView(source, R.id.newProgress, "field 'mNewProgress'");
        target.mNewProgress = finder.castView(view, R.id.newProgress, "field 'mNewProgress'");
        view = finder.findRequiredView(source, R.id.popularProgress, "field 'mPopularProgress'");
        target.mPopularProgress = finder.castView(view, R.id.popularProgress, "field 'mPopularProgress'");
        view = finder.findRequiredView(source, R.id.channel_list_wrapper, "field 'mChannelListWrapper'");
        target.mChannelListWrapper = finder.castView(view, R.id.channel_list_wrapper, "field 'mChannelListWrapper'");
        // The toolbar becomes the support action bar in onCreate, so this lookup must succeed
        // before setSupportActionBar runs.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.recommend_text_view, "field 'mRecommendTextView'");
        target.mRecommendTextView = finder.castView(view, R.id.recommend_text_view, "field 'mRecommendTextView'");
        view = finder.findRequiredView(source, R.id.new_text_view, "field 'mNewTextView'");
        target.mNewTextView = finder.castView(view, R.id.new_text_view, "field 'mNewTextView'");
        view = finder.findRequiredView(source, R.id.best_text_view, "field 'mBestTextView'");
        target.mBestTextView = finder.castView(view, R.id.best_text_view, "field 'mBestTextView'");
    }

    /**
     * Clears each field that inject set so the views can be released. After reset, every injected
     * field on the target reads null.
     */
    @Override public void reset(T target) {
        target.mVideoView = null;
        target.mRecomendedListView = null;
        target.mNewListView = null;
        target.mPopularListView = null;
        target.mChannelsList = null;
        target.mMuteButton = null;
        target.mSlideMenu = null;
        target.mDrawerLayout = null;
        target.mCurrentChannelTextView = null;
        target.mFrameVideoLayout = null;
        target.mFragmentRoot = null;
        target.mRoot = null;
        target.mMiniPlayerButton = null;
        target.mMiniPlayerText = null;
        target.mMiniPlayerLine = null;
        target.mMiniPlayerRoot = null;
        target.mLeftPartRelativeLayout = null;
        target.mVideoWrapper = null;
        target.mVideoProgress = null;
        target.mChannelProgress = null;
        target.mRecommendProgress = null;
        target.mNewProgress = null;
        target.mPopularProgress = null;
        target.mChannelListWrapper = null;
        target.mToolbar = null;
        target.mRecommendTextView = null;
        target.mNewTextView = null;
        target.mBestTextView = null;
    }
}
