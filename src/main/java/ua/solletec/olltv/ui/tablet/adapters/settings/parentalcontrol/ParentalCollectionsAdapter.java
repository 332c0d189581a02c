/*
 * Shows parental-control collections as poster rows, using ParentalVideoAdapter's binding. It
 * overrides loadPicture so that a fixed bottom strip image is drawn after the parent's picture
 * load.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;

public class ParentalCollectionsAdapter extends ParentalVideoAdapter {

    private static final String TAG = ParentalCollectionsAdapter.class.getSimpleName();

    public ParentalCollectionsAdapter(String password, MediaEntity... mediaEntities) {
        super(password, mediaEntities);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()
        ).inflate(
                R.layout.item_of_parental_collection,
                parent,
                false
        );
        Log.d(TAG, "onCreateViewHolder ");
        // The holder receives the parent's context, and loadPicture passes that context to
        // Picasso.
        return new PosterHolder(view, parent.getContext());
    }

    @Override
    protected void loadPicture(PosterHolder h, int position) {
        // The parent's picture load runs first; after it, the collection_bottom drawable is scaled
        // with fit() into the holder's bottom view once that view has been measured.
        super.loadPicture(h, position);
        Picasso.with(h.context)
                .load(R.drawable.collection_bottom)
                .fit()
                .into(h.getBottom());
    }
}
