package ua.solletec.olltv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.SubtitleEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PlayerLaunchCancelledEvent;
import ua.solletec.olltv.player.exception.PlaybackException;
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog;

public class PlayerUtils {

    private static final String TAG = "PlayerUtils";
    public static final String CONTENT_TYPE = "application/x-mpegURL";
    public static final String MX_TITLE = "title";

    /**
     * Get file duration
     *
     * @param entity is object of OTTMedia video entity
     * @return duration if file be found and no problem else duration is equals 0
     */
    public static int getVideoDuration(final MediaEntity entity) {
        // Stays 0 when the entity or its URL is null, or when any step below throws, so callers
        // cannot tell a failed read from a zero-length file.
        int duration = 0;

        if (entity != null && entity.getMediaUrl() != null) {

            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(entity.getMediaUrlString());
                // prepare() is synchronous and may read from the network for a remote URL, so this
                // call blocks the calling thread until the source is ready or fails.
                mp.prepare();
                duration = mp.getDuration();
            } catch (Exception e) {
                Log.e(TAG, "getVideoDuration: ", e);
            } finally {
                mp.release();
            }
        }
        return duration;
    }

    /**
     * This method will show select player activity dialog
     *
     * @param intent      is choose player intent
     *                    what can be handled it
     * @param context     is context what launches intent
     * @param contentType is type of videoPlayerActivity playable content
     */
    public static void startSelectPlayerActivity(final Intent intent, final Context context, final ContentType contentType, final MediaEntity entity) {
        // ACTION_VIEW together with the HLS MIME type set below lets the system offer any
        // installed player that handles that type.
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUri;

        switch (contentType) {
            case Trailer:
                Movie movie = (Movie) entity;
                // For trailers the entity must be a Movie with at least one trailer, otherwise the
                // cast or get(0) throws; only the first trailer is played.
                contentUri = movie.getTrailers().get(0).getMediaUrl();
                break;
            default:
                contentUri = entity.getMediaUrl();
                break;
        }

        // A null URI stops the launch: the user sees the error dialog and a cancel event tells bus
        // subscribers that no player was started.
        if (contentUri == null) {
            showPlaybackErrorNotification(context);
            BusProvider.getInstance().post(new PlayerLaunchCancelledEvent());
        } else {
            intent.setDataAndType(contentUri, CONTENT_TYPE);

            switch (contentType) {
                case LiveTv:
                    intent.putExtra(MX_TITLE, ((TvProgram) entity).getChannelName());
                    break;
                default:
                    // For every other content type the entity title is the value put under MX_TITLE.
                    intent.putExtra(MX_TITLE, entity.getTitle());
                    break;
            }

            if (entity.hasSubtitles()) {
                SubtitleEntity subtitleTracks = entity.getSubtitleTracks();
                List<String> codes = subtitleTracks.toStringsList();
                // Entries at the same index in "subs.name" and "subs" pair a language name with
                // the URI of its track.
                String[] subtitlesArray = new String[codes.size()];
                Uri[] urisArray = new Uri[codes.size()];

                List<String> availableTracksCodes = subtitleTracks.getAvailableSubtitlesCodes();
                for (int i = 0; i < availableTracksCodes.size(); i++) {
                    subtitlesArray[i] = LanguageUtils.mapCodeToLanguageName(availableTracksCodes.get(i));
                    urisArray[i] = Uri.parse(subtitleTracks.forPosition(i));
                }

                intent.putExtra("subs.name", subtitlesArray);
                intent.putExtra("subs", urisArray);
            }

            context.startActivity(intent);
        }
    }

    /**
     * This method will show notification popup about playback error
     * and will add error report
     *
     * @param context is context of caller
     */
    public static void showPlaybackErrorNotification(final Context context) {
        // The report is sent before the dialog check, so it is sent even when the dialog is
        // skipped.
        ErrorUtils.reportNonFatal(new PlaybackException());
        showNotification(context, R.string.error, R.string.playback_error);
    }

    /**
     * This method will make some customer notify popup
     * with given title string id and text string id
     *
     * @param context   is Context of caller
     * @param titleId   is title for the popup dialog
     * @param messageId is text message in the popup dialog
     */
    public static void showNotification(final Context context, final int titleId, final int messageId) {
        // The dialog is shown for any non-Activity context, or for an Activity that is not
        // finishing.
        if (context instanceof Activity == false || (context instanceof Activity) && !((Activity) context).isFinishing()) {
            NotificationDialog.createPopup(context, titleId, messageId).show();
        }
    }
}
