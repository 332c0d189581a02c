/*
 * Provides the base list adapter for the tablet inside menu. It keeps a menu list set through
 * swapData and inflates one item_of_inside_menu row per entry, caching a ViewHolder in the row's
 * tag, then shows each entry's menu title. The row matching the selected element from
 * SelectableListAdapter gets the chosen background and text colors, and every other row gets the
 * not-chosen ones. Subclasses draw each row's picture through addPicture.
 */
package ua.solletec.olltv.ui.tablet.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.EntityWithMenuTitle;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;

public abstract class InsideMenuAdapter extends SelectableListAdapter {

    private int selectedTextColor;
    private int notSelectedTextColor;

    private static final String TAG = InsideMenuAdapter.class.getSimpleName();

    private List menuList;

    /**
     * All four arguments are color resource ids, not color values. The background ids go to the
     * parent's fields, and the text ids are resolved with getColorStateList when styling.
     */
    public InsideMenuAdapter(int selectedBg, int otSelectedBg, int selectedText, int notSelectedText) {
        mSelectedColor = selectedBg;
        mNotSelectedColor = otSelectedBg;
        selectedTextColor = selectedText;
        notSelectedTextColor = notSelectedText;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before swapData is called.
        return menuList != null ? menuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; with a list, a position out of range throws from List.get.
        return menuList != null ? menuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry across swapData calls.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Without a list nothing is bound, and the given view is returned as is.
        if (menuList != null) {
            ViewHolder viewHolder;
            // Recycled rows already carry the ViewHolder set in their tag below; new rows are
            // inflated without attaching them to the parent.
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_inside_menu, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            // Every entry must implement EntityWithMenuTitle, or this cast throws.
            EntityWithMenuTitle item = (EntityWithMenuTitle) getItem(i);
            String title = item.getMenuTitle();

            viewHolder.getCategoryName().setText(title);

            setStyles(i, view);

        }

        return view;
    }

    private void setStyles(int i, View view) {
        // Style is reapplied on every bind because a recycled row may still carry the other state.
        // For example, with current element 2, row 2 gets the chosen style and rows 0, 1 and 3 get
        // the not-chosen style.
        if (getCurrentElement() != i) {
            setNotChosenStyle(view);
        } else {
            setChosenStyle(view);
        }

        addPicture(i, view);

    }

    /**
     * Stores the given list itself and redraws, so later changes to that list show on the next
     * redraw.
     */
    public void swapData(List data) {
        menuList = data;
        notifyDataSetChanged();
    }

    @Override
    public void setNotChosenStyle(View view) {
        // The text color is set after the parent's style; the view's tag must hold a ViewHolder,
        // which getView guarantees for its rows.
        super.setNotChosenStyle(view);
        ((ViewHolder) view.getTag()).getCategoryName().setTextColor(view.getResources().getColorStateList(notSelectedTextColor));
    }

    @Override
    public void setChosenStyle(View view) {
        super.setChosenStyle(view);
        ((ViewHolder) view.getTag()).getCategoryName().setTextColor(view.getResources().getColorStateList(selectedTextColor));
    }

    public static class ViewHolder {

        /**
         * These fields are package-private so the injector can write them when the constructor
         * calls ButterKnife.inject.
         */
        @InjectView(R.id.category_name)
        TextView categoryName;

        @InjectView(R.id.category_icon)
        ImageView categoryIcon;

        public ImageView getCategoryIcon() {
            return categoryIcon;
        }

        public TextView getCategoryName() {
            return categoryName;
        }

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Called for each bound row after its chosen or not-chosen style is applied.
     */
    protected abstract void addPicture(int i, View view);

}
