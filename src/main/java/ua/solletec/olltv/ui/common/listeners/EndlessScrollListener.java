package ua.solletec.olltv.ui.common.listeners;

import android.widget.AbsListView;

/**
 * Paging for list and grid views (the AbsListView counterpart of EndlessRecyclerOnScrollListener).
 * Asks for more data when the last visible item comes within the threshold of the end and, if
 * enabled, when the first visible item comes within it of the top while not scrolling down. A
 * subclass returns true while the load it started is pending; no further requests are made until
 * the item count grows past the last recorded total.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    // The minimum amount of items to have below (or above) the visible ones before loading more.
    private int mVisibleThreshold = DEFAULT_VISIBLE_THRESHOLD;
    // The total number of items in the dataset after the last load.
    private int mPreviousTotal = 0;
    // True while waiting for the last requested data; the first data set is loaded by the screen.
    private boolean mLoading = true;
    // Index of the last page that arrived; the screen's own first load counts as page 1.
    private int mCurrentPage = 0;
    private int mPreviousFirstVisibleItem = 0;
    private boolean mIsLoadUpEnabled;
    protected boolean mLocked;

    public EndlessScrollListener(boolean isLoadUpEnabled) {
        mIsLoadUpEnabled = isLoadUpEnabled;
    }

    public EndlessScrollListener(int visibleThreshold) {
        mVisibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling towards the top, or not moving at all (a layout pass reports the same
        // position).
        boolean notScrollingDown = firstVisibleItem <= mPreviousFirstVisibleItem;
        mPreviousFirstVisibleItem = firstVisibleItem;

        // A smaller list means it was replaced: the baseline is reset, and an emptied list waits
        // for its first items before requesting again.
        if (totalItemCount < mPreviousTotal) {
            mPreviousTotal = totalItemCount;
            mCurrentPage = 0;
            if (totalItemCount == 0) {
                mLoading = true;
            }
        }
        // Growth past the recorded total means the pending load has arrived.
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
            mCurrentPage++;
        }

        if (!mLoading && !mLocked) {
            // Example: with 40 items, 10 visible from position 26 and a threshold of 5, loading
            // starts since 26 + 10 + 5 >= 40.
            if (firstVisibleItem + visibleItemCount + mVisibleThreshold >= totalItemCount) {
                mLoading = onLoadMoreDown(mCurrentPage + 1, totalItemCount);
            }
            // If both conditions hold, a load started by either request keeps the listener waiting.
            if (mIsLoadUpEnabled && firstVisibleItem <= mVisibleThreshold && notScrollingDown) {
                mLoading |= onLoadMoreDataUp(totalItemCount);
            }
        }
    }

    /**
     * Loads the page after the last one; returns true when a load was started.
     */
    public abstract boolean onLoadMoreDown(int page, int totalItemsCount);

    /**
     * Loads the items before the first one; only asked when loading up is enabled. Returns true
     * when a load was started.
     */
    protected boolean onLoadMoreDataUp(int totalItemsCount) {
        return false;
    }

    /**
     * A locked listener makes no requests; the screen locks it while it reloads the list.
     */
    public void setLocked(boolean locked) {
        mLocked = locked;
    }
}
