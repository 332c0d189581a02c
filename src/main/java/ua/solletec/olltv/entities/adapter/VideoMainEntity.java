/*
 * Describes one row of the video library main screen. Each row holds a sliding poster entity, a
 * category entity, flags for sliding, collection, premium, purchased, favourite and has-more, and
 * the pager or recycler adapter that renders it. Rows sort by orderNumber through compareTo.
 */
package ua.solletec.olltv.entities.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;

import ua.solletec.olltv.entities.ListVideoLibraryMainPostersEntity;
import ua.solletec.olltv.entities.VLCategoryEntity;

public class VideoMainEntity implements Comparable<VideoMainEntity> {

	private ListVideoLibraryMainPostersEntity slidingEntity;
	private VLCategoryEntity genreEntity;
	private boolean isSliding;
	private boolean isCollection;
	private boolean isPremium;
	private boolean isPurchased;
    private boolean isFavor;
	private int orderNumber;
    private boolean hasMore;
    private PagerAdapter pagerAdapter;
    private RecyclerView.Adapter rvAdapter;

    public ListVideoLibraryMainPostersEntity getSlidingEntity() {
		return slidingEntity;
	}

	public void setSlidingEntity(ListVideoLibraryMainPostersEntity slidingEntity) {
		this.slidingEntity = slidingEntity;
	}

	public VLCategoryEntity getGenreEntity() {
		return genreEntity;
	}

	/**
	 * Despite the plural name, this fills genreEntity, which getGenreEntity returns.
	 */
	public void setGenresEntity(VLCategoryEntity GenresEntity) {
		this.genreEntity = GenresEntity;
	}

	public PagerAdapter getFragmentPagerAdapter() {
		return pagerAdapter;
	}

    public void setFragmentPagerAdapter(PagerAdapter fragmentPagerAdapter) {
        this.pagerAdapter = fragmentPagerAdapter;
    }

    public RecyclerView.Adapter getRvAdapter() {
        return rvAdapter;
    }

    public void setRvAdapter(RecyclerView.Adapter rvAdapter) {
        this.rvAdapter = rvAdapter;
    }

    public boolean isSliding() {
		return isSliding;
	}

	public void setSliding(boolean isSliding) {
		this.isSliding = isSliding;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public boolean isPremium() {
		return isPremium;
	}

	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}

	public boolean isPurchased() {
		return isPurchased;
	}

	public void setPurchased(boolean isPurchased) {
		this.isPurchased = isPurchased;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	@Override
	public int compareTo(VideoMainEntity o) {
		// Subtraction gives ascending order, so 2 against 5 returns -3 and sorts first. This
		// relies on order numbers staying small, because values far apart, such as
		// Integer.MIN_VALUE against 1, overflow and flip the sign.
		return this.orderNumber - o.orderNumber;
	}

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setFavor(boolean favor) {
        isFavor = favor;
    }
}
