package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.custom_view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The poster slider at the top of the phone's video library. It sits in a RecyclerView row, so
 * it is detached and attached again as the list scrolls: it keeps its adapter (storeAdapter) and
 * the page shown (setCurrentPosition), and on attach puts both back, so the slider goes on from
 * the same poster instead of starting over empty.
 */
public class BannerViewPager extends ViewPager {

    private PagerAdapter mStoredAdapter;
    private int mCurrentPosition;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void storeAdapter(PagerAdapter adapter) {
        mStoredAdapter = adapter;
        setAdapter(adapter);
        setCurrentItem(mCurrentPosition, false);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStoredAdapter != null && getAdapter() != mStoredAdapter) {
            setAdapter(mStoredAdapter);
        }
        if (mStoredAdapter != null && getCurrentItem() != mCurrentPosition) {
            setCurrentItem(mCurrentPosition, false);
        }
    }
}
