/*
 * Side menu adapter for music categories that sets a per-row category icon through Picasso: a star
 * for the favourites entry, a collection icon for collections, and no icon for any other entry.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib.music;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MusicMenuEntity;
import ua.solletec.olltv.ui.tablet.adapters.InsideMenuAdapter;

public class MusicInsideMenuAdapter extends InsideMenuAdapter{

    private final static String TAG = MusicInsideMenuAdapter.class.getSimpleName();

    public MusicInsideMenuAdapter(int colorSelected, int colorUnselected, int textColorSelected, int textColorUnselected) {
        super(colorSelected, colorUnselected, textColorSelected , textColorUnselected);
    }

    @Override
    protected void addPicture(int position, View root) {
        // Every item here must be a MusicMenuEntity and the row tag must hold the base ViewHolder,
        // or these casts throw.
        MusicMenuEntity itemEntity = (MusicMenuEntity)getItem(position);
        ViewHolder viewHolder = (ViewHolder)root.getTag();
        // Made visible first so a recycled row that was hidden earlier shows again. The final
        // branch hides it once more. Favourite is checked before collections, so an entry flagged
        // as both gets the star.
        viewHolder.getCategoryIcon().setVisibility(View.VISIBLE);
        if (itemEntity.isFavourite()){
            Log.i(TAG, "Add favorite icon");
            Picasso.with(root.getContext())
                    .load(R.drawable.video_lib_star)
                    .into(viewHolder.getCategoryIcon());
        }else
        if (itemEntity.isCollections()){
            Log.i(TAG, "Add collections icon");
            Picasso.with(root.getContext())
                    .load(R.drawable.video_lib_collection)
                    .into(viewHolder.getCategoryIcon());
        }else {
            viewHolder.getCategoryIcon().setVisibility(View.GONE);
        }
    }
}
