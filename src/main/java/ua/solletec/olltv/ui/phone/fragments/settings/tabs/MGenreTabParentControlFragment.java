/*
 * Shows a parental-control tab listing music genres in a vertical RecyclerView, or an empty-state
 * layout when the list is null or empty. newInstance stores the genres as a Serializable argument,
 * onCreate restores them, and onCreateView inflates the layout, binds views with ButterKnife and
 * attaches MGenreTabAdapter over that list. Removal flags toggled in the rows are kept on the same
 * GenreEntity objects.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

public class MGenreTabParentControlFragment extends CommonFragment {

    // region - Constants

    private static final String ARG_GENRE_MUSIC = "parental_genre_music";

    // endregion - Constants

    // region - Fields
    //UI
    @InjectView(R.id.rvGenre)
    RecyclerView rvGenre;
    /**
     * Package-visible so the generated injector can set it.
     */
    @InjectView(R.id.empty_layout)
    RelativeLayout rlEmpty;

    // data
    private List<GenreEntity> genres;

    // endregion - Fields

    // region - Constructors and newInstance()

    public static MGenreTabParentControlFragment newInstance(List<GenreEntity> genresList) {
        Bundle args = new Bundle();
        // The list passed in must be a Serializable implementation, or this cast throws
        // ClassCastException.
        args.putSerializable(ARG_GENRE_MUSIC, (Serializable) genresList);

        MGenreTabParentControlFragment fragment = new MGenreTabParentControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // endregion - Constructors and newInstance()

    // region - Lifecycle methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; without arguments genres stays null and the empty layout is shown.
            genres = (List<GenreEntity>) getArguments().getSerializable(ARG_GENRE_MUSIC);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgenre_tab_parent_control, container, false);
        // Must come before any use of rvGenre or rlEmpty.
        ButterKnife.inject(this, view);

        // setup UI
        if (genres == null || genres.size() == 0) {
            // The RecyclerView gets neither layout manager nor adapter in this case, so it shows
            // nothing.
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            MGenreTabAdapter adapter = new MGenreTabAdapter(genres);
            // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager gives
            // one vertical column.
            rvGenre.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvGenre.setAdapter(adapter);
        }

        // return
        return view;
    }

    // endregion - Lifecycle methods
}
