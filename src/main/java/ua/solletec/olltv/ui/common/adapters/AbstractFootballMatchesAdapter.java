/*
 * Base RecyclerView adapter for a list of football matches, with sticky date headers. The list is
 * set by swapData or extended by addDataToTop, and is read by getItemCount, getItemId, getItem and
 * getHeaderId. Matches from the same calendar day share a header, because the header id is built
 * from the match start date. Subclasses supply the match mark and date text. The holders collected
 * in mHolderSets let cleanAll and startAll reach every match's progress layout.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public abstract class AbstractFootballMatchesAdapter extends RecyclerView.Adapter
        implements SwapDataAdapter, StickyHeaderAdapter, OnItemClickable, IAdapterForFloatingButtons {
    protected final boolean mIsFav;
    protected static final String TAG = AbstractFootballMatchesAdapter.class.getSimpleName();
    protected List<FootballMatch> mMatchesList;
    protected boolean mIsTablet;
    protected FloatingButtonsManager mFloatingButtonsManager;
    /**
     * cleanAll and startAll iterate this set; the constructor only creates it empty.
     */
    protected Set<NewFootballMatchesAdapter.ItemOfMatchesListHolder> mHolderSets;
    protected RecyclerView mList;
    protected Set<String> mFootballFavouritesTeams = new HashSet<>();
    protected OnClickListener mOnItemClickListener;
    protected WeakReference<Context> mContext;

    public AbstractFootballMatchesAdapter(boolean isTablet, boolean isFav, FloatingButtonsManager floatingButtonsManager, RecyclerView list, Set<String> footballFavouritesTeams) {
        mIsTablet = isTablet;
        mIsFav = isFav;
        mHolderSets = new HashSet<>();
        mFloatingButtonsManager = floatingButtonsManager;
        mList = list;
        // The caller's set is stored as the same reference, unlike setFootballFavouritesTeams,
        // which copies into a new set.
        mFootballFavouritesTeams = footballFavouritesTeams;
    }

    public void cleanAll() {
        for (NewFootballMatchesAdapter.ItemOfMatchesListHolder mHolderSet : mHolderSets){
            mHolderSet.matchStatusProgressLayout.clean();
        }
    }

    public void startAll() {
        for (NewFootballMatchesAdapter.ItemOfMatchesListHolder mHolderSet : mHolderSets){
            mHolderSet.matchStatusProgressLayout.start();
        }
    }

    public void addDataToTop(List<FootballMatch> matchesList){
        // mMatchesList must already be set by swapData. The new matches are inserted ahead of the
        // existing ones in their own order, and no change notification is sent here.
        mMatchesList.addAll(0, matchesList);
    }

    @Override
    public void setOnItemClickListener(OnClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public OnClickListener getOnItemClickListener() {
        return this.mOnItemClickListener;
    }

    @Override
    public void swapData(Object data) {
        // The data is assumed to be a List of FootballMatch. The list is replaced by reference
        // without notifying observers.
        mMatchesList = (List<FootballMatch>) data;
    }


    public abstract int getMatchMark(FootballMatch footballMatch);

    public abstract String extractDate(FootballMatch football) throws ParseException;

    /**
     * Sticky section control start
     */
    @Override
    public long getHeaderId(int position) {
        // Equal ids group rows under one sticky header, so all matches on the same day share a
        // header.
        return getMatchDateId(position);
    }

    @Override
    public long getItemId(int position) {
        long id;
        try {
            // A numeric match id is used directly. An id such as "abc" throws
            // NumberFormatException, and the position becomes the id instead.
            id = Long.parseLong(mMatchesList.get(position).getId());
        } catch (NumberFormatException e) {
            id = position;
        }
        return id;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return mMatchesList != null ? mMatchesList.size() : 0;
    }

    private int getCorrectId(int position){
        // Clamps past-the-end positions to the last index, for example position 7 in a 5-item list
        // becomes 4.
        return position >= mMatchesList.size() ? mMatchesList.size() - 1 : position;
    }

    private long getMatchDateId(int position) {
        long res = 0;
        try {
            position = getCorrectId(position);
            FootballMatch sport = mMatchesList.get(position);
            if (sport != null) {
                Date currentDate = sport.getWebStart();
                String year = (String) DateFormat.format("yyyy", currentDate);
                String month = (String) DateFormat.format("MM", currentDate);
                String day = (String) DateFormat.format("dd", currentDate);
                // Year, two-digit month and two-digit day are concatenated, so month 3, day 7 ends
                // in "0307" after the four year digits. Parsing gives one integer per calendar
                // day.
                String id = year + month + day;
                res = Integer.parseInt(id);
            }
        } catch (ParseException e) {
            Log.e(TAG, "Can't parse start date ", e);
        }
        return res;
    }

    /**
     * Sticky section end
     */

    @Override
    @NotNull
    public Object getItem(int position) {
        return mMatchesList.get(position);
    }

    public void setFootballFavouritesTeams(Set<String> footballFavouritesTeams) {
        // The teams are copied into a fresh set, so later changes to the caller's set do not reach
        // the adapter.
        this.mFootballFavouritesTeams = new HashSet<>();
        mFootballFavouritesTeams.addAll(footballFavouritesTeams);
    }
}
