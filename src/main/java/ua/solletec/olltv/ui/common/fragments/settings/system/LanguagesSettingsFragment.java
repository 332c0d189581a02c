/*
 * Lets the user pick the interface language from a single-choice list and applies the choice by
 * restarting the main and settings screens. onCreateView binds the views, fills the list from the
 * languages_items array and checks the row for the current code held in ApiParamsHolder. A click
 * on a different row clears the data and image caches, then stores the new code in ApiParamsHolder
 * and in shared preferences. It then launches a fresh main activity task with the settings
 * activity on top. Whether the optional title view exists selects both the title handling and the
 * tablet or phone activities.
 */
package ua.solletec.olltv.ui.common.fragments.settings.system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.listeners.SelectableListListener;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.SettingsActivity;
import ua.solletec.olltv.ui.tablet.adapters.settings.LanguagesListAdapter;

/**
 * Fragment, which is responsible for managing settings for application interface language.
 */
public class LanguagesSettingsFragment extends CommonFragment {
    /**
     * List positions for each language code; the list rows follow the languages_items array order,
     * so that array has to list the ru, uk and en entries in this order.
     */
    private static final int RUSSIAN_POSITION = 0;
    private static final int UKRAINIAN_POSITION = 1;
    private static final int ENGLISH_POSITION = 2;

    private static final String TAG = LanguagesSettingsFragment.class.getSimpleName();
    /**
     * Position of the row for the active language, or -1 when the current code matched none of the
     * three; used to ignore clicks on the row that is already chosen.
     */
    private int mCheckedPosition = -1;

    @InjectView(R.id.right_fragment_list) ListView mLanguagesListView;
    @InjectView(R.id.right_fragment_text) @Optional TextView mMidTextView;

    /**
     * Assigned in onCreateView before configureLanguagesList reads it, so that order has to be
     * kept.
     */
    ApiParamsHolder mParamsHolder;

    /**
     * Default onCreateView() callback method - called to inflate and show views for that fragment
     *
     * @param sveInstanceState instance of parent {@link Bundle}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sveInstanceState) {
        super.onCreateView(inflater, container, sveInstanceState);
        View view = inflater.inflate(R.layout.language_header_list, container, false);
        ButterKnife.inject(this, view);

        mParamsHolder = ApiParamsHolder.getHolder();

        configureLanguagesList();

        if (mMidTextView == null) {
            setNativeActionBarTitle(R.string.language_fragment_title, false);
        } else {
            mMidTextView.setText(R.string.language_fragment_title);
        }

        return view;
    }

    /**
     * Implementation of {@link AdapterView.OnItemClickListener}, which is responsible for actions that occurs
     * when user applies different language
     */
    private class SettingsClickListener extends SelectableListListener {

        SettingsClickListener(SelectableListAdapter adapter) {
			super(adapter);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "position=" + position);
            // Clicking the active language again returns before any cache clearing or restart.
            if (position == mCheckedPosition) {
                Log.i(TAG, "Position is already checked. Do nothing.");
                return;
            }

			super.onItemClick(parent, view, position, id);

            // Both the data cache and Picasso's image cache are emptied, so nothing loaded under
            // the old language is reused.
            CacheController.getInstance().clearCache();
            PicassoTools.clearCache(Picasso.with(getActivity()));

		    mCheckedPosition = position;

            mLanguagesListView.setItemChecked(position, true);

            // A position outside 0 to 2 sets no new code, yet the changed flag and the preference
            // below are still written, using the existing code.
            switch (position) {
                case RUSSIAN_POSITION: {
                    mParamsHolder.setLanguageCode("ru");
                    break;
                }
                case UKRAINIAN_POSITION: {
                    mParamsHolder.setLanguageCode("uk");
                    break;
                }
                case ENGLISH_POSITION: {
                    mParamsHolder.setLanguageCode("en");
                    break;
                }
            }
            mParamsHolder.setLanguageChanged(true);
			// The code is saved under OLLTV.Language together with IS_LANG_CHANGED in one editor,
			// and apply() writes both asynchronously.
			SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("OLLTV.Language", ApiParamsHolder.getHolder().getLanguageCode());
            editor.putBoolean("IS_LANG_CHANGED", true).apply();


            if (getActivity() != null){
                Intent i;
                if (mMidTextView != null) {
                    i = new Intent(getActivity(), MainActivity.class);
                } else {
                    i = new Intent(getActivity(), TVActivityPhone.class);
                }

                // NEW_TASK with CLEAR_TASK finishes every activity in the current task before the
                // main screen starts; setFlags comes first and addFlags after, so NO_ANIMATION is
                // kept as well.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                // A second start opens the settings screen above the new main screen with
                // LANGUAGE_RELOAD set; setFlags here leaves only NO_ANIMATION, so this start does
                // not clear the task again.
                if (mMidTextView != null) {
                    i = new Intent(getActivity(),SettingsActivity.class);
                } else {
                    i = new Intent(getActivity(),ua.solletec.olltv.ui.phone.activity.SettingsActivity.class);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("LANGUAGE_RELOAD", true);
                startActivity(i);

            }
		}
	}

    /**
     * Inserts data into the list of languages
     */
	private void configureLanguagesList(){
		String[] settingsMenuTitles = getResources().getStringArray(R.array.languages_items);
		ArrayList<String> languagesList = new ArrayList<String>();
		// The array is copied into a list in order, so position i shows array item i.
		for (int i = 0; i < settingsMenuTitles.length; i++) {
			languagesList.add(settingsMenuTitles[i]);
		}
        LanguagesListAdapter settingsAdapter =  new LanguagesListAdapter(languagesList);
        mLanguagesListView.setAdapter(settingsAdapter);
        mLanguagesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLanguagesListView.setOnItemClickListener(new SettingsClickListener(settingsAdapter));

        // A code other than ru, uk or en checks no row and leaves mCheckedPosition at -1, so any
        // first click goes through.
        switch (mParamsHolder.getLanguageCode()) {
            case "ru": {
                mLanguagesListView.setItemChecked(RUSSIAN_POSITION, true);
                mCheckedPosition = RUSSIAN_POSITION;
                break;
            }
            case "uk": {
                mLanguagesListView.setItemChecked(UKRAINIAN_POSITION, true);
                mCheckedPosition = UKRAINIAN_POSITION;
                break;
            }
            case "en": {
                mLanguagesListView.setItemChecked(ENGLISH_POSITION, true);
                mCheckedPosition = ENGLISH_POSITION;
                break;
            }
        }
	}
}
