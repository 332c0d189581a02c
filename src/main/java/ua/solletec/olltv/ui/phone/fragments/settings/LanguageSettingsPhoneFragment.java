/*
 * Lets the user pick the app language from a single-choice list built from
 * R.array.languages_items, with the row for the current code from ApiParamsHolder checked at
 * start. The click listener and configureLanguagesList share mCheckedPosition, so tapping the row
 * that is already checked does nothing. Choosing a different row clears the data and image caches,
 * stores the new code in the holder and in SharedPreferences, and then starts the main activity in
 * a cleared task followed by SettingsActivity flagged for reload.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.listeners.SelectableListListener;
import ua.solletec.olltv.ui.phone.activity.SettingsActivity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.settings.LanguagePhoneAdapter;

public class LanguageSettingsPhoneFragment extends CommonFragment {

    private static final String TAG = LanguageSettingsPhoneFragment.class.getSimpleName();

    @InjectView(R.id.lvLanguage)
    ListView lvLanguage;

    /**
     * Rows map to language codes only through these indices, in both directions, so they assume
     * the array lists ru, uk and en in that order.
     */
    private static final int RUSSIAN_POSITION = 0;
    private static final int UKRAINIAN_POSITION = 1;
    private static final int ENGLISH_POSITION = 2;

    private ApiParamsHolder mParamsHolder;
    /**
     * Stays -1 when the stored code matches no case; for example, with a code of "de" no row is
     * checked and any tap counts as a change.
     */
    private int mCheckedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sveInstanceState) {
        super.onCreateView(inflater, container, sveInstanceState);

        View view = inflater.inflate(R.layout.fragment_language_settings_phone, container, false);

        ButterKnife.inject(this, view);
        // Must be fetched before configureLanguagesList, which reads the language code from it.
        mParamsHolder = ApiParamsHolder.getHolder();

        configureLanguagesList();

        setNativeActionBarTitle(R.string.language_fragment_title, false);
        return view;
    }

    private void configureLanguagesList() {
        String[] settingsMenuTitles = getResources().getStringArray(R.array.languages_items);

        List<String> languagesList = new ArrayList<>();

        for (int i = 0; i < settingsMenuTitles.length; i++) {
            languagesList.add(settingsMenuTitles[i]);
        }

        LanguagePhoneAdapter settingsAdapter = new LanguagePhoneAdapter(languagesList);
        lvLanguage.setAdapter(settingsAdapter);
        lvLanguage.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvLanguage.setOnItemClickListener(new SettingsClickListener(settingsAdapter));

        // A String switch throws NullPointerException on a null code; an unrecognised code leaves
        // every row unchecked.
        switch (mParamsHolder.getLanguageCode()) {
            case "uk":
                lvLanguage.setItemChecked(UKRAINIAN_POSITION, true);
                mCheckedPosition = UKRAINIAN_POSITION;
                break;
            case "ru":
                lvLanguage.setItemChecked(RUSSIAN_POSITION, true);
                mCheckedPosition = RUSSIAN_POSITION;
                break;
            case "en":
                lvLanguage.setItemChecked(ENGLISH_POSITION, true);
                mCheckedPosition = ENGLISH_POSITION;
                break;
        }
    }

    private class SettingsClickListener extends SelectableListListener {

        SettingsClickListener(SelectableListAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "position=" + position);

            // Returning here on a repeat tap avoids clearing the caches and restarting the
            // activities for no change.
            if (position == mCheckedPosition) {
                Log.i(TAG, "Position is already checked. Do nothing.");
            } else {
                super.onItemClick(parent, view, position, id);
                // Both the data cache and Picasso's image cache are emptied, so nothing loaded
                // under the previous language code is served afterwards.
                CacheController.getInstance().clearCache();
                PicassoTools.clearCache(Picasso.with(getActivity()));
                mCheckedPosition = position;
                lvLanguage.setItemChecked(position, true);

                // A position past 2 sets no code, yet the listener still marks the language as
                // changed and restarts the activities.
                switch (position) {
                    case RUSSIAN_POSITION:
                        mParamsHolder.setLanguageCode("ru");
                        break;
                    case UKRAINIAN_POSITION:
                        mParamsHolder.setLanguageCode("uk");
                        break;
                    case ENGLISH_POSITION:
                        mParamsHolder.setLanguageCode("en");
                        break;
                }

                mParamsHolder.setLanguageChanged(true);

                // Mode 0 is MODE_PRIVATE; the code is read back from the holder, so the stored
                // value matches the one just set.
                SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("OLLTV.Language", ApiParamsHolder.getHolder().getLanguageCode());
                editor.putBoolean("IS_LANG_CHANGED", true);
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the new values when the activities start below.
                editor.apply();

                // enforce to create a new main activity
                if (getActivity() != null) {
                    Intent mainActivityIntent = new Intent(getActivity(), TVActivityPhone.class);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // CLEAR_TASK leaves the new main activity alone in a fresh task.
                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainActivityIntent);
                    // SettingsActivity to be reloaded
                    Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // SettingsActivity is started after the main activity, with LANGUAGE_RELOAD
                    // set to true, so it reopens on top with the new language.
                    settingsIntent.putExtra("LANGUAGE_RELOAD", true);
                    startActivity(settingsIntent);
                }
            }
        }
    }
}
