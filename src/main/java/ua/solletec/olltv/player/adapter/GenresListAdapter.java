/*
 * Shows genre names and marks the selected genre and any parentally protected genres using
 * GenresModel. Row text comes from this adapter's own String items, while selection and lock state
 * come from the model's entity list at the same position. Both lists must therefore stay in the
 * same order and length.
 */
package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.player.model.GenresModel;

public class GenresListAdapter extends ArrayAdapter<String> {

    private GenresModel mGenresModel;

    public GenresListAdapter(Context context, GenresModel genresModel) {
        super(context, R.layout.item_of_genres_list, R.id.genre_name);
        mGenresModel = genresModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Hovered state highlights the selected row, and it is set both ways because rows are
        // recycled.
        view.setHovered(mGenresModel.getSelectedGenrePosition() == position);
        // The position indexes the model's list, so that list needs at least as many entries as
        // this adapter.
        GenreEntity genreEntity = (GenreEntity) mGenresModel.getGenresEntities().get(position);
        if (genreEntity.isUnderParentalProtect()) {
            view.findViewById(R.id.lock_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.lock_icon).setVisibility(View.GONE);
        }
        return view;
    }
}
