/*
 * Wraps one inner fragment inside its own layout so a ViewPager page can swap what it shows
 * without replacing the page fragment. getInstance stores the inner fragment, the layout and the
 * frame id in plain fields; onAttach caches the activity's support FragmentManager, and
 * onCreateView inflates the layout and puts the inner fragment into the frame through that
 * manager. When the page is recreated, onSaveInstanceState has stored the frame id, the layout and
 * the inner fragment's class name, and onCreateView rebuilds the inner fragment from them.
 * reloadFragment and reloadFragmentWithBackTrace swap the inner fragment later, the second one on
 * the back stack.
 */
package ua.solletec.olltv.ui.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

import ua.solletec.olltv.ui.phone.activity.VLActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneGenresFragment;

/**
 * Common root fragment in order to support nested fragments for {@link android.support.v4.view.ViewPager}
 */
public class ViewPagerRootFragment extends Fragment {

    private static final String FRAME_KEY = "frameId";
    private static final String FRAGMENT_KEY = "className";
    private static final String LAYOUT_KEY = "layoutId";
    private static final String TAG = "RootFragment";

    private @LayoutRes int mLayout;
    private @IdRes int mFrame;
    private FragmentActivity mActivity;
    private FragmentManager mFragmentManager;
    private Fragment mFragment;

    /**
     * The three values are kept only in fields, not in an arguments Bundle, so after the system
     * recreates this fragment they come back only through onSaveInstanceState.
     */
    public static ViewPagerRootFragment getInstance(Fragment fragment, @LayoutRes int layout, @IdRes int frame) {
        ViewPagerRootFragment rootFragment = new ViewPagerRootFragment();
        rootFragment.mFragment = fragment;
        rootFragment.mLayout = layout;
        rootFragment.mFrame = frame;

        return rootFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; any other activity throws
        // ClassCastException here.
        mActivity = (FragmentActivity) activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null state means the system recreated this fragment through its no-argument
        // constructor, so the fields set by getInstance are gone and must be read back from the
        // keys written in onSaveInstanceState.
        if (savedInstanceState != null){
            mFrame = savedInstanceState.getInt(FRAME_KEY);
            mLayout = savedInstanceState.getInt(LAYOUT_KEY);
            try {
                // The class name comes from mFragment.getClass().getName(), so the inner fragment
                // class needs a public no-argument constructor; any reflection or cast failure is
                // only logged and the method carries on.
                Class<?> fragmentClass = Class.forName(savedInstanceState.getString(FRAGMENT_KEY));
                Constructor<?> cons = fragmentClass.getConstructor();
                mFragment = (Fragment) cons.newInstance();
                // The reflected instance serves here only as a type check before the activity's
                // instance replaces it; this needs the host to be VLActivityPhone, and a
                // ClassCastException is caught and logged by the handler below.
                if(mFragment instanceof VLPhoneGenresFragment){
                    // the genres fragment is built by the activity
                    VLActivityPhone activity = (VLActivityPhone) getActivity();
                    mFragment = activity.createGenresFragment();
                }
            } catch (Exception e) {
                Log.e(TAG, "onCreateView: ", e);
            }

        }
        View view = inflater.inflate(mLayout, container, false);

        // commit() only schedules the replace, so it runs after this view has been returned and
        // attached, when mFrame can be found in the view hierarchy.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(mFrame, mFragment);
        transaction.commit();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAME_KEY, mFrame);
        outState.putInt(LAYOUT_KEY, mLayout);
        // mFragment must be non-null here, because its class name is what onCreateView later uses
        // to rebuild it.
        outState.putString(FRAGMENT_KEY, mFragment.getClass().getName());
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * commitAllowingStateLoss lets this run even after the activity has saved its state. Before
     * onAttach mFragmentManager is null and nothing is committed, but mFragment is still replaced,
     * so the next onCreateView shows the new fragment.
     */
    public void reloadFragment(Fragment fragment) {
        mFragment = fragment;
        if (mFragmentManager != null) {
            mFragmentManager
                    .beginTransaction()
                    .replace(mFrame, mFragment)
                    .commitAllowingStateLoss();

            Log.d(TAG, mFragment.getClass().getName() + " : reloaded." + mFragment.getId());
        }
    }

    /**
     * Uses the manager that holds this root fragment, not the cached activity manager, and tags
     * the entry with the simple class name. For example, if two instances of class X are passed in
     * turn, the first is pushed with tag "X" and the second finds "X" already present, so nothing
     * is added, yet mFragment already points at the second instance.
     */
    public void reloadFragmentWithBackTrace(Fragment fragment){
        mFragment = fragment;
        FragmentManager fm = getFragmentManager();
        String tag = mFragment.getClass().getSimpleName();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null && fm.findFragmentByTag(tag) == null) {
                Log.d(TAG, "reloadFragmentWithBackTrace: add " + tag);
                ft
                    .replace(mFrame, mFragment, tag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            } else {
                Log.d(TAG, "reloadFragmentWithBackTrace: do NOT add " + tag);
            }
        }
    }

    /**
     * Returns the fragment given most recently, which may not be the one on screen if
     * reloadFragmentWithBackTrace skipped adding it.
     */
    public Fragment getInnerFragment() {
        return mFragment;
    }
}
