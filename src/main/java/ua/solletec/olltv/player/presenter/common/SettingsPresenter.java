package ua.solletec.olltv.player.presenter.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.player.SettingItem;
import ua.solletec.olltv.player.adapter.SettingsItemsListAdapter;
import ua.solletec.olltv.player.adapter.SettingsOptionsAdapter;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.PopUpController;
import ua.solletec.olltv.player.listener.PopUpListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.model.SettingsModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.popup.PopUpType;
import ua.solletec.olltv.player.screen.views.settings.SettingsView;
import ua.solletec.olltv.player.subtitles.SubtitlesController;

/**
 * {@link Presenter} class for settings logic management.
 */
public class SettingsPresenter implements Presenter, PopUpListener {

    /**
     * Tag taken from the canonical class name, so log lines show the fully qualified presenter
     * name.
     */
    private final static String TAG = SettingsPresenter.class.getCanonicalName();

    /**
     * Reference to {@link SettingsView} Settings view implementation.
     */
    private final SettingsView mSettingsView;
    /**
     * Reference to {@link IPlaybackController} Playback controller interface.
     */
    private final IPlaybackController mPlaybackController;
    /**
     * Reference to {@link PopUpController} Popup controller.
     */
    private PopUpController mPopUpController;
    /**
     * Reference to {@link SubtitlesController} Subtitles controller instance.
     */
    private SubtitlesController mSubtitlesController;
    /**
     * Reference to {@link SettingsModel} Settings view model instance.
     */
    private SettingsModel mSettingsModel;
    /**
     * Reference to {@link PlayerModel}.
     */
    private final PlayerModel mPlayerModel;
    /**
     * Reference to {@link Context}.
     */
    private Context mContext;

    /**
     * {@link View.OnClickListener} Listener for Settings button click.
     */
    private View.OnClickListener mSettingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mPopUpController is only assigned in onCreate, and this listener is only attached to
            // the button after that, so a click never sees a null controller.
            mPopUpController.onPopupButtonClick(v, PopUpType.Settings);
        }
    };

    /**
     * {@link PlaybackChangeListener} Playback change listener.
     */
    private PlaybackChangeListener mPlaybackChangeListener = new PlaybackChangeListener() {
        @Override
        public void onPlaybackChanged() {
            // mSettingsModel and mContext are set in onCreate before this listener is registered,
            // and it is removed in onDestroy before mContext is nulled.
            mSettingsModel.updateForEntity(mContext, mPlayerModel.getCurrentVideo());
            // Stop subtitles playback when the content changes.
            mSubtitlesController.stop();
        }
    };

    /**
     * Instantiates new {@link SettingsPresenter} presenter.
     *
     * @param settingsView       Reference to {@link SettingsView} Settings view implementation.
     * @param playbackController Reference to {@link IPlaybackController} Playback controller interface.
     * @param playerModel        Reference to {@link PlayerModel}.
     */
    public SettingsPresenter(SettingsView settingsView, IPlaybackController playbackController,
                             PlayerModel playerModel) {
        this.mSettingsView = settingsView;
        this.mPlaybackController = playbackController;
        this.mPlayerModel = playerModel;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
        mContext = context;
        // The model must exist before the playback listener is registered, because the listener
        // updates it on every content change.
        this.mSettingsModel = new SettingsModel(mContext, mPlayerModel.getCurrentVideo());

        // Controllers are fetched before any listener is registered, since the listeners and popup
        // binding call into them.
        this.mPopUpController = controllersManager.getPopUpController();
        this.mSubtitlesController = controllersManager.getSubtitlesController();
        mPlaybackController.addPlaybackChangeListener(mPlaybackChangeListener);
        mPopUpController.addPopUpListener(this);
        mSettingsView.showSettingsButton();
        // Bind listener to settings button.
        mSettingsView.setSettingsClickListener(mSettingsClickListener);
    }

    @Override
    public void onResume() {
        //IGNORE
    }

    @Override
    public void onPause() {
        // IGNORE
    }

    @Override
    public void onDestroy() {
        // Remove all listeners.
        mSettingsView.removeListeners();
        // Unregister from both controllers so they stop calling back into this presenter once it
        // is destroyed.
        mPopUpController.removePopUpListener(this);
        mPlaybackController.removePlaybackChangeListener(mPlaybackChangeListener);
        mContext = null;
    }

    @Override
    public void onPopUpDisplayed(PopUpType popUpType) {
        // The popup controller is shared, so only the Settings popup is bound here and other popup
        // types are ignored.
        if (popUpType == PopUpType.Settings) {
            // Update popup for settings.
            bindSettingsPopup();
        }
    }

    @Override
    public void onPopUpHidden() {
        //IGNORE
    }

    /**
     * Method to bind the displayed settings popup.
     */
    private void bindSettingsPopup() {
        Log.i(TAG, "Popup windows is shown");
        // Views are looked up on every display, because each display may inflate fresh popup
        // views; the casts require both ids to be ListViews.
        final ListView settingsList = (ListView) this.mPopUpController.findPopupViewById(R.id.player_settings_list);
        final ListView optionsList = (ListView) this.mPopUpController.findPopupViewById(R.id.player_settings_options);

        final SettingsItemsListAdapter listAdapter = new SettingsItemsListAdapter(mContext, mSettingsModel);
        settingsList.setAdapter(listAdapter);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The model position must be updated before the options adapter is rebuilt, so the
                // options list shows the newly selected setting.
                mSettingsModel.setCurrentItemPosition(position);

                // When position of item is changed, we should refresh settings items list, and fill information about current settings item.
                listAdapter.notifyDataSetChanged();
                // A new adapter is built on each selection rather than refreshing the old one,
                // because its contents depend on the current item.
                SettingsOptionsAdapter adapter = new SettingsOptionsAdapter(mContext, mSettingsModel, mPlaybackController, mSubtitlesController);
                optionsList.setAdapter(adapter);
            }
        });
        // Initial options for whatever item the model currently points at when the popup opens.
        SettingsOptionsAdapter adapter = new SettingsOptionsAdapter(mContext, mSettingsModel, mPlaybackController, mSubtitlesController);
        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingItem selectedSetting = mSettingsModel.getCurrentItem();
                switch (selectedSetting.getType()) {
                    case Subtitle:
                        Log.i(TAG, "Change selected subtitle: " + parent.getItemAtPosition(position));
                        // Row 0 stops subtitles. Rows from 1 map to track index position - 1, so
                        // row 3 starts track 2. The raw row is passed on as well.
                        if (position == 0) {
                            mSubtitlesController.stop();
                        } else {
                            mSubtitlesController.start(mPlayerModel.getCurrentVideo().getSubtitleTracks().forPosition(position - 1), position);
                        }
                        break;
                    case Sound:
                        // The row index is passed unchanged, so the option rows must be in the
                        // same order as the controller's audio tracks.
                        mPlaybackController.selectAudioTrack(position);
                        Log.i(TAG, "Change audio track: " + parent.getItemAtPosition(position));
                        break;
                    case Quality:
                        // The same rule applies here: the row index is used directly as the
                        // quality index.
                        mPlaybackController.setQuality(position);
                        break;
                    default:
                        break;
                }

                // The popup closes after any option click, including types with no handler.
                mPopUpController.hidePopup();
            }
        });
    }

    @Override
    public void onOrientationChange(boolean isHorizontal, boolean isMiniPlayer) {
        // Settings are shown only in horizontal orientation. The mini-player flag has no effect
        // here.
        mSettingsView.setRootVisible(isHorizontal);
    }

    /**
     * Method to change settings View enabled state.
     *
     * @param isEnabled Boolean flag indicates enabled state of settings view.
     */
    public void setButtonEnabled(boolean isEnabled) {
        mSettingsView.setEnabled(isEnabled);
    }
}
