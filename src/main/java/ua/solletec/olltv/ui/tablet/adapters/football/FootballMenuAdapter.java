/*
 * Marks favourite football menu rows with a star, passing the four colours straight to the
 * inside-menu adapter; addPicture takes a row position and its view, loads the bundled star
 * drawable into the category icon for favourite items, and hides the icon for the rest.
 */
package ua.solletec.olltv.ui.tablet.adapters.football;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.ui.tablet.adapters.InsideMenuAdapter;

public class FootballMenuAdapter extends InsideMenuAdapter {

    private static final String TAG = FootballMenuAdapter.class.getSimpleName();

    public FootballMenuAdapter(int colorBg, int colorOtherBg,
                               int colorText, int colorOtherText) {
        super(colorBg, colorOtherBg, colorText, colorOtherText);
    }

    @Override
    protected void addPicture(int position, View currentView) {
        FootballMenu menuItem = (FootballMenu) getItem(position);
        ViewHolder curViewHolder = (ViewHolder) currentView.getTag();
        // Made visible first because a recycled row may still be hidden from an earlier
        // non-favourite item.
        curViewHolder.getCategoryIcon().setVisibility(View.VISIBLE);
        if (menuItem.isFavourite()) {
            Log.i(TAG, "Add favorite icon");
            Picasso.with(currentView.getContext())
                    .load(R.drawable.video_lib_star)
                    .into(curViewHolder.getCategoryIcon());
        } else {
            curViewHolder.getCategoryIcon().setVisibility(View.GONE);
        }
    }
}
