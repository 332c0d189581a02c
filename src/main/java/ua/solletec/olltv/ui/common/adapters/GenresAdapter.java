/*
 * Supplies rows for a genre menu from a GenreEntity list set through swapData, which also tells
 * attached views to redraw. Each row shows the genre title, plus a lock icon when the genre is
 * under parental protection and the row view is not selected. getIcon and getText reach a row's
 * views through the holder stored in that view's tag, so they work only on views this adapter
 * produced.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;

public class GenresAdapter extends BaseAdapter implements IAdapterForFloatingButtons {
    private final static String TAG = GenresAdapter.class.getSimpleName();
    /**
     * Shared holder that getView, getIcon and getText each overwrite before use.
     */
    private ViewHolder viewHolder;
    private List<GenreEntity> menuList;

    @Override
    public int getCount() {
        return menuList != null ? menuList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return menuList != null ? menuList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(R.layout.item_of_genres_menu, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        GenreEntity item = (GenreEntity) getItem(position);
        viewHolder.getText().setText(item.getMenuTitle());
        // The selected state belongs to convertView, which may be a recycled view from another
        // position, so a selected row shows no lock even for a protected genre.
        if (item.isUnderParentalProtect() && !convertView.isSelected()) {
            Log.d(TAG, "Show element #" + position + " with lock");
            viewHolder.getLockIcon().setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "Show element #" + position + " without lock");
            viewHolder.getLockIcon().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads the holder from the view's tag, so the view must come from getView; it also replaces
     * the shared viewHolder.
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
     * Stores the caller's list reference itself, so changes made to that list later appear after
     * the next notify.
     */
    public void swapData(List<GenreEntity> list) {
        this.menuList = list;
        notifyDataSetChanged();
    }

    public List<GenreEntity> getMenuList() {
        return menuList;
    }

    public static class ViewHolder {
        @InjectView(R.id.category_name)
        protected TextView mText;

        @InjectView(R.id.category_icon)
        public View mImage;

        @InjectView(R.id.lock_icon)
        protected ImageView mLockIcon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
        public View getImage() {
            return mImage;
        }
        public TextView getText() {
            return mText;
        }
        public ImageView getLockIcon() {
            return mLockIcon;
        }
    }
}
