/*
 * Shows a swipeable pager of poster images. onCreate reads the list of image sources and a start
 * index from the launching intent. It builds an adapter that makes one ScreenSlidePageFragment per
 * source, then moves to the start index. The intent key for the image list is reused as the
 * argument key for each page fragment.
 */
package ua.solletec.olltv.ui.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.ui.common.fragments.ScreenSlidePageFragment;

public class PosterSlidePagerActivity extends FragmentActivity {

    /**
     * Intent extra key for the page shown first; when the extra is missing, page 0 is shown.
     */
    public static final String sStartPosition = "PosterSlidePagerActivity.START_POSITION";

    @InjectView(R.id.pager)
    ViewPager pager;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    List<String> mImgSrcs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_slide_pager_activity);
        ButterKnife.inject(this);
        mPager = (ViewPager) findViewById(R.id.pager);

        // The extra must hold a serializable list of strings. If it is absent, the list is null
        // and the adapter reports zero pages.
        mImgSrcs = (List<String>) getIntent().getSerializableExtra("ScreenSlidePageFragment.IMG_SRC");
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), mImgSrcs);
        mPager.setAdapter(mPagerAdapter);
        int mStartPosition = getIntent().getIntExtra(sStartPosition, 0);
        mPager.setCurrentItem(mStartPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the application each time it comes back to the foreground.
        OllTvApplication.setCurrentActivity(this);
    }

    /**
     * Creates pages on demand in getItem, and each page receives only its own image source.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        List<String> imgSrcs;

        public ScreenSlidePagerAdapter(FragmentManager fm, List<String> imgSrcs) {
            super(fm);
            this.imgSrcs = imgSrcs;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("ScreenSlidePageFragment.IMG_SRC", imgSrcs.get(position));
            Fragment fragment = new ScreenSlidePageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return imgSrcs ==null ? 0 : imgSrcs.size();
        }
    }
}
