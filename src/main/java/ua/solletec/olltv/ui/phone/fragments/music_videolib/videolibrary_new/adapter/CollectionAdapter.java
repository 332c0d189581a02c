/*
 * Feeds a RecyclerView row of collection images, showing at most MAX_SIZE_LIST of a category's
 * items, each with a parental marker, and opens a collection's content fragment on tap after a
 * parental check. The constructor keeps the full list in allEntities and then trims the category's
 * own item list, so getItemCount and getItem see only the trimmed part while getAllEntities
 * returns everything. onBindViewHolder sets visibility and right margin on every bind because
 * holders are reused.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.VLCategoryEntity;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.LongridConstants;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLCollectionContentFragment;
import ua.solletec.olltv.utils.SocialButtonsController;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> implements IAdapterForFloatingButtons {

    private VLCategoryEntity collections;

    private RecyclerView recyclerView;

    private Activity activity;

    private List<ChannelVideoItemEntity> allEntities;

    /**
     * Extra right margin in dp for the last item only; it is converted to pixels when bound, so at
     * a density of 2.0 it becomes 30 px.
     */
    private final int MARGIN_END_LAS_ELEMENT = 15;

    public CollectionAdapter(VLCategoryEntity collections, Activity activity) {
        this.collections = collections;
        // The reference is taken before trimming and subList is a view of the original list, so
        // with 25 items allEntities still holds 25 while 10 are shown; the passed category itself
        // is left holding only the first 10.
        this.allEntities = collections.getItems();
        if (collections.getItems().size() > LongridConstants.MAX_SIZE_LIST) {
            this.collections.setItems(collections.getItems().subList(0, LongridConstants.MAX_SIZE_LIST));
        }
        this.activity = activity;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture this item.
        final ChannelVideoItemEntity entity = getItem(position);
        Picasso.with(activity).load(getItem(position).getImagePath()).placeholder(R.drawable.ic_collection_longrid_placeholder).into(holder.ivCollect);
        // Both branches set visibility because a reused holder may still show the marker of the
        // item it held before.
        if (getItem(position).isUnderParentalProtect()) {
            holder.ivParent.setVisibility(View.VISIBLE);
        } else {
            holder.ivParent.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollection(entity);
            }
        });
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Other positions get the margin reset to 0 for the same reuse reason, otherwise a former
        // last item would keep its gap.
        if (position == getItemCount() - 1) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_END_LAS_ELEMENT, activity.getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int) px; // InPixels
        } else {
            layoutParams.rightMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void showCollection(final ChannelVideoItemEntity entity) {
        // Opening a collection needs the support FragmentManager, so with any other kind of
        // activity a tap does nothing.
        if (activity instanceof AppCompatActivity) {
            SocialButtonsController.checkIfUnderParentalControl(entity, activity, new ParentalAccessCallback() {
                @Override
                public void accessIsProvided() {
                    FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                    // Replaces whatever is in root_view with the collection's content, passing its
                    // id and title; the back stack entry lets Back return to the list.
                    fm.beginTransaction().replace(R.id.root_view, NewVLCollectionContentFragment.newInstance(entity.getId(), entity.getTitle())).addToBackStack(null).commit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return collections.getItems().size();
    }

    @Override
    public ChannelVideoItemEntity getItem(int position) {
        // Indexes the trimmed list, so valid positions run from 0 to getItemCount() - 1.
        return collections.getItems().get(position);
    }

    /**
     * Returns the untrimmed list kept by the constructor, not the shown subset.
     */
    public List<ChannelVideoItemEntity> getAllEntities() {
        return allEntities;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ivCollection)
        ImageView ivCollect;
        @InjectView(R.id.ivParent)
        ImageView ivParent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
