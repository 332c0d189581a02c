package ua.solletec.olltv.ui.common.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more data near the bottom and, if enabled, near the top. A subclass returns true while
 * a load is pending, and no further requests are made until the item count grows past the last
 * recorded total.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public  static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    private boolean mIsLoadUpEnabled;
    protected boolean mLocked;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, boolean isLoadUpEnabled, int visibleThreshold){
        this(linearLayoutManager);
        mIsLoadUpEnabled = isLoadUpEnabled;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            // Settling passes dx and dy as 0. Since dy <= 0 holds, the upward check can also fire
            // here.
            case RecyclerView.SCROLL_STATE_SETTLING:
                // Call for update items when fast scrolling
                onScrolled(recyclerView, 0, 0);
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // A smaller list resets the baseline. An emptied list waits for its first items before
        // requesting again.
        if(totalItemCount < this.previousTotal) {
            this.previousTotal = totalItemCount;
            this.current_page = 1;
            if(totalItemCount == 0) {
                this.loading = true;
            }
        }
        // Growth past the recorded total means the pending load has arrived.
        if(loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if(!loading && !mLocked) {
            // Example: with 40 items and a threshold of 5, loading starts once the position just
            // past the last visible item reaches 35.
            if(firstVisibleItem + visibleItemCount >= totalItemCount - visibleThreshold){
                loading = onLoadMoreDown(current_page + 1, totalItemCount);
                if (loading) {
                    current_page++;
                }
            }
            // If both conditions hold, the upward request waits while the downward one is pending.
            if (!loading && mIsLoadUpEnabled && (firstVisibleItem - visibleThreshold <= 0) && (dy <= 0)) {
               loading = onLoadMoreDataUp(totalItemCount);
            }
        }

    }

    protected boolean onLoadMoreDataUp(int totalItemsCount) {
        return false;
    }

    public boolean onLoadMoreDown(int page, int totalItemsCount) {
        return false;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        this.mLocked = locked;
    }
}
