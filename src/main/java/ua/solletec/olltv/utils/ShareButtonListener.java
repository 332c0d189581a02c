/*
 * Builds a plain text ACTION_SEND intent describing one media item and launches it when the view
 * is clicked. Before any text is read, the saved app language is applied to the context resources
 * so the localized strings match it. The feature manager picks one of two wordings. One has a
 * share_me prefix and a share_link suffix; the other is shorter, ends with a service string and
 * may append the entity id. Content type chooses the template, and for TV types the host activity
 * chooses between channel name and title. releaseResources() drops the context, so a click after
 * it has no context to build text with.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;

public class ShareButtonListener implements View.OnClickListener {
    /**
     * All three fields are set only by the constructor; releaseResources() later clears context.
     */
    private MediaEntity entity;
    private Context context;
    private ContentType contentType;

    public ShareButtonListener(MediaEntity entity, Context context, ContentType contentType) {
        this.entity = entity;
        this.context = context;
        this.contentType = contentType;
    }
    @Override
    public void onClick(View view) {
        processShareButtonClick();
    }

    public void processShareButtonClick() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Must run before the getString calls below, or the share text would come out in the
        // system language instead of the saved app language.
        if (context != null){
            LanguageController.configureLanguage(context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE),context.getResources());
        }
        if (AppFactory.getFeatureManager().isAdditionalShareNeeded()) {
            StringBuilder builder;
            String shareTVText;
            // Football and Music types match no case in this branch, so the intent goes out with
            // no EXTRA_TEXT.
            switch (contentType) {
                case Tv:
                case LiveTv:
                case OwnTv:
                    builder = new StringBuilder();
                    builder
                            .append(context.getResources().getString(R.string.share_me))
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_watch))
                            .append(" ")
                            .append(context.getResources().getString(R.string.tv_channel))
                            .append(" ");
                    // Inside the player or phone TV screen the channel name is used. For an entity
                    // that is neither TvProgram nor ChannelVideoItemEntity nothing is appended,
                    // leaving two spaces before share_link. A program on channel X gives share_me,
                    // share_watch, tv_channel, X and share_link joined by single spaces.
                    if (context instanceof VideoPlayerActivity || context instanceof TVActivityPhone){
                        if (entity instanceof TvProgram) {
                            builder.append(((TvProgram) entity).getChannelName());
                        } else if (entity instanceof ChannelVideoItemEntity) {
                            builder.append(((ChannelVideoItemEntity) entity).getChannelName());
                        }
                    }else{
                        builder.append(entity.getTitle());
                    }
                    builder
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_link));
                    shareTVText = builder.toString();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareTVText);
                    break;
                case Radio:
                    builder = new StringBuilder();
                    builder
                            .append(context.getResources().getString(R.string.share_me))
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_listen))
                            .append(" ")
                            .append(entity.getTitle())
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_link));
                    shareTVText = builder.toString();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareTVText);
                    break;
                case Movie:
                case Trailer:
                    builder = new StringBuilder();
                    builder
                            .append(context.getResources().getString(R.string.share_me))
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_watch))
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_film))
                            .append(" ")
                            .append(entity.getTitle())
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_link));
                    shareTVText = builder.toString();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareTVText);
                    break;
                case Series:
                    builder = new StringBuilder();
                    String title;
                    // For an episode the shared name is its series title, not the episode's own
                    // title.
                    if (entity instanceof Episode) {
                        title = ((Episode) entity).getSeriesTitle();
                    } else {
                        title = entity.getTitle();
                    }
                    builder
                            .append(context.getResources().getString(R.string.share_me))
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_watch))
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_serial))
                            .append(" ")
                            .append(title)
                            .append(" ")
                            .append(context.getResources().getString(R.string.share_link));
                    shareTVText = builder.toString();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareTVText);
                    break;
            }
        } else {
            switch (contentType) {
                case Tv:
                case LiveTv:
                case OwnTv:
                    String shareTVText;
                    // When TV sharing is off, the text is only the oll_share_tv string, with no
                    // channel or title.
                    if (AppFactory.getFeatureManager().needToShareTV()) {
                        if (context instanceof VideoPlayerActivity || context instanceof TVActivityPhone){
                            // Here the entity is cast straight to TvProgram, with no
                            // ChannelVideoItemEntity case as in the branch above.
                            String tvProgramName = ((TvProgram) entity).getChannelName();
                            shareTVText = context.getString(R.string.share_watch)
                                    + " "
                                    + context.getResources().getString(R.string.tv_channel)
                                    + " "
                                    + tvProgramName
                                    + " "
                                    + context.getString(R.string.oll_share_tv);
                        }else{
                            shareTVText = context.getString(R.string.share_watch)
                                    + " "
                                    + context.getResources().getString(R.string.tv_channel)
                                    + " "
                                    + entity.getTitle()
                                    + " "
                                    + context.getString(R.string.oll_share_tv);
                        }
                    } else {
                        shareTVText = context.getString(R.string.oll_share_tv);
                    }
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareTVText);
                    break;
                case Radio:
                    String shareText = context.getString(R.string.share_listen) + " "
                            + entity.getTitle() + " "
                            + context.getString(R.string.share_radio);
                    // The id is added with no separator, so an id of 123 directly follows the last
                    // character of the share_radio string.
                    if (AppFactory.getFeatureManager().hasSharingId())
                        shareText = shareText + entity.getId();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    break;

                case Movie:
                case Trailer:
                case Series:
                    // Series shares entity.getTitle() here even for an episode, unlike the series
                    // title used in the other branch.
                    shareText = context.getString(R.string.share_watch) + " "
                            + entity.getTitle() + " "
                            + context.getString(R.string.share_vod);
                    if (AppFactory.getFeatureManager().hasSharingId())
                        shareText = shareText + entity.getId();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    break;

                // Every football type shares one fixed string that has no title or id in it.
                case FootballLive:
                case FootballRecorded:
                case OldFootballLive:
                case OldFootballRecorded:
                case NewFootball:
                    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_football));
                    break;

                case Music:
                    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_music));
                    break;
            }
        }
        sendIntent.setType("text/plain");
        // Starts the send intent directly rather than through a chooser, leaving the system to
        // pick or ask for a handler.
        context.startActivity(sendIntent);
    }

    /**
     * Only the context is dropped; entity and contentType stay set.
     */
    public void releaseResources() {
        context = null;
    }

}
