/*
 * Shows the genres tab of parental control. newInstance puts the genre list into the arguments as
 * a Serializable, and onCreate casts it back. onCreateView binds views and then shows either a
 * vertical list backed by FGenreTabAdapter or the empty-state layout.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.Serializable;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;

public class FGenreTabParentControlFragment extends Fragment {

    @InjectView(R.id.rvGenre)
    RecyclerView rvGenre;
    @InjectView(R.id.empty_layout)
    RelativeLayout rlEmpty;
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_GENRE = "parental_genre";
    private List<VideoLibraryEntityMenuItem> genres;

    public FGenreTabParentControlFragment() {
        // Required empty public constructor
    }

    public static FGenreTabParentControlFragment newInstance(List<VideoLibraryEntityMenuItem> genres) {
        FGenreTabParentControlFragment fragment = new FGenreTabParentControlFragment();
        Bundle args = new Bundle();
        // The cast requires the passed List object to be Serializable; otherwise it throws
        // ClassCastException here.
        args.putSerializable(ARG_GENRE, (Serializable) genres);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast back to a list; without arguments, genres stays null.
            genres = (List<VideoLibraryEntityMenuItem>) getArguments().getSerializable(ARG_GENRE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fgenre_tab_parent_control, container, false);
        ButterKnife.inject(this, view);

        // A null list and an empty list both show the empty layout and leave rvGenre without an
        // adapter.
        if (genres != null && genres.size() != 0) {
            FGenreTabAdapter adapter = new FGenreTabAdapter(genres);
            // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager's
            // default vertical orientation gives one genre per row.
            rvGenre.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvGenre.setAdapter(adapter);

        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
