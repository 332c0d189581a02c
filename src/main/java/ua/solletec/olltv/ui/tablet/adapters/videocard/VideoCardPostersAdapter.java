/*
 * Shows one poster per image source string, loading each into its row with Picasso.
 * onCreateViewHolder inflates a row and applies posterWidth as its minimum width, so
 * setPosterWidth must be called before rows are created to take effect. Tapping a poster starts
 * PosterSlidePagerActivity with the whole source list and the tapped position, letting it open at
 * that poster.
 */
package ua.solletec.olltv.ui.tablet.adapters.videocard;

import android.content.Context;
import android.content.Intent;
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
import ua.solletec.olltv.ui.common.activity.PosterSlidePagerActivity;

public class VideoCardPostersAdapter extends RecyclerView.Adapter {

    private ArrayList<String> imgSrcs;
    /**
     * Stays zero until setPosterWidth is called, in which case rows get no minimum width.
     */
    int posterWidth;

    public VideoCardPostersAdapter(ArrayList<String> imgSrcs) {
        this.imgSrcs = imgSrcs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_video_card_posters, viewGroup, false);
        // Applied only when a row is inflated; later setPosterWidth calls do not change existing
        // rows.
        view.setMinimumWidth(posterWidth);
        PosterViewHolder vh = new PosterViewHolder(view, viewGroup.getContext());
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PosterViewHolder vh = (PosterViewHolder) viewHolder;
        // Loading into a recycled ImageView replaces the earlier Picasso request for that view.
        Picasso.with(vh.context).load(imgSrcs.get(i)).into(vh.poster);
    }

    @Override
    public int getItemCount() {
        return imgSrcs.size();
    }

    public void setPosterWidth(int posterWidth) {
        this.posterWidth = posterWidth;
    }

    /**
     * Non-static so onClick can pass the adapter's imgSrcs list.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.posters_item)
        ImageView poster;
        Context context;

        public PosterViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.context = context;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, PosterSlidePagerActivity.class);
            intent.putExtra("ScreenSlidePageFragment.IMG_SRC", imgSrcs);
            // getAdapterPosition gives the row's current position, or -1 if the row is no longer
            // bound to an item.
            intent.putExtra("PosterSlidePagerActivity.START_POSITION", this.getAdapterPosition());
            context.startActivity(intent);
        }
    }

}
