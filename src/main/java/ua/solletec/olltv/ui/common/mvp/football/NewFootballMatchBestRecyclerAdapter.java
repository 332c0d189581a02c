/*
 * Feeds a RecyclerView with match highlights, one poster card per highlight, showing its title,
 * image, a goal or best mark and, under one condition, a trolley icon. The list passed to the
 * constructor is kept by reference and its size is the item count. Selection is tracked as a
 * single index that the binder uses to activate the play icon. Item clicks are reported by layout
 * position to a listener set from outside.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.adapters.football.FootballMatchBestRecyclerAdapter;

public class NewFootballMatchBestRecyclerAdapter extends RecyclerView.Adapter<NewFootballMatchBestRecyclerAdapter.FootballViewHolder> {
    /**
     * Held weakly and refilled from the parent on view creation whenever it is unset or cleared.
     */
    private WeakReference<Context> context;
    private final List<FootballMatchHighlight> mEvents;
    /**
     * Feeds the trolley check in onBindViewHolder together with the feature flag and the tablet
     * flag.
     */
    private boolean isMatchNotFree;


    public interface OnClickListener {
        void onItemClick(int position);
    }

     /**
      * Typed with FootballMatchBestRecyclerAdapter's OnClickListener interface rather than the one
      * declared here, so the setter and getter use that type too.
      */
     private FootballMatchBestRecyclerAdapter.OnClickListener mOnItemClickListener;

    public NewFootballMatchBestRecyclerAdapter(List<FootballMatchHighlight> events, boolean isMatchNotFree) {
        mEvents = events;
        this.isMatchNotFree = isMatchNotFree;
    }

    @Override
    public FootballViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the stored context while it is alive; otherwise takes the parent's, which the
        // binder then relies on.
        if (context == null || context.get() == null) {
            context = new WeakReference<>(parent.getContext());
        }
        View convertView = LayoutInflater.from(context.get()).inflate(R.layout.new_item_football_best,
                parent, false);
        return new FootballViewHolder(convertView);
    }

    /**
     * -1 means no item is selected, since no adapter position equals it.
     */
    private int mSelectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public void onBindViewHolder(final FootballViewHolder viewHolder, final int position) {
        // Binding is skipped when no context is held or no list was given, leaving the holder as
        // it was.
        if (context == null || context.get() == null || mEvents == null) {
            return;
        }

        boolean isTablet = context.get().getResources().getBoolean(R.bool.isTablet);

        final FootballMatchHighlight event = mEvents.get(position);
        if (event != null) {
            // initial fill
            viewHolder.mTitle.setText(event.getTitle());
            Picasso.with(context.get()).load(event.getImgUrl()).into(viewHolder.mPoster);

            //handle mark and visibility of trolley
            viewHolder.mMark.removeAllViews();
            // The mark container is emptied first because a recycled holder still carries the
            // previous item's mark; goal takes precedence over best, and an item that is neither
            // gets no mark.
            if (event.isGoal()) {
                LayoutInflater inflater = LayoutInflater.from(context.get());
                inflater.inflate(R.layout.new_football_mark_goal, viewHolder.mMark);
            } else if(event.isBest()){
                LayoutInflater inflater = LayoutInflater.from(context.get());
                inflater.inflate(R.layout.new_football_mark_best, viewHolder.mMark);
            }

            // The trolley is made visible only when the feature manager says highlights are not
            // free, the match is not free and the device is a tablet.
            if (!AppFactory.getFeatureManager().footballHighlightsAreFree() && isMatchNotFree && isTablet){
                viewHolder.mTrolley.setVisibility(View.VISIBLE);
            }

        } // if -- event != null
        // Runs even for a null event, so the play icon's state always follows the selection.
        setActiveItemPosition(viewHolder, position);
    }

    private void setActiveItemPosition(FootballViewHolder footballViewHolder, int position) {
        // Only the selected position gets an activated play icon; because activation is set only
        // while binding, a changed selection shows only after the affected items are rebound.
        if (position == mSelectedPosition){
            footballViewHolder.play.setActivated(true);
        } else {
            footballViewHolder.play.setActivated(false);
        }
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    class FootballViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.root)
        ViewGroup mRoot;
        @InjectView(R.id.poster)
        ImageView mPoster;
        @InjectView(R.id.mark_container)
        FrameLayout mMark;
        @InjectView(R.id.title)
        TextView mTitle;
        @Optional
        @InjectView(R.id.trolley)
        ImageView mTrolley;
        @InjectView(R.id.play)
        ImageView play;

        FootballViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Only the root view reports clicks.
            mRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before a click arrives, as it is called without a null
            // check; getLayoutPosition gives the position as currently shown.
            mOnItemClickListener.onItemClick(getLayoutPosition());
        }
    }

    public void setOnItemClickListener(FootballMatchBestRecyclerAdapter.OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public FootballMatchBestRecyclerAdapter.OnClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }
}
