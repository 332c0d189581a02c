/*
 * List adapter for a match's highlight events. Each row shows a title, a Picasso-loaded image, a
 * goal or best mark and, on tablets, either a trolley or a play icon. getView reuses rows through
 * a ViewHolder stored in the view tag. It picks the icon from the feature manager's
 * free-highlights flag and the isMatchNotFree value given to the constructor. The event list is
 * held by reference and may be null, which counts as empty.
 */
package ua.solletec.olltv.ui.common.adapters.football;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.manager.feature.AppFactory;

public class FootballMatchBestAdapter extends BaseAdapter {
    private final List<FootballMatchHighlight> mEvents;

    private boolean isMatchNotFree;

    public FootballMatchBestAdapter(List<FootballMatchHighlight> events, boolean isMatchNotFree) {
        mEvents = events;
        this.isMatchNotFree = isMatchNotFree;
    }

    @Override
    public int getCount() {
        return mEvents != null ? mEvents.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mEvents != null ? mEvents.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than events.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, set when the row was first
        // inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_football_best, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final Resources resources = convertView.getResources();
        final boolean isTablet = resources.getBoolean(R.bool.isTablet);
        final FootballMatchHighlight event = (FootballMatchHighlight) getItem(i);

        if (event != null) {

            holder.mTitle.setText(event.getTitle());

            Picasso.with(viewGroup.getContext()).load(event.getImgUrl()).into(holder.mPoster);

            // Marks left from the previous item are removed first because a recycled row still
            // contains them. When an event is both, the goal mark is the one shown.
            holder.mMark.removeAllViews();
            if (event.isGoal()) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                inflater.inflate(R.layout.football_mark_goal, holder.mMark);
            } else if (event.isBest()) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                inflater.inflate(R.layout.football_mark_best, holder.mMark);
            }

            // On a tablet, with highlights not free and a paid match, the trolley is shown. On any
            // other tablet case the play button is shown. On phones neither view is touched.
            if (!AppFactory.getFeatureManager().footballHighlightsAreFree() && isMatchNotFree && isTablet) {
                holder.mTrolley.setVisibility(View.VISIBLE);
            } else if (isTablet) {
                holder.mPlay.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.poster)
        ImageView mPoster;
        @InjectView(R.id.mark_container)
        FrameLayout mMark;
        @Optional
        @InjectView(R.id.trolley)
        ImageView mTrolley;
        @Optional
        @InjectView(com.ukrainetv.app.R.id.play_button)
        ImageView mPlay;
        @InjectView(R.id.title)
        TextView mTitle;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
