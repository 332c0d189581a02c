/*
 * Specialises InsideMenuAdapter by choosing the icon shown beside each menu item, passing the
 * colour and background arguments straight to the parent. addPicture takes the item's entity and
 * the row's ViewHolder from the view tag, then loads a star or program drawable with Picasso, or
 * hides the icon.
 */
package ua.solletec.olltv.ui.tablet.adapters.tvchannels;

import android.view.View;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.tablet.adapters.InsideMenuAdapter;

public class TvChannelsInsideMenuAdapter extends InsideMenuAdapter {

    private static final String TAG = TvChannelsInsideMenuAdapter.class.getSimpleName();

    public TvChannelsInsideMenuAdapter(int selectedBackground, int notSelectedBackground, int selectedTextColor, int notSelectedTextColor) {
        super(selectedBackground, notSelectedBackground, selectedTextColor, notSelectedTextColor);
    }

    @Override
    protected void addPicture(int position, View view) {
        ChannelVideoItemEntity entity = (ChannelVideoItemEntity) getItem(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Rows are recycled, so the icon is made visible first to undo a GONE set for an earlier
        // item.
        viewHolder.getCategoryIcon().setVisibility(View.VISIBLE);
        // When an entity is both a favourite and a program, the favourite check runs first and the
        // star is shown.
        if (entity.isFavoriteChannels()) {
            Picasso.with(view.getContext()).load(R.drawable.video_lib_star).into(viewHolder.getCategoryIcon());
        } else if (entity.isPrograms()) {
            Picasso.with(view.getContext()).load(R.drawable.program_icon).into(viewHolder.getCategoryIcon());
        } else {
            viewHolder.getCategoryIcon().setVisibility(View.GONE);
        }
    }
}
