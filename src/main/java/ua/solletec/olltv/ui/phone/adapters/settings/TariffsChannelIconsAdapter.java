/*
 * Shows channel icons for a tariff in a RecyclerView, with different rules for tablets and phones
 * taken from the isTablet boolean resource. On a tablet, every icon is shown with a fitted
 * placeholder image. On a phone, the list is cut to ten rows: the first nine show icons, and the
 * tenth shows a button that calls the registered ITariffsClickListener. getItemCount and
 * onBindViewHolder must agree on that cap for the button to appear.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ua.solletec.olltv.R;

public class TariffsChannelIconsAdapter extends RecyclerView.Adapter {
    private ArrayList<String> mList;
    /**
     * Called without a null check when the additional channels button is tapped, so it has to be
     * set before the tenth phone row can be clicked.
     */
    private ITariffsClickListener itemClickListener;

    public static final String TARIFFS_ROOT = "Tariffs.Channel.Name";
    public static final String TARIFFS_ALL_CHANNELS = "Tariffs.All.Channels";

    /**
     * Context used for Picasso loads and for reading isTablet in getItemCount.
     */
    private Context context;


    public interface ITariffsClickListener{
        void  onClick();
    }

    public void setItemCLickListener(ITariffsClickListener itemCLickListener) {
        this.itemClickListener = itemCLickListener;
    }

    public TariffsChannelIconsAdapter(ArrayList<String> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tariff_icon_item, parent, false);
        return new TariffsIconHolder(view,parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TariffsIconHolder mTariffsHolder = ((TariffsIconHolder) holder);
        // Reads isTablet from the holder's context, while getItemCount reads it from the adapter's
        // context; both decide the same layout.
        if (((TariffsIconHolder) holder).context.getResources().getBoolean(R.bool.isTablet)) {
            Picasso.with(context)
                    .load(mList.get(position))
                    .placeholder(R.drawable.tariff_channel_placeholder)
                    .fit()
                    .into(mTariffsHolder.mTariffsIcon);
            mTariffsHolder.mAdditionalLayout.setVisibility(View.GONE);
        } else {
            // Phone example: with 25 icons, getItemCount returns 10, positions 0 to 8 get icons,
            // and position 9 becomes the button in place of a tenth icon. With 6 icons, no
            // position reaches 9, so no button is shown.
            if (position < 9){
                Picasso.with(context)
                        .load(mList.get(position))
                        .into(mTariffsHolder.mTariffsIcon);
                mTariffsHolder.mAdditionalLayout.setVisibility(View.GONE);
            } else if(position == 9){// the last item shows the button for additional channels
                mTariffsHolder.mAdditionalLayout.setVisibility(View.VISIBLE);
                mTariffsHolder.setAdditionalClickListener();
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemsCount;
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            itemsCount = mList.size();
        } else {
            final int DESIRABLE_ITEMS_COUNT = 10;
            // Caps the phone count at ten: 4 icons give 4 rows, and 30 icons give 10.
            itemsCount = mList.size() < DESIRABLE_ITEMS_COUNT ? mList.size() : DESIRABLE_ITEMS_COUNT;
        }
        return itemsCount;
    }

    public class TariffsIconHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tariffs_icon) ImageView mTariffsIcon;
        @InjectView(R.id.additional_channels_button) RelativeLayout mAdditionalLayout;
        Context context;
        public TariffsIconHolder(View view,Context context) {
            super(view);
            ButterKnife.inject(this, view);
            this.context = context;
        }

        public void setAdditionalClickListener(){
            mAdditionalLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    itemClickListener.onClick();
                }
            });
        }
    }
}
