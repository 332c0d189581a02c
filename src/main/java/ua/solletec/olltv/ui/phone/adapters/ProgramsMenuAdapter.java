/*
 * Shows TV schedule menu entries in the genres-menu row layout, reusing the parent adapter's
 * ViewHolder. Each row shows the entry's name with the lock icon hidden. Data comes only through
 * swapDataList, which replaces the list reference and refreshes the view. A null list gives zero
 * rows.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.TvScheduleMenuEntity;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;

public class ProgramsMenuAdapter extends GenresAdapter{

    protected ViewHolder viewHolder;

    private List<TvScheduleMenuEntity> menuList;

    @Override
    public int getCount() {
        return menuList != null ? menuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menuList != null ? menuList.get(position) : null;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row reuses the holder stored in its tag, and a new row inflates the layout
        // and tags a fresh holder. The viewHolder field keeps the holder of the row bound last.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_genres_menu, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        TvScheduleMenuEntity genre = (TvScheduleMenuEntity) getItem(position);
        viewHolder.getText().setText(genre.getName());
        viewHolder.getLockIcon().setVisibility(View.GONE);
        return view;
    }

    public void swapDataList(List<TvScheduleMenuEntity> data) {
        menuList = data;
        notifyDataSetChanged();
    }

}
