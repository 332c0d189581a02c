/*
 * Side menu adapter for video library categories that picks a row icon from the entry's flags. It
 * checks favourite, collections, football, premium and purchases in that order and loads the first
 * match through Picasso. Entries with none of these flags have the icon hidden. Rows whose item is
 * not a VideoLibraryEntityMenuItem are left untouched, so they keep whatever icon state the
 * recycled view already had.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.ui.tablet.adapters.InsideMenuAdapter;

public class VideoLibraryInsideMenuAdapter extends InsideMenuAdapter {

    private final static String TAG = VideoLibraryInsideMenuAdapter.class.getSimpleName();

    public VideoLibraryInsideMenuAdapter(int colorSelected, int colorUnselected,int textColorSelected, int textColorUnselected) {
        super(colorSelected, colorUnselected, textColorSelected , textColorUnselected);
    }

    @Override
    protected void addPicture(int position, View root) {
        // The type test guards the cast below, so items of other types pass through without a cast
        // failure.
        if (getItem(position)  instanceof VideoLibraryEntityMenuItem) {
            VideoLibraryEntityMenuItem itemEntity = (VideoLibraryEntityMenuItem)getItem(position);
            ViewHolder viewHolder = (ViewHolder)root.getTag();
            // Made visible before branching so a recycled row hidden for an earlier flagless entry
            // shows again. Example: an entry flagged as both premium and purchases gets the
            // premium icon, because earlier branches win.
            viewHolder.getCategoryIcon().setVisibility(View.VISIBLE);
            if (itemEntity.isFavourite()){
                Log.i(TAG, "Add favorite icon");
                Picasso.with(root.getContext())
                        .load(R.drawable.video_lib_star)
                        .into(viewHolder.getCategoryIcon());
            }else
            if (itemEntity.isCollections()){
                Log.i(TAG, "Add Add collections icon");
                Picasso.with(root.getContext())
                        .load(R.drawable.video_lib_collection)
                        .into(viewHolder.getCategoryIcon());
            } else if (itemEntity.isFootball()){
                Log.i(TAG, "Add football icon");
                Picasso.with(root.getContext())
                        .load(R.drawable.video_lib_football)
                        .into(viewHolder.getCategoryIcon());
            } else if (itemEntity.isPremium()){
                Log.i(TAG, "Add premium icon");
                Picasso.with(root.getContext())
                        .load(R.drawable.ic_premium_inside_menu)
                        .into(viewHolder.getCategoryIcon());
            }else if (itemEntity.isPurchases()){
                Log.i(TAG, "Add purchase icon");
                Picasso.with(root.getContext())
                        .load(R.drawable.ic_purchases_inside_menu)
                        .into(viewHolder.getCategoryIcon());
            }else {
                viewHolder.getCategoryIcon().setVisibility(View.GONE);
            }
        }
    }

}
