/*
 * Fills a settings option list with one row per option string and marks the row that matches the
 * active choice. The option strings are read from the model's current item options once, when the
 * adapter is built. For each row, getView asks the model which settings category is open: quality,
 * sound or subtitles. It then compares the row index with the playback controller's quality mode
 * or audio track, or with the subtitles controller's subtitle track. Only the matching row shows
 * its selection marker.
 */
package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.model.SettingsModel;
import ua.solletec.olltv.player.subtitles.SubtitlesController;

public class SettingsOptionsAdapter extends ArrayAdapter<String> {

    /**
     * These are the values of mModel.getCurrentPosition() that getView recognises, together with
     * POSITION_QUALITY; any other value makes getView throw.
     */
    public static final int POSITION_SOUND = 1;
    public static final int POSITION_SUBTITLES = 2;

    private static final int POSITION_QUALITY = 0;

    private final SettingsModel mModel;

    private final IPlaybackController mPlaybackController;

    private final SubtitlesController mSubtitlesController;


    public SettingsOptionsAdapter(Context context, SettingsModel model,
            IPlaybackController controller, SubtitlesController subtitlesController) {
        // ArrayAdapter inflates this row layout and writes each option string into
        // current_setting_item_text; getCurrentItemOptions is called only here.
        super(context, R.layout.item_of_tv_stream_settings_items,
                R.id.current_setting_item_text, model.getCurrentItemOptions());

        mModel = model;
        mPlaybackController = controller;
        mSubtitlesController = subtitlesController;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int visibility;
        // super.getView reuses convertView when one is given and already fills the text view; the
        // setText below writes the same string again.
        View currentItemView = super.getView(position, convertView, parent);
        TextView currentItemText = (TextView) currentItemView.findViewById(R.id.current_setting_item_text);
        currentItemText.setText(getItem(position));

        // Starts as true and is cleared when the row index differs from the active choice. For
        // example, with sound open and audio track 1 selected, row 1 stays true while rows 0 and 2
        // become false.
        boolean isCurrentPosition = true;
        switch (mModel.getCurrentPosition()) {
            case POSITION_QUALITY:
                if (mPlaybackController.getQualityMode() != position) {
                    isCurrentPosition = false;
                }
                break;
            case POSITION_SOUND:
                if (mPlaybackController.selectedAudioTrack() != position) {
                    isCurrentPosition = false;
                }
                break;
            case POSITION_SUBTITLES:
                if (mSubtitlesController.selectedSubtitleTrack() != position) {
                    isCurrentPosition = false;
                }
                break;
            default:
                // A category value other than 0, 1 or 2 stops rendering with an unchecked
                // exception.
                throw new RuntimeException("Unknown settings item position!");

        }

        if (!isCurrentPosition) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        // Visibility is set both ways on every call, because a recycled row view keeps the marker
        // state of the row it showed last.
        currentItemView.findViewById(R.id.current_selection).setVisibility(visibility);
        return currentItemView;
    }
}
