/*
 * Base fragment that reads typed values from its argument Bundle, passes titles to the hosting
 * ActionBarActivity, and tracks whether its views exist. A flag is set when the layout inflater is
 * obtained or the view is created, and cleared in onDestroyView. viewsAreAvailable and
 * viewsAreDestroyed combine that flag with isAdded, so late callbacks can check before touching
 * views. It also declares callback interfaces that a host can implement for the search toolbar,
 * the top navigation items and the drawer toggle.
 */
package ua.solletec.olltv.ui.common.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

import ua.solletec.olltv.ui.common.activity.ActionBarActivity;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVFavoritesFragmentPhone;

public class CommonFragment extends Fragment {

    public static final String IS_FOOTBALL = "OLL.TV.IS_FOOTBALL";

    protected SharedPreferences getSharedPreferences() {
        // Every subclass uses the same private preferences file, so a key written by one fragment
        // can be read by all of them.
        return getContext().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
    }

    @Nullable
    protected String getStringParam(String paramName) {
        String value = null;
        Bundle args = getArguments();
        // Gives null when no arguments were set or the key is absent.
        if(args != null) value = args.getString(paramName);

        return value;
    }

    protected void cleanStringParam(String paramName) {
        Bundle args = getArguments();
        // Stores null under the key instead of removing it, so later getStringParam calls return
        // null. Does nothing when there are no arguments.
        if(args != null) args.putString(paramName, null);
    }

    protected boolean getBooleanParam(String paramName) {
        boolean value = false;
        Bundle args = getArguments();
        // Gives false both when arguments are missing and when the key is absent, because
        // Bundle.getBoolean defaults to false.
        if(args != null) value = args.getBoolean(paramName);

        return value;
    }

    @Nullable
    protected Object getSerializableParam(String paramName) {
        Object value = null;
        Bundle args = getArguments();
        if (args != null) value = args.getSerializable(paramName);

        return value;
    }

    protected int getIntParam(String paramName) {
        // -1 only marks missing arguments. If arguments exist but lack the key, Bundle.getInt
        // returns 0.
        int value = -1;
        Bundle args = getArguments();
        if(args != null) value = args.getInt(paramName);

        return value;
    }

    /**
     * Both overloads cast the host activity, so it must be an ActionBarActivity or a
     * ClassCastException is thrown.
     */
    protected void setNativeActionBarTitle(int titleId, boolean showBackToolbar) {
        ((ActionBarActivity) getActivity()).showBackToolbarWithSearch(titleId, showBackToolbar);
    }

    protected void setNativeActionBarTitle(String title, boolean showBackToolbar) {
        ((ActionBarActivity) getActivity()).showBackToolbarWithSearch(title, showBackToolbar);
    }

    /**
     * Kept separately because isAdded stays true after onDestroyView, while the fragment's views
     * are gone.
     */
    private boolean mViewsAreAvailable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewsAreAvailable = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // Runs right before every onCreateView, also for subclasses that skip super.onCreateView.
        mViewsAreAvailable = true;
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mViewsAreAvailable = false;
        super.onDestroyView();
        // Clears the injected view fields once the view is torn down. This is skipped for
        // TVFavoritesFragmentPhone and any subclass of it, because the check uses instanceof.
        if(!(this instanceof TVFavoritesFragmentPhone)) ButterKnife.reset(this);
    }

    public boolean viewsAreAvailable() {
        // Both conditions must hold: the fragment is attached, and its view has been created and
        // not yet destroyed.
        return isAdded() && mViewsAreAvailable;
    }

    public boolean viewsAreDestroyed() {
        return !isAdded() || !mViewsAreAvailable;
    }

    public interface SearchBehaviorConfigurator {
        void setIsShowingToolbarLogo(boolean isLogo);

        void setIsShowingContent(boolean isShowingContent);

        void configureActionBar();

        void showBackToolbarWithSearch(String title, boolean showBackButton);

        void setCustomTitle(String title);

        void setTitle(String title);
    }


    public interface TopNavItemsHolder {
        void hideAllNavItemsTop();

        void showAllNavItemsTop();

        void configureGenresMenu(List genresList);

        void hideTabItemsTop();

        void showTabItemsTop();

        void showToolbar();

        void hideToolbar();
    }

    public interface NavigationArrowHolder {
        void updateToggleToArrow();

        void updateToggleToHamburger();
    }
}
