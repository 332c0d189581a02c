/*
 * Stand-in for header-decor (ca.barrenechea.widget.recyclerview.decoration), written from this
 * app's calls: what a RecyclerView adapter gives StickyHeaderDecoration. Items with the same
 * header id, next to each other, share one header.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * The header the item at this position falls under, or StickyHeaderDecoration.NO_HEADER_ID.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
