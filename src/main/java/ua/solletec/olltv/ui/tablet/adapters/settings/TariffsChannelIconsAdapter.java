/*
 * Shows a list of image addresses as a row of channel icons, one ImageView per entry.
 * onCreateViewHolder inflates the item layout and keeps the parent's context. onBindViewHolder
 * then hands that context to Picasso, which loads the address at that position into the holder's
 * icon and shows a placeholder until the image arrives.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ua.solletec.olltv.R;

public class TariffsChannelIconsAdapter extends RecyclerView.Adapter {

    private ArrayList<String> mList;
    /**
     * Set in onCreateViewHolder; binding depends on it, and RecyclerView always creates a holder
     * before it binds one.
     */
    private Context context;

    public TariffsChannelIconsAdapter(ArrayList<String> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.tariffs_icons_item, parent, false);
        return new TariffIconHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TariffIconHolder h = (TariffIconHolder) holder;

        h.getFirstIcon().setVisibility(View.VISIBLE);
        // fit() scales the image to the ImageView's measured size, so the load waits until the
        // view has been laid out.
        Picasso.with(context)
                .load(mList.get(position))
                .placeholder(R.drawable.tariff_channel_placeholder)
                .fit()
                .into(h.getFirstIcon());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class TariffIconHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.icon1)
        ImageView mFirstIcon;

        public TariffIconHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public ImageView getFirstIcon() {
            return mFirstIcon;
        }
    }
}
