/*
 * Lists the genres passed in the arguments for selection and highlights either the genres flagged
 * as marked or the position saved from the last choice. Each tap first goes through a
 * parental-control check. Once access is given, the position is saved in shared preferences and
 * reported, with the genre id, to the host, which must implement GenreHolder and is then asked to
 * finish with the result. The fragment stays on the event bus from onCreate to onDestroy, so
 * parental status changes update the genres and the adapter items. onStart and onStop ask the host
 * to show and hide its title.
 */
package ua.solletec.olltv.ui.phone.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.adapters.PhoneGenreSelectionAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

public class GenresFragment extends ListFragment implements FloatingButtonsContainer {

    private static final String TAG = GenresFragment.class.getSimpleName();
    public static final String GENRES = "OLLTV.GenresFragment.GENRES";
    public static final String HAS_SELECTED_ITEM = "OLLTV.GenresFragment.HAS_SELECTED_ITEM";
    public static final String IS_FOOTBALL = "OLLTV.GenresFragment.IS_FOOTBALL";
    public static final String IS_MARKABLE = "OLLTV.GenresFragment.IS_MARKABLE";

    private ArrayList<GenreEntity> mGenres;
    private boolean mHasSelectedItem;
    private boolean mIsFootball;
    private boolean mIsMarkable;

    private GenreHolder mReturner;
    private FloatingButtonsManager mFloatingButtonsManager;

    /**
     * -1 means no selection; it is also the default when reading from preferences.
     */
    private int mSelectedPosition = -1;

    public static final String SELECTED_POSITION = "GenresFragment.SELECTED_POSITION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments bundle and the GENRES list are required. The list is converted once into
        // menu entities for the adapter, so genre entities and adapter items are separate objects
        // that onParentalStatusChanged keeps in step.
        mGenres = (ArrayList<GenreEntity>) arguments.getSerializable(GENRES);
        mHasSelectedItem = arguments.getBoolean(HAS_SELECTED_ITEM, false);
        mIsFootball = arguments.getBoolean(IS_FOOTBALL, false);
        mIsMarkable = arguments.getBoolean(IS_MARKABLE, false);
        ArrayList<MenuListEntity> entities = EntitiesConverter.genresListToMenuListEntity(mGenres);
        PhoneGenreSelectionAdapter adapter = new PhoneGenreSelectionAdapter(entities);
        BusProvider.getInstance().register(this);
        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read on each start, so the value last stored under this preferences key is picked up.
        mSelectedPosition = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE).getInt(SELECTED_POSITION, -1);


        getListView().setBackgroundColor(getResources().getColor(R.color.menu_item_not_selected_background));

        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), getListView());
        // The listener gets the authorization status as it is at this start.
        getListView().setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) getListAdapter(),
                false, ApiParamsHolder.getHolder().getAuthorizationStatus(), false, mFloatingButtonsManager));


        // Markable lists take their highlight from the genres themselves and ignore the saved
        // position; setSelection is called for each marked index in list order. Otherwise the
        // saved position is used only when the caller asked for a selected item and one was saved.
        if (mIsMarkable) {
            for (int i = 0; i < mGenres.size(); i++) {
                if (mGenres.get(i).isMarked()) {
                    ((PhoneGenreSelectionAdapter) getListAdapter()).setSelection(i);
                }
            }
        } else if (mSelectedPosition != -1 && mHasSelectedItem) {
            ((PhoneGenreSelectionAdapter) getListAdapter()).setSelection(mSelectedPosition);
        }

        mReturner.showTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
        mReturner.hideTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root gets no layout parameters from the
        // container.
        return inflater.inflate(R.layout.simple_list_layout, null);
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {
        ParentalAccessCallback callback = new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                // The access check may answer after the fragment has been removed; isAdded keeps
                // the callback from using the activity in that case.
                if (isAdded()) {
                    // Row 0 is treated apart: it changes neither the extended title nor, outside
                    // football, the genre. For example, tapping row 0 in a non-football list only
                    // saves and reports position 0 and finishes, while row 3 also sends its title
                    // and genre id.
                    if (position != 0) {
                        mReturner.setExtendedCategoryTitle(mGenres.get(position).getTitle());
                    }
                    mSelectedPosition = position;
                    String genreId = mGenres.get(position).getGenreId();
                    SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the position is stored before
                    // finishWithResult runs.
                    settings.edit().putInt(SELECTED_POSITION, mSelectedPosition).commit();
                    if (position > 0 || mIsFootball) {
                        mReturner.setGenre(genreId);
                    }
                    mReturner.setSelectedGenrePosition(mSelectedPosition);
                    mReturner.finishWithResult();
                }
            }
        };

        SocialButtonsController.checkIfUnderParentalControl(mGenres.get(position), getActivity(), callback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mReturner = (GenreHolder) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        // Both the genres and the adapter's converted items are updated, because the adapter draws
        // its rows from its own items; entries with null ids are skipped.
        if (getListAdapter() !=  null) {
            for (int i = 0; i < mGenres.size(); i++) {
                GenreEntity item = mGenres.get(i);
                if (item.getGenreId() != null && item.getGenreId().equals(event.getId())) {
                    item.setIsGenreUnderProtect(event.isUnderParentalProtect());
                }
            }

            for (int i = 0; i < getListAdapter().getCount(); i++) {
                MenuListEntity item = ((PhoneGenreSelectionAdapter) getListAdapter()).getItemWithoutConversion(i);
                if (item.getId() != null && item.getId().equals(event.getId())) {
                    item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }

            ((PhoneGenreSelectionAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The contract the host activity must implement. onAttach casts the activity to it, and
     * onStart, onStop and the access callback call it.
     */
    public static interface GenreHolder {
        void setGenre(String id);

        void finishWithResult();

        void showTitle();

        void hideTitle();

        void setExtendedCategoryTitle(String title);

        void setSelectedGenrePosition(int selectedPosition);
    }
}
