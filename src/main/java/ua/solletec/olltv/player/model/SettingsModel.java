/*
 * Builds the player's settings menu for one media entity and tracks which entry of that menu is
 * selected. Each call to initItems replaces the list with an optional video-quality entry, then a
 * sound entry and a subtitle entry. Each entry is a SettingItem holding a title and its display
 * strings. Callers set the selected index, then read the entry and its options through
 * getCurrentItem and getCurrentItemOptions. updateForEntity rebuilds the menu for a new entity and
 * resets the index to 0 when it no longer fits.
 */
package ua.solletec.olltv.player.model;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.SubtitleEntity;
import ua.solletec.olltv.entities.player.SettingItem;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.sdk.memory.MemoryManager;
import ua.solletec.olltv.utils.LanguageUtils;

public class SettingsModel {

    private List<SettingItem> items;
    /**
     * Index into items of the selected entry. setCurrentItemPosition stores it as given, and
     * getCurrentItem indexes with it directly.
     */
    private int mCurrentPosition;

    public SettingsModel(Context context, MediaEntity entity) {
        initItems(context, entity);
        mCurrentPosition = 0;
    }

    public void updateForEntity(Context context, MediaEntity entity){
        initItems(context, entity);
        // The index is reset to 0 rather than clamped. Example: with the quality entry present,
        // subtitles sit at index 2; if the rebuilt list has only sound and subtitles, then 2 >=
        // size 2 and the selection jumps to sound.
        if (items.size() <= mCurrentPosition) {
            mCurrentPosition = 0;
        }
    }

    private void initItems(Context context, MediaEntity entity) {
        // A new list is assigned on every call, so a list obtained earlier from
        // getSettingsItemsList keeps the old entries.
        items = new ArrayList<>();
        List<String> audioTracks = new ArrayList<>();

        // Codes are mapped to names in order, so audio option i matches track i of getAudioTracks.
        // A single track gives one "bundled" option instead.
        if(entity.hasMultipleAudioTracks()) {
            List<String> rawAudioTracks = entity.getAudioTracks();
            for (String track : rawAudioTracks) {
                String languageName = LanguageUtils.mapCodeToLanguageName(track);
                audioTracks.add(languageName);
            }
        }else {
            audioTracks.add(context.getString(R.string.bundled));
        }

        List<String> availableSubtitles = new ArrayList<>();
        // "No subtitles" always comes first, so subtitle option i (for i ≥ 1) matches code i-1 of
        // getAvailableSubtitlesCodes.
        availableSubtitles.add(context.getString(R.string.no_subtitles));
        if (entity.hasSubtitles()) {
            SubtitleEntity subtitleEntity = entity.getSubtitleTracks();
            List<String> availableSubtitlesCodes = subtitleEntity.getAvailableSubtitlesCodes();
            for (String code : availableSubtitlesCodes) {
                String languageName = LanguageUtils.mapCodeToLanguageName(code);
                availableSubtitles.add(languageName);
            }
        }

        boolean canSelectQuality = AppFactory.getFeatureManager().isVideoQualitySelectionAvailable();
        // Quality is offered only on API 16+ with the feature enabled. It is added first, so when
        // present, sound is index 1 and subtitles index 2; otherwise they are 0 and 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && canSelectQuality) {
            List<String> availableQualities = new ArrayList<>();
            availableQualities.add(context.getString(R.string.video_quality_auto));

            // Low-memory devices get only the automatic quality option.
            if (!MemoryManager.isLowMemoryDevice(context)) {
                availableQualities.add(context.getString(R.string.video_quality_low));
                availableQualities.add(context.getString(R.string.video_quality_medium));
                availableQualities.add(context.getString(R.string.video_quality_high));
            }

            items.add(new SettingItem(context.getString(R.string.video_quality), availableQualities, SettingItem.Type.Quality));
        }

        items.add(new SettingItem(context.getString(R.string.sound), audioTracks, SettingItem.Type.Sound));
        items.add(new SettingItem(context.getString(R.string.subtitles), availableSubtitles, SettingItem.Type.Subtitle));
    }

    public List<SettingItem> getSettingsItemsList() {
        return items;
    }

    public void setCurrentItemPosition(int currentItemPosition) {
        this.mCurrentPosition = currentItemPosition;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public SettingItem getCurrentItem() {
        return items.get(mCurrentPosition);
    }

    public List<String> getCurrentItemOptions() {
        return getCurrentItem().getOptions();
    }
}
