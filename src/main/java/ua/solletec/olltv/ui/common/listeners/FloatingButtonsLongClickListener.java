/*
 * Handles long presses on list items and on single views. Each press copies the pressed item and
 * this listener's settings into the shared FloatingButtonsManager, then asks it to show its menu
 * if any of playable, controllable or favorable is set. onItemLongClick takes the item from the
 * adapter by position: a MediaEntity is used as is, and a FootballMenu is turned into a match
 * using the favourite team set. onLongClick instead uses a position and an item stored earlier
 * through setPosition and setItemAtPosition, so both must be set before the view is long-pressed.
 * The setters change what the next press passes on, and both handlers return true, consuming the
 * long press.
 */
package ua.solletec.olltv.ui.common.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public class FloatingButtonsLongClickListener implements AdapterView.OnItemLongClickListener, View.OnLongClickListener {

    private static final String TAG = FloatingButtonsLongClickListener.class.getSimpleName();

    private IAdapterForFloatingButtons adapter;
    private int mPosition;
    private Object mItemAtPosition;
    private boolean isPlayable;
    private boolean isControllable;
    private boolean isFavorable;
    private FloatingButtonsManager fManager;
    private ContentType mContentType;
    /**
     * Favourite team ids start empty, so no match counts as favourite until setFootballFavTeams is
     * called.
     */
    private Set<String> footballFavTeams = new HashSet<>();
    private List<Music> mMusic;
    private String mTitle;

    public FloatingButtonsLongClickListener(IAdapterForFloatingButtons adapter, boolean isPlayable, boolean isControllable,
                                            boolean isFavorable, FloatingButtonsManager manager) {
        this.adapter = adapter;
        this.isPlayable = isPlayable;
        this.isControllable = isControllable;
        this.isFavorable = isFavorable;
        fManager = manager;

    }

    /**
     * Adds a content type that is passed to the manager on every press.
     */
    public FloatingButtonsLongClickListener(IAdapterForFloatingButtons adapter, boolean isPlayable,
                                            boolean isControllable, boolean isFavorable,ContentType contentType, FloatingButtonsManager manager) {
        this(adapter, isPlayable, isControllable, isFavorable,manager);
        mContentType = contentType;
    }

    /**
     * Adds a music list and a title, which are passed on only while they are not null.
     */
    public FloatingButtonsLongClickListener(IAdapterForFloatingButtons adapter, boolean isPlayable,
                                            boolean isControllable, boolean isFavorable,ContentType contentType, FloatingButtonsManager manager,
                                            List<Music> musicList, String title) {
        this(adapter, isPlayable, isControllable, isFavorable,manager);
        mContentType = contentType;
        mMusic = musicList;
        mTitle = title;
    }

    public List<Music> getMusic() {
        return mMusic;
    }

    public void setMusic(List<Music> mMusic) {
        this.mMusic = mMusic;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setIsPlayable(boolean isPlayable) {
        this.isPlayable = isPlayable;
    }

    public void setIsControllable(boolean isControllable){
        this.isControllable = isControllable;
    }

    public void setIsFavorable(boolean isFavorable) {
        this.isFavorable = isFavorable;
    }

    public void setContentType(ContentType contentType) {
        this.mContentType = contentType;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // If the adapter item is neither a MediaEntity nor a FootballMenu, this stays null and
        // null is still given to the manager.
        MediaEntity longPressedItem = null;
        Object item = adapter.getItem(position);
        if (item instanceof MediaEntity) {
            longPressedItem = (MediaEntity) item;
        } else if (item instanceof FootballMenu) {
            longPressedItem = EntitiesConverter.footballMenuToFootballMatch((FootballMenu) item, footballFavTeams);
        }
        fManager.setLongPressedListItem(longPressedItem);
        fManager.setAdapter(adapter);
        fManager.setContentType(mContentType);
        fManager.setClickedView(view);
        fManager.setIsPlayable(isPlayable);
        fManager.setIsControllable(isControllable);
        fManager.setIsFavorable(isFavorable);
        // A null music list or title skips the setter, so the shared manager keeps whatever value
        // it held before.
        if (mMusic != null) { fManager.setMusic(mMusic); }
        if (mTitle != null) { fManager.setTitle(mTitle); }
        // The manager gets the parent's raw item here, while the converted entity went to
        // setLongPressedListItem above.
        fManager.setItem(parent.getItemAtPosition(position));

        // With all three flags false no menu is shown, but the press is still consumed.
        if(isPlayable || isControllable || isFavorable){
            fManager.showMenu(true);
        }
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        // This path uses the mPosition set through setPosition and expects the adapter item there
        // to be a MediaEntity, with no FootballMenu conversion.
        MediaEntity longPressedItem = (MediaEntity) adapter.getItem(mPosition);
        if (longPressedItem instanceof FootballMatch) {
            FootballMatch match = (FootballMatch) longPressedItem;
            // A match with either team in the favourite set gets both flags set to true; otherwise
            // its flags are left as they are, not cleared.
            if (footballFavTeams.contains(match.getHomeTeamId()) || footballFavTeams.contains(match.getAwayTeamId())) {
                longPressedItem.setIsFavourite(true);
                ((FootballMatch) longPressedItem).setOneOfTeamsInFav(true);
            }
        }
        fManager.setLongPressedListItem(longPressedItem);
        fManager.setAdapter(adapter);
        fManager.setContentType(mContentType);
        fManager.setClickedView(view);
        fManager.setIsPlayable(isPlayable);
        fManager.setIsControllable(isControllable);
        fManager.setIsFavorable(isFavorable);
        if (mMusic != null) { fManager.setMusic(mMusic); }
        if (mTitle != null) { fManager.setTitle(mTitle); }
        // The stored item from setItemAtPosition is passed, not the adapter's item, so both
        // setters should describe the same row.
        fManager.setItem(mItemAtPosition);

        if(isPlayable || isControllable || isFavorable){
            fManager.showMenu(true);
        }
        return true;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setItemAtPosition(Object itemAtPosition){
        this.mItemAtPosition = itemAtPosition;
    }

    /**
     * The callback is not kept here; it goes straight to the shared manager.
     */
    public void setPlayCallback(PlayCallback callback){
        fManager.setPlayCallback(callback);
    }

    /**
     * The given set is copied into a new HashSet, so later changes to the caller's set do not
     * reach this listener.
     */
    public void setFootballFavTeams(Set<String> footballFavTeams) {
        this.footballFavTeams = new HashSet<>();
        this.footballFavTeams.addAll(footballFavTeams);
    }

    public interface PlayCallback {
        void onVideoPlay();
    }
}
