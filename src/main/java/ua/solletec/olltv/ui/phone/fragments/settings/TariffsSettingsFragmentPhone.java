/*
 * Lists the tariffs returned for the app's provider and opens a TariffsContentFragment for the one
 * tapped. onCreate keeps an optional tariff id from the arguments, and onCreateView shows the
 * progress bar, wires the list and starts the request. The success callback copies the returned
 * map into entries, which both the adapter and the click handler index by position. When the id
 * matches a key, the callback opens that tariff directly while still filling the list behind it.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.TariffsPhoneService;
import ua.solletec.olltv.entities.settings.tarrifs.TariffsPhoneEntity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.TariffsListAdapter;
import ua.solletec.olltv.utils.StringUtils;

public class TariffsSettingsFragmentPhone extends CommonFragment {


    /**
     * Argument keys under which the chosen tariff entity and its map key are passed to
     * TariffsContentFragment.
     */
    public static final String TARIFFS_ENTITY = "TarrifsEntity.MAP";
    public static final String TARIFFS_ENTITY_KEY = "TarrifsEntity.KEY";


    private static final String TAG = TariffsSettingsFragmentPhone.class.getCanonicalName();

    @InjectView(R.id.tariffs_list)
    ListView mTariffsList;
    @InjectView(R.id.cardProgress)
    ProgressBar mCardProgress;

    private TariffsPhoneService mService;
    /**
     * Map entries in the map's iteration order. List positions index into this, so it must be the
     * same list given to the adapter.
     */
    private ArrayList<Map.Entry<String, TariffsPhoneEntity>> entries;
    private String mTariffID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Read once per fragment instance. The success callback clears it after the first
            // load.
            mTariffID = bundle.getString("tariffID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mService = ServiceGenerator.createService(TariffsPhoneService.class);
        View view = inflater.inflate(R.layout.tariffs_settings_fragment, container, false);
        ButterKnife.inject(this, view);
        setNativeActionBarTitle(R.string.settings_tariffs_title, true);
        mCardProgress.setVisibility(View.VISIBLE);
        mTariffsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                Bundle bundle = new Bundle();
                // The entity is cast to Serializable for the Bundle, and TariffsContentFragment
                // reads it back under the same key.
                bundle.putSerializable(TARIFFS_ENTITY, (Serializable) entries.get(position).getValue());
                bundle.putString(TARIFFS_ENTITY_KEY, entries.get(position).getKey());


                TariffsContentFragment mFragment = new TariffsContentFragment();
                mFragment.setArguments(bundle);

                android.support.v4.app.FragmentManager fm = getFragmentManager();
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                // With the replace on the back stack, back returns here, which rebuilds this view
                // and reloads the tariffs.
                ft.replace(R.id.root_view, mFragment).addToBackStack(null);
                ft.commit();
            }
        });
        getNowTariffsData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    private void getNowTariffsData() {
        // The provider string from resources is sent with the request.
        mService.getNowTariffs(String.valueOf(getActivity().getResources().getString(R.string.provider)),
                new Callback<Map<String, TariffsPhoneEntity>>() {


                    @Override
                    public void success(Map<String, TariffsPhoneEntity> tariffsMap, Response response) {
                        if (!viewsAreDestroyed()) {
                            StringUtils.printResponseBody(TAG, response);
                            entries = new ArrayList<>();
                            for (Map.Entry<String, TariffsPhoneEntity> item : tariffsMap.entrySet()) {
                                entries.add(item);
                            }

                        // A matching id opens that tariff's details straight away. The adapter is
                        // still set here, so back lands on a filled list and the null-adapter
                        // check below skips a second setup.
                        if (mTariffID != null) {
                            for (int i = 0; i < entries.size(); i++) {
                                // Keys are compared with equals, so the id must match exactly. The
                                // loop keeps going after a match.
                                if (entries.get(i).getKey().equals(mTariffID)) {
                                Bundle args = new Bundle();
                                args.putSerializable(TariffsSettingsFragmentPhone.TARIFFS_ENTITY, (Serializable) entries.get(i).getValue());
                                    args.putString(TariffsSettingsFragmentPhone.TARIFFS_ENTITY_KEY, entries.get(i).getKey());
                                TariffsContentFragment mFragment = new TariffsContentFragment();
                                mFragment.setArguments(args);

                                android.support.v4.app.FragmentManager fm = getFragmentManager();
                                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.root_view, mFragment).addToBackStack(null);
                                ft.commit();

                                    mCardProgress.setVisibility(View.GONE);

                                TariffsListAdapter adapter = new TariffsListAdapter(entries);
                                mTariffsList.setAdapter(adapter);
                                mTariffsList.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                            // Cleared so that a later reload, such as when back returns here and
                            // the view is rebuilt, shows the list instead of reopening the tariff.
                            mTariffID = null;
                        }
                        // No id, or one that matches no tariff: the list is shown.
                        if (mTariffsList.getAdapter() == null) {
                            mCardProgress.setVisibility(View.GONE);
                            TariffsListAdapter adapter = new TariffsListAdapter(entries);
                            mTariffsList.setAdapter(adapter);
                            mTariffsList.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }


                    }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, error.toString());
                        // On failure only the progress bar is hidden. No adapter is set and the
                        // request is not retried.
                        if (viewsAreAvailable()) {
                            mCardProgress.setVisibility(View.GONE);

                        }
                    }
                }


        );


    }

}
