/*
 * Shows a football tournament table in a sticky-header list, fetched over the network when the
 * view is created. onCreateView inflates the layout, binds views, reads the category and group
 * parameters, then builds the service and sends the request; the callback fills the list through
 * FootballResultTableAdapter. The genre header methods let the host screen set the header's title,
 * click action and visibility, and do nothing on layouts without that header.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.entities.TournamentTable;
import ua.solletec.olltv.ui.common.adapters.FootballResultTableAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;

public abstract class FootballResultsFragment extends CommonFragment implements GenresNavigationHolder {

    private static final String TAG = "FootballResultsFragment";

    @InjectView(R.id.results_rv)
    StickyListHeadersListView mResultsRv;

    /**
     * Optional binding, so this may be null; that is why the GenresNavigationHolder methods below
     * check for null first.
     */
    @InjectView(R.id.genre_name)
    @Optional
    TextView mGenreName;

    @InjectView(R.id.video_library_genres_top)
    @Optional
    View mGenresTop;

    /**
     * Category id and group sent with the table request; both are read from the fragment
     * parameters in onCreateView.
     */
    private String mFootballId;

    private String mFootballGroup;

    FootballService mFootballService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.football_result_table_layout, container, false);
        ButterKnife.inject(this, v);
        // Both values must be read before loadTournament runs, since the request sends them as
        // they are at that moment.
        mFootballId = getStringParam("OLLTV.CATEGORY");
        mFootballGroup = getStringParam("OLLTV.GROUP");

        // Keeps pinned section headers this many pixels below the list's top edge; getDimension
        // returns a float, truncated to int here.
        mResultsRv.setStickyHeaderTopOffset((int) getActivity().getResources()
                .getDimension(R.dimen.sticky_header_offset));
        // The service must exist before loadTournament uses it; a new one is made on every view
        // creation.
        initService();
        loadTournament();
        return v;
    }

    private void initService() {
        mFootballService = ServiceGenerator.createService(FootballService.class);
    }

    private void loadTournament() {
        mFootballService.getTournamentTable(mFootballId, mFootballGroup, new Callback<TournamentTable>() {
            @Override
            public void success(TournamentTable result, Response response) {
                // The reply can arrive after the fragment is detached; isAdded guards getResources
                // and the views, which need an attached activity.
                if (isAdded()) {
                    Log.d(TAG, "success: Tournament table is showHideUi \n" + result);
                    // The isTablet resource flag is passed to the adapter along with the table
                    // rows.
                    FootballResultTableAdapter adapter
                            = new FootballResultTableAdapter(result.getItems(), getResources().getBoolean(R.bool.isTablet));
                    mResultsRv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    // A failure reaches the user only as a short toast; the list is left without
                    // an adapter.
                    Toast.makeText(getContext(), R.string.socket_error_text, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "failure: can't load tournament table", error);
                }
            }
        });
    }

    @Override
    public void setGenresTitle(String title) {
        if (mGenreName != null) {
            mGenreName.setText(title);
        }
    }

    @Override
    public void setGenresClickListener(View.OnClickListener listener) {
        if (mGenresTop != null) {
            mGenresTop.setOnClickListener(listener);
        }
    }

    @Override
    public void setGenresVisible() {
        if (mGenresTop != null) {
            mGenresTop.setVisibility(View.VISIBLE);
        }
    }
}
