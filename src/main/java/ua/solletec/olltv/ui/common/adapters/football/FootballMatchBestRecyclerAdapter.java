/*
 * RecyclerView adapter for a match's highlight events, inflating the same item_football_best row
 * as the list adapter. Each row gets a title, a Picasso image, a goal or best mark and, on
 * tablets, a trolley for paid content. The Context of the first parent is kept in a weak
 * reference, renewed when cleared, and used for inflating, resources and image loading. Row taps
 * are passed by layout position to the listener from setOnItemClickListener, which must be set
 * before any tap.
 */
package ua.solletec.olltv.ui.common.adapters.football;

import android.content.Context;
import android.content.res.Resources;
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

public class FootballMatchBestRecyclerAdapter extends RecyclerView.Adapter<FootballMatchBestRecyclerAdapter.FootballViewHolder> {

    private final List<FootballMatchHighlight> mEvents;
    private boolean isMatchNotFree;

    /**
     * Held weakly so the adapter does not keep the Context alive; nothing is bound while the
     * reference is missing or cleared.
     */
    private WeakReference<Context> context;
    private OnClickListener mOnItemClickListener;

    public FootballMatchBestRecyclerAdapter(List<FootballMatchHighlight> events, boolean isMatchNotFree) {
        mEvents=events;
        this.isMatchNotFree = isMatchNotFree;
    }

    @Override
    public FootballViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Replaced only when missing or cleared, so later parents reuse the first stored Context.
        if (context == null || context.get() == null){
            context = new WeakReference<>(viewGroup.getContext());
        }

        View convertView = LayoutInflater
                .from(context.get())
                .inflate(R.layout.item_football_best, viewGroup, false);


        return new FootballViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(FootballViewHolder viewHolder, int i) {

        // Without a Context or a list, the holder keeps whatever it showed before.
        if (context == null || context.get() == null || mEvents == null){
            return;
        }

        final Resources resources = context.get().getResources();
        final boolean isTablet = resources.getBoolean(R.bool.isTablet);

        final FootballMatchHighlight event = mEvents.get(i);

        if (event != null) {

            viewHolder.mTitle.setText(event.getTitle());

            Picasso.with(context.get()).load(event.getImgUrl()).into(viewHolder.mPoster);

            // Old marks are removed because a recycled holder still contains them; goal takes
            // priority over best.
            viewHolder.mMark.removeAllViews();

            if (event.isGoal()) {
                LayoutInflater inflater = LayoutInflater.from(context.get());
                inflater.inflate(R.layout.football_mark_goal, viewHolder.mMark);
            } else if (event.isBest()) {
                LayoutInflater inflater = LayoutInflater.from(context.get());
                inflater.inflate(R.layout.football_mark_best, viewHolder.mMark);
            }

            // The trolley is set visible only on tablets with paid highlights and a paid match.
            if (!AppFactory.getFeatureManager().footballHighlightsAreFree() && isMatchNotFree && isTablet){
                viewHolder.mTrolley.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {

        return mEvents.size();
    }

    class FootballViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @InjectView(R.id.root)          ViewGroup mRoot;
        @InjectView(R.id.poster)        ImageView mPoster;
        @InjectView(R.id.mark_container)FrameLayout mMark;
        @InjectView(R.id.title)         TextView mTitle;
        @Optional
        @InjectView(R.id.trolley)       ImageView mTrolley;

        FootballViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current position in the layout, which becomes the
            // listener's only argument.
            mOnItemClickListener.onItemClick(getLayoutPosition());
        }

    }

    public interface OnClickListener{
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OnClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }
}
