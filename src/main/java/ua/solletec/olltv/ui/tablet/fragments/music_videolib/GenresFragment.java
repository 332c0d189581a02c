/*
 * Abstract tablet grid for one genre of a category. onCreateView reads the genre, category id and
 * type arguments, takes the adapter from the subclass, and starts the first load through swapData,
 * which passes each page request to the subclass's downloadVideos. The genres button toggles the
 * activity's side menu and is shown only for the "category" type when the activity has a genres
 * menu and a non-empty genre list. Endless scrolling calls swapData with the loaded item count as
 * the next start.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;
import ua.solletec.olltv.ui.tablet.fragments.GridContentFragment;

public abstract class GenresFragment extends GridContentFragment {
	private static final String TAG = GenresFragment.class.getSimpleName();

	protected boolean mHasMore;

	public GenresFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		Log.i(TAG, "onCreateView");

        // mGenreId has to be set before swapData, because getCurrentCategoryId returns it.
        mGenreId = getStringParam("GridContentFragment.Genre");

		mId = getStringParam("GridContentFragment.CATEGORY_ID");
		mType = getStringParam("GridContentFragment.Type");

		mGenresButton.setOnClickListener(mGenresButtonListener);

		// The adapter is set before swapData starts the first load.
		adapter = getAdapter();
		mNetworkManager = NetworkManager.getFromContext(getActivity());
		swapData(null);

		setGenreName();

		return view;
	}

	@Override
	protected String getCurrentCategoryId() {
		return mGenreId;
	}

	/**
	 * Paging is wired only when a subclass calls this.
	 */
	protected void setGridScrollListener() {
		mGrid.setOnScrollListener(mScrollListener);
	}

	protected abstract MainPageListAdapter getAdapter();

	private View.OnClickListener mGenresButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

            VideoContentActivity activity = (VideoContentActivity) getActivity();

			if (activity.isMenuShowing())
				activity.showContent();
			else
				activity.showMenu();

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate");
	}

	private EndlessScrollListener mScrollListener = new EndlessScrollListener(false) {

		@Override
		public boolean onLoadMoreDown(int page, int totalItemsCount) {
			Log.i(GenresFragment.TAG, "Load more data, totalItemsCount " + totalItemsCount);
			swapData(Integer.toString(totalItemsCount));
			return true;
		}

	};

	@Override
	protected void updateVisibility() {
		super.updateVisibility();

        VideoContentActivity activity = (VideoContentActivity) getActivity();


        // Without an attached activity the button keeps its current visibility.
        if(activity != null) {
            // All four checks must pass: a genres menu, a non-null and non-empty genre list, and
            // the type "category". Any other type hides the button even when genres exist.
            if (activity.getGenresMenu() != null && activity.getGenres() != null && activity.getGenres().size() != 0 && "category".equals(mType)) {
                mGenresButton.setVisibility(View.VISIBLE);
            } else {
                mGenresButton.setVisibility(View.GONE);
            }
        }

		mGenreName.setVisibility(View.VISIBLE);
	}

	public void setGenreName() {
		String genresName = getStringParam("GridContentFragment.GenresTitle");
		// With no title argument, the label and mCurrentCategoryTitle keep their earlier values.
		if (genresName != null) {
			mGenreName.setText(genresName);
			mCurrentCategoryTitle = genresName;
		}
	}

	@Override
	protected void swapData(String start) {
		// For this fixed category id, the floating buttons switch to series handling before the
		// load.
		if ("20".equals(mId)) {
			mFloatingButtonsManager.setContentType(ContentType.Series);
		}
		Log.i(TAG, " ID = " + mId);
		// start passes through unchanged: null for the first load and the loaded item count for
		// later pages.
		downloadVideos(start);
	}

	protected abstract void downloadVideos(String start);

}
