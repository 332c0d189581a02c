package ua.solletec.olltv.ui.phone.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a phone content screen's tabs: one root fragment per tab, titled from the list
 * given in the same order.
 */
public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<String> mTabTitles;
    private final List<? extends Fragment> mFragments;

    public TabsFragmentPagerAdapter(FragmentManager fm, List<String> tabTitles, List<? extends Fragment> fragments) {
        super(fm);
        mTabTitles = tabTitles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTabTitles.size() ? mTabTitles.get(position) : null;
    }
}
