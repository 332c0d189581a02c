/*
 * Phone collection adapter that changes only the normal-margin step of the recommended-list
 * adapter. The row image gets 20-pixel left and right margins and no top or bottom margin.
 * setMargins takes raw pixels, so the gap is not scaled by screen density.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPageRecommendedListAdapter;

public class PhoneCollectionAdapter extends MainPageRecommendedListAdapter {


    public PhoneCollectionAdapter(String instanceTag) {
        super(instanceTag);
    }

    @Override
    protected void setNormalMargins(MainPageListAdapter.ViewHolder viewHolder) {
        ImageView img = viewHolder.getImage();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
        params.setMargins(20, 0, 20, 0);
        img.setLayoutParams(params);
    }
}
