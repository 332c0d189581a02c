/*
 * Feeds a vertical RecyclerView of video-library rows: an item whose isSliding is true becomes a
 * banner slider row, and any other item becomes a genre row holding its own horizontal
 * RecyclerView driven by that item's adapter. While binding genre rows, the adapter keeps
 * recyclerViews keyed by genre id, so saveSubListState can capture each row's scroll state. For
 * the slider, onCreateViewHolder hands the first sliding item's pager adapter to the
 * BannerViewPager. A page-change listener restarts a Timer whose task advances the pager one page
 * on the UI thread, first after 3 seconds and then every 4 seconds.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.VLCategoryEntity;
import ua.solletec.olltv.entities.adapter.VideoMainEntity;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.custom_view.BannerViewPager;
import ua.solletec.olltv.utils.LanguageController;

public class MainVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_LIST = 0;
    private final int TYPE_SLIDER = 1;
    /**
     * Timer timings in milliseconds: the first automatic slide comes 3000 ms after startTimer, and
     * each later one 4000 ms after the previous.
     */
    private final int NEXT_SLIDE_PERIOD = 4000;
    private final int START_SLIDE_DELAY = 3000;
    private List<VideoMainEntity> mainItems;
    private Timer timer;
    /**
     * Set by the ViewHolderSlider constructor, so it stays null until a slider row has been
     * created and then holds the pager of the most recently created slider holder.
     */
    private BannerViewPager pager;
    private FragmentActivity activity;
    /**
     * Genre id mapped to the horizontal RecyclerView currently showing that genre; it only holds
     * rows that have been bound.
     */
    private Map<String, RecyclerView> recyclerViews;
    private IOnSeeAllClickListener onSeeAllClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Replaced by each saveSubListState call and null before the first one.
     */
    Map<String, Parcelable> states;

    public MainVideoAdapter(List<VideoMainEntity> mainItems, FragmentActivity activity, IOnSeeAllClickListener listener) {
        this.mainItems = mainItems;
        this.activity = activity;
        onSeeAllClickListener = listener;
        // Stable ids come from getItemId, which returns the position, so an id stays tied to an
        // item only while the list order is unchanged.
        setHasStableIds(true);
        recyclerViews = new HashMap<>();
    }

    public Map<String, RecyclerView> getRecyclerViews() {
        return recyclerViews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LanguageController.configureLanguage(activity.getSharedPreferences("UTW.TV.PREFS.FILE",
                Context.MODE_PRIVATE), activity.getResources());
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_LIST:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_horiz, parent, false);

                holder = new ViewHolderList(v);
                break;
            case TYPE_SLIDER:

                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_horiz, parent, false);
                holder = new ViewHolderSlider(header);
                // Only the first sliding item's pager adapter is stored on the pager, because the
                // loop breaks after it.
                for (int i = 0; i < mainItems.size(); i++) {
                    if (mainItems.get(i).isSliding()) {
                        getPager().storeAdapter(mainItems.get(i).getFragmentPagerAdapter());
                        break;
                    }
                }
                break;

        }

        return holder;
    }


    /**
     * Walks every non-sliding item and, when its genre id has a registered RecyclerView, saves
     * that row's LayoutManager state under the id; rows that were never bound get no entry. Each
     * call builds a fresh map.
     */
    public Map<String, Parcelable> saveSubListState() {
        states = new HashMap<>();
        for (int i = 0; i < mainItems.size(); i++) {
            if (!mainItems.get(i).isSliding()) {
                String key;
                key = mainItems.get(i).getGenreEntity().getId();
                if (recyclerViews.get(key) != null) {
                    states.put(key, recyclerViews.get(key).getLayoutManager().onSaveInstanceState());
                }
            }
        }
        return states;
    }

    public Map<String, Parcelable> getStates() {
        return states;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final VideoMainEntity mainItem = getItem(position);
        if (mainItem.isSliding()) {
            // Removes the listener from an earlier bind first, so rebinding the slider does not
            // stack listeners that would each restart the timer.
            if (pageChangeListener != null) {
                getPager().removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Any page change, whether made by hand or by the timer, records the new
                    // position and cancels and restarts the timer, so the next automatic slide
                    // always waits the full 3000 ms delay again.
                    getPager().setCurrentPosition(i);
                    cancelTimer();
                    startTimer();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            getPager().addOnPageChangeListener(pageChangeListener);
        } else {

            // Only the last row shows the bottom margin; this must be set both ways because the
            // holder may be recycled from another position.
            if (getItemCount() - 1 == position) {
                ((ViewHolderList) holder).llBottomMargin.setVisibility(View.VISIBLE);
            }
            else {
                ((ViewHolderList) holder).llBottomMargin.setVisibility(View.GONE);
            }
            ((ViewHolderList) holder).llRoot.setVisibility(View.VISIBLE);
            // Each bind gives the row a new horizontal LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            ((ViewHolderList) holder).recyclerView.setLayoutManager(linearLayoutManager);

            // Removing through the values view drops the entry whose value is this recycled
            // RecyclerView, so an old genre id no longer points at a view that now shows a
            // different genre; the put then maps the new id.
            recyclerViews.values().remove(((ViewHolderList) holder).recyclerView);
            recyclerViews.put(mainItem.getGenreEntity().getId(), ((ViewHolderList) holder).recyclerView);

            ((ViewHolderList) holder).recyclerView.setAdapter(mainItem.getRvAdapter());

            ((ViewHolderList) holder).tvGenreTitle.setText(mainItem.getGenreEntity().getTitle());

            // The separator is hidden under the last row and shown under every other row.
            if (position == getItemCount() - 1) {
                ((ViewHolderList) holder).llSeparator.setVisibility(View.GONE);
            } else {
                ((ViewHolderList) holder).llSeparator.setVisibility(View.VISIBLE);
            }

            // See-all and its arrow appear only when the genre has at least 10 items: 9 items
            // hides them, and 10 shows them.
            if (mainItem.getGenreEntity().getItems().size() < 10) {
                ((ViewHolderList) holder).ivArrow.setVisibility(View.GONE);
                ((ViewHolderList) holder).tvSeeAll.setVisibility(View.GONE);
            } else {
                ((ViewHolderList) holder).ivArrow.setVisibility(View.VISIBLE);
                ((ViewHolderList) holder).tvSeeAll.setVisibility(View.VISIBLE);
            }

            ((ViewHolderList) holder).tvSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSeeAllClickListener != null) {
                        // The row adapter is cast to CollectionAdapter for collections and to
                        // FilmAdapter otherwise, so any other adapter type here would throw a
                        // ClassCastException on click.
                        if (mainItem.isCollection()) {
                            onSeeAllClickListener.onSeeAllClick(((CollectionAdapter) mainItem.getRvAdapter()).getAllEntities(),
                                    mainItem.getGenreEntity(), mainItem.isCollection(), mainItem.isHasMore());
                        } else {
                            onSeeAllClickListener.onSeeAllClick(((FilmAdapter) mainItem.getRvAdapter()).getAllEntities(),
                                    mainItem.getGenreEntity(), mainItem.isCollection(), mainItem.isHasMore());
                        }
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mainItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return !mainItems.get(position).isSliding() ? TYPE_LIST : TYPE_SLIDER;
    }

    private VideoMainEntity getItem(int position) {
        return mainItems.get(position);
    }

    private class ViewHolderSlider extends RecyclerView.ViewHolder {
        ViewHolderSlider(View header) {
            super(header);
            pager = (BannerViewPager) header.findViewById(R.id.pager);
        }
    }

    public class ViewHolderList extends RecyclerView.ViewHolder {
        @InjectView(R.id.rvHoriz)
        RecyclerView recyclerView;
        @InjectView(R.id.tvGenreTitle)
        TextView tvGenreTitle;
        @InjectView(R.id.llSeparator)
        LinearLayout llSeparator;
        @InjectView(R.id.llGenreBlock)
        LinearLayout llRoot;
        @InjectView(R.id.tvSeeAll)
        public TextView tvSeeAll;
        @InjectView(R.id.ivArrow)
        public ImageView ivArrow;
        @InjectView(R.id.llBottomMargin)
        LinearLayout llBottomMargin;

        ViewHolderList(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }

        public RecyclerView getRecyclerView() {
            return this.recyclerView;
        }
    }

    /**
     * Reuses an existing Timer and adds a new repeating task to it; only cancelTimer removes tasks
     * already scheduled.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        SliderTimerTask sliderTimerTask = new SliderTimerTask();
        timer.schedule(sliderTimerTask, START_SLIDE_DELAY, NEXT_SLIDE_PERIOD);
    }

    /**
     * Timer.cancel discards every scheduled task, and a cancelled Timer cannot take new tasks, so
     * the field is nulled to make the next startTimer build a new one.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class SliderTimerTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so the page change is
            // posted to the activity's UI thread and moves one page forward with smooth scrolling.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getPager() != null) {
                            getPager().setCurrentItem(getPager().getCurrentItem() + 1, true);
                        }
                    }
                });
            }
        }
    }

    public List<VideoMainEntity> getMainItems() {
        return mainItems;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setMainItems(List<VideoMainEntity> mainItems) {
        this.mainItems = mainItems;
    }

    private BannerViewPager getPager() {
        return pager;
    }

    public interface IOnSeeAllClickListener {
        void onSeeAllClick(List<ChannelVideoItemEntity> list, VLCategoryEntity genre, boolean isCollection, boolean hasMore);
    }
}
