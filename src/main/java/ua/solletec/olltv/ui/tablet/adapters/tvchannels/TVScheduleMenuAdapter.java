/*
 * Backs a list of schedule menu entries, showing only each entry's name in a row, with the data
 * supplied through swapData. getView either reuses the ViewHolder kept as the row's tag or
 * inflates a new row and tags it with a fresh holder. getIcon and getText read that same tag, so
 * they expect a row view produced by getView. Each of these calls overwrites the shared viewHolder
 * field, so its value only reflects the last row handled.
 */
package ua.solletec.olltv.ui.tablet.adapters.tvchannels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.TvScheduleMenuEntity;

public class TVScheduleMenuAdapter extends BaseAdapter {
    /**
     * List of category
     */
    private List<TvScheduleMenuEntity> menuList;

    /**
     * {@link ViewHolder} instance.
     */
    private ViewHolder viewHolder;

    /**
     * Log tag
     */
    private static final String TAG = TVScheduleMenuAdapter.class.getSimpleName();

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // Before swapData is first called, or after it receives null, the adapter reports zero
        // rows.
        return menuList != null ? menuList.size() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int i) {
        // Returns null when no list is set; with a list, an index outside it throws from List.get.
        return menuList != null ? menuList.get(i) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row already carries the holder that was stored as its tag when it was
            // first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_tvchannels_all_programs_menu, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // With no list getCount is zero, so getView is not asked for rows and the entity here is
        // not null in normal use.
        TvScheduleMenuEntity genre = (TvScheduleMenuEntity) getItem(position);
        viewHolder.getText().setText(genre.getName());
        return convertView;
    }

    /**
     * The tag cast assumes the view came from getView; any other view yields a null or wrong tag.
     */
    public View getIcon(View view) {
        viewHolder = (ViewHolder) view.getTag();
        return viewHolder.getImage();
    }

    public TextView getText(View view) {
        viewHolder = (ViewHolder) view.getTag();
        return viewHolder.getText();
    }

    /**
     * Allows swap data.
     *
     * @param data New list with data.
     */
    public void swapData(List<TvScheduleMenuEntity> data) {
        // The list is stored by reference rather than copied, and notifyDataSetChanged makes the
        // attached list redraw with it.
        this.menuList = data;
        notifyDataSetChanged();
    }

    protected static class ViewHolder {
        @InjectView(R.id.category_icon)
        public View mImage;
        @InjectView(R.id.category_name)
        protected TextView mText;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public View getImage() {
            return mImage;
        }

        public TextView getText() {
            return mText;
        }
    }
}
