/*
 * Shows the system settings menu as a RecyclerView list of named items. Each bound row sets its
 * name, shows a short language label only for the language item, hides the separator on the last
 * row and reports clicks by position to the IOnItemClickListener given at construction. The label
 * comes from the language code in the ApiParamsHolder instance taken once in the constructor.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.model.SystemMenuItems;

public class MenuSettingsPhoneAdapter extends RecyclerView.Adapter<MenuSettingsPhoneAdapter.MenuSystemViewHolder> {

    /**
     * Short Russian and Ukrainian labels shown next to the language item.
     */
    private final String RUS = "Рус";
    private final String UKR = "Укр";
    private ApiParamsHolder paramsHolder;
    private List<SystemMenuItems> systemMenuItems;
    private IOnItemClickListener onItemClickListener;

    public MenuSettingsPhoneAdapter(List<SystemMenuItems> systemMenuItems, IOnItemClickListener onItemClickListener) {
        this.systemMenuItems = systemMenuItems;
        this.onItemClickListener = onItemClickListener;
        paramsHolder = ApiParamsHolder.getHolder();
    }

    @Override
    public MenuSystemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_entity, parent, false);
        return new MenuSystemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuSettingsPhoneAdapter.MenuSystemViewHolder holder, final int position) {
        SystemMenuItems menuItem = getItem(position);
        if (menuItem.isLanguage()) {
            holder.tvLanguage.setVisibility(View.VISIBLE);
            holder.tvLanguage.setText(getLanguage());
        } else {
            holder.tvLanguage.setVisibility(View.GONE);
        }
        holder.tvName.setText(menuItem.getName());
        // The listener is reattached on every bind, so a recycled row reports its current
        // position.
        holder.rlSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        // With four items, only row 3 hides its separator.
        if (position == getItemCount() - 1) {
            holder.llSeparator.setVisibility(View.GONE);
        } else {
            holder.llSeparator.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps the current language code to a label: "uk" gives Укр, "ru" gives Рус, and any other
     * code gives an empty label. A null code makes the string switch throw.
     */
    private String getLanguage() {
        String tvName;
        switch (paramsHolder.getLanguageCode()) {
            case "uk":
                tvName = UKR;
                break;
            case "ru":
                tvName = RUS;
                break;
            default:
                tvName = "";
                break;
        }
        return tvName;
    }

    public SystemMenuItems getItem(int position) {
        return systemMenuItems.get(position);
    }

    @Override
    public int getItemCount() {
        return systemMenuItems.size();
    }

    /**
     * Returns the list the adapter reads from, not a copy.
     */
    public List<SystemMenuItems> getSystemMenuItems() {
        return systemMenuItems;
    }

    class MenuSystemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvName)
        TextView tvName;

        @InjectView(R.id.tvLanguage)
        TextView tvLanguage;

        @InjectView(R.id.rlSystem)
        RelativeLayout rlSystem;

        @InjectView(R.id.llSeparator)
        LinearLayout llSeparator;


        MenuSystemViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }


    /**
     * Receives the adapter position of the clicked row.
     */
    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

}
