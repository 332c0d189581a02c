/*
 * Lists menu entries for genre selection. Each row shows text and one of four icons: submenu
 * arrow, favorite, lock or check. mSelection marks the chosen row, with -1 meaning none. That row
 * is hovered and loses its submenu arrow. getItem returns a converted genre entity, while
 * getItemWithoutConversion returns the raw menu entry.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;

public class PhoneGenreSelectionAdapter extends BaseAdapter implements IAdapterForFloatingButtons {

    ArrayList<MenuListEntity> mMenuList;

    private int mSelection = -1;

    public PhoneGenreSelectionAdapter(ArrayList<MenuListEntity> menuList) {
        mMenuList = menuList;
    }

    @Override
    public int getCount() {
        return mMenuList != null ? mMenuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Converts on every call. Callers that need the menu entry itself use
        // getItemWithoutConversion.
        return EntitiesConverter.simpleMenuListEntityTGenreEntity(mMenuList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry's hashCode, not its position.
        return mMenuList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_genre_selection, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
            // Row text is the entry's toString.
            viewHolder.mText.setText(mMenuList.get(position).toString());
        // All four icons are hidden first because recycled rows keep their earlier visibility.
        viewHolder.mSubmenuIcon.setVisibility(View.GONE);
        viewHolder.mFav.setVisibility(View.GONE);
        viewHolder.mCheckIcon.setVisibility(View.GONE);
        viewHolder.mLock.setVisibility(View.GONE);

        // The first matching case wins: an entry that has genres and is not selected shows the
        // submenu arrow, then favorite, then parental lock, else the check. For example, a
        // selected entry with genres that is neither favorite nor protected shows the check.
        if (mMenuList.get(position).getGenres() != null && position != mSelection) {
            viewHolder.mSubmenuIcon.setVisibility(View.VISIBLE);
        } else if (mMenuList.get(position).isFavourite()) {
            viewHolder.mFav.setVisibility(View.VISIBLE);
        } else if (mMenuList.get(position).isUnderParentalProtect()){
            viewHolder.mLock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheckIcon.setVisibility(View.VISIBLE);
        }

        // Hover is applied to the text and three icons, but not to mFav.
        if (position == mSelection ) {
            viewHolder.mText.setHovered(true);
            viewHolder.mCheckIcon.setHovered(true);
            viewHolder.mSubmenuIcon.setHovered(true);
            viewHolder.mLock.setHovered(true);
        } else {
            viewHolder.mText.setHovered(false);
            viewHolder.mCheckIcon.setHovered(false);
            viewHolder.mSubmenuIcon.setHovered(false);
            viewHolder.mLock.setHovered(false);
        }
        return view;
    }

    public void setSelection(int selection) {
        // No refresh here, so rows show the new selection when next bound.
        mSelection = selection;
    }

    public int getSelection() {
        return mSelection;
    }

    public MenuListEntity getItemWithoutConversion(int position) {
        return mMenuList.get(position);
    }

    public static class ViewHolder {
        @InjectView(com.ukrainetv.app.R.id.text)
        TextView mText;
        @InjectView(com.ukrainetv.app.R.id.icon_check)
        ImageView mCheckIcon;
        @InjectView(com.ukrainetv.app.R.id.icon_submenu)
        ImageView mSubmenuIcon;
        @InjectView(com.ukrainetv.app.R.id.fav)
        ImageView mFav;
        @InjectView(com.ukrainetv.app.R.id.lock)
        ImageView mLock;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
