/*
 * Feeds a sticky-header list with search results of three kinds: channels, programs and videos.
 * getType classifies each position. getView uses that kind to pick a row builder and layout, and
 * getHeaderId turns it into 0, 1 or 2 so that rows of one kind sit under one header, whose text
 * getHeaderView picks. Channel and program rows read logo addresses and channel names from maps
 * held by the fragment, and every row loads its images with Picasso. The holder fields and type
 * are overwritten on each bind and describe only the last row built.
 */
package ua.solletec.olltv.ui.phone.adapters.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.search.SearchEntity;
import ua.solletec.olltv.ui.phone.fragments.search.SearchFragmentPhone;

public class PhoneSearchAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * These are the kind strings that getType returns and that every switch below matches on; they
     * are only compared, never displayed.
     */
    public static final String TYPE_CHANNELS = "type_channel";
    public static final String TYPE_PROGRAMS = "type_programs";
    public static final String TYPE_VIDEO = "type_video";

    /**
     * Positions index this list directly, so each per-position method expects 0 <= position <
     * getCount().
     */
    protected List<SearchEntity> items;
    protected String type;
    /**
     * Holds the last holder bound for its row kind and is replaced by every call of the matching
     * builder; these fields are scratch state, not per-row storage.
     */
    protected ProgramsViewHolder viewHolderPrograms;
    protected ChannelsViewHolder viewHolderChannels;
    protected VideosViewHolder viewHolderVideos;
    /**
     * Supplies the channel logo and channel name maps read by channel and program rows.
     */
    protected SearchFragmentPhone mFragment;
    protected HeaderViewHolder mHeaderViewHolder;

    public PhoneSearchAdapter(List<SearchEntity> items, SearchFragmentPhone fragmentPhone) {
        // filterItems always returns a list, empty when the input is null, so items is not null
        // after construction. A given list is filtered in place and kept, so the fragment's
        // positions and the pages it appends to that list reach the rows.
        this.items = filterItems(items);
        this.mFragment = fragmentPhone;
    }
    private static final String TAG = PhoneSearchAdapter.class.getSimpleName();

    // Keeps only video items (type 1-9) and TV items (type 12)
    private List<SearchEntity> filterItems(List<SearchEntity> unfilteredItems){
        List<SearchEntity> filteredItems = unfilteredItems != null ? unfilteredItems : new ArrayList<SearchEntity>();
        if(unfilteredItems!=null){
            // Iterates over a copy so that removing from the list being filtered does not break
            // the loop with a ConcurrentModificationException.
            for (SearchEntity item : new ArrayList<>(unfilteredItems)) {
                int typeId = Integer.valueOf(item.getTypeId());
                // Example: typeIds 5 and 12 are kept; 0, 10, 11 and 13 are dropped. remove(Object)
                // drops the first equal element, so an item listed twice is removed once on each
                // pass, leaving none.
                if(!((typeId>0 && typeId < 10) || typeId == 12)){
                    // Dropped items are removed from the given list itself, and logged.
                    filteredItems.remove(item);
                    Log.d(TAG, "filterItems() called with: filtered item = [" + item + "]");
                }
            }
        }
        return filteredItems;
    }

    @Override
    public Object getItem(int position) {
        return (items!=null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever earlier items are inserted or
        // removed.
        return position;
    }

    @Override
    public int getCount() {
        return (items!=null) ? items.size() : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same id share one sticky header, so each kind gets a single
        // header only while its rows are adjacent in the list.
        return getHeaderNameId(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled header view carries its holder in its tag. A new header view is inflated and
        // tagged so that later calls can reuse it.
        if (convertView != null) {
            mHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_phone_header, parent, false);
            mHeaderViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(mHeaderViewHolder);
        }
        // A position whose type is empty matches no case here, so the header keeps whatever text
        // the recycled view last had.
        switch (getType(position)){
            case TYPE_CHANNELS:
                mHeaderViewHolder.getHeader().setText(parent.getContext().getString(R.string.tv_channels_header));
                break;
            case TYPE_PROGRAMS:
                mHeaderViewHolder.getHeader().setText(parent.getContext().getString(R.string.tv_programs_header));
                break;
            case TYPE_VIDEO:
                mHeaderViewHolder.getHeader().setText(parent.getContext().getString(R.string.video_library_uppercase_header));
                break;
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Example: typeId 12 with a parent channel id goes to getProgramView. An empty type
        // matches no case, and the given convertView is returned unchanged.
        switch (getType(position)){
            case TYPE_CHANNELS:
                convertView = getChannelView(position, convertView, parent);
                break;
            case TYPE_PROGRAMS:
                convertView = getProgramView(position, convertView, parent);
                break;
            case TYPE_VIDEO:
                convertView = getVideoView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private long getHeaderNameId( int position){


        // Ids follow the order channels 0, programs 1, videos 2. An empty type falls through to 0
        // and so groups with the channel header.
        switch (getType(position)){
            case TYPE_CHANNELS:
                return 0;
            case TYPE_PROGRAMS:
                return 1;
            case TYPE_VIDEO:
                return 2;
        }

        return 0;
    }

    // Type 12 without a parent channel is a channel, with one it is a program
    public String getType(int position){
        int item = Integer.valueOf(items.get(position).getTypeId());
        String idPatent = items.get(position).getChannelItemId();
        // type is reset on every call, so any typeId outside 1-9 and 12 leaves it empty. Examples:
        // 3 gives TYPE_VIDEO, 12 with no parent gives TYPE_CHANNELS, and 11 gives the empty
        // string.
        type = "";
        if(item>0 && item<10){
            type = TYPE_VIDEO;
        }else if(item==12 && (idPatent==null)){
            type = TYPE_CHANNELS;
        }else if(item==12 ){
            type = TYPE_PROGRAMS;
        }

        return type;
    }

    public View getChannelView(int position, View currentView, ViewGroup parent){

        // Reuses the recycled view unless its tag is a program or video holder, because the list
        // may hand back a row that was built for another kind. Otherwise it inflates the channel
        // layout and stores the new holder as the view's tag.
        if (currentView != null && !(currentView.getTag() instanceof ProgramsViewHolder)
                && !(currentView.getTag() instanceof VideosViewHolder)) {
            viewHolderChannels = (ChannelsViewHolder) currentView.getTag();
        } else {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_of_search_tv_channels_phone, parent, false);
            viewHolderChannels = new ChannelsViewHolder(currentView);
            currentView.setTag(viewHolderChannels);
        }

        setChannelOnlineMark(position, viewHolderChannels, parent.getContext());
        // The logo is keyed by the item's own id, and String.valueOf turns a missing map entry
        // into the text null.
        String url = String.valueOf(mFragment.getChannelsLogoMap().get(items.get(position).getId()));
        Picasso.with(parent.getContext())
                .load(url)
                .into(viewHolderChannels.getChannelLogo());

        viewHolderChannels.getTopLineText().setText(items.get(position).getTitle());
        viewHolderChannels.getBottomLineText().setText(items.get(position).getTitle());
        return currentView;
    }

    public View getProgramView(int position, View currentView, ViewGroup parent){

        // Uses the same reuse rule as getChannelView, but here channel and video holders are the
        // ones rejected.
        if (currentView != null && !(currentView.getTag() instanceof ChannelsViewHolder)
                && !(currentView.getTag() instanceof VideosViewHolder)) {
            viewHolderPrograms = (ProgramsViewHolder) currentView.getTag();
        } else {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_of_search_tv_programs_phone, parent, false);
            viewHolderPrograms = new ProgramsViewHolder(currentView);
            currentView.setTag(viewHolderPrograms);
        }

        setProgramOnlineMark(position, viewHolderPrograms, parent.getContext());
        // Program rows take their channel name and logo from the parent channel, keyed by
        // channelItemId rather than by the item's id. A missing entry becomes the text null.
        String chName = String.valueOf(mFragment.getChannelsNameMap().get(items.get(position).getChannelItemId()));
        viewHolderPrograms.getChannelName().setText(chName);

        String urlLogo = String.valueOf(mFragment.getChannelsLogoMap().get(items.get(position).getChannelItemId()));
        Picasso.with(parent.getContext())
                .load(urlLogo)
                .into(viewHolderPrograms.getChannelLogo());

        viewHolderPrograms.getTopLineText().setText(items.get(position).getTitle());
        // The release date is shown exactly as the item returns it, with no formatting.
        viewHolderPrograms.getTime().setText(items.get(position).getReleaseDate());
        return currentView;
    }

    public View getVideoView(int position, View currentView, ViewGroup parent){

        // Uses the same reuse rule as the other builders, rejecting program and channel holders.
        if (currentView != null && !(currentView.getTag() instanceof ProgramsViewHolder)
                && !(currentView.getTag() instanceof ChannelsViewHolder)) {
            viewHolderVideos = (VideosViewHolder) currentView.getTag();
        } else {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_of_search_video_phone, parent, false);
            viewHolderVideos = new VideosViewHolder(currentView);
            currentView.setTag(viewHolderVideos);
        }
        Picasso.with(parent.getContext()).load(items.get(position).getImagePath())
                .into(viewHolderVideos.getPoster());
        viewHolderVideos.getPosterName().setText(items.get(position).getTitle());
        viewHolderVideos.getYear().setText(items.get(position).getVideoReleaseDate());
        viewHolderVideos.getCountry().setText(items.get(position).getCountry());
        viewHolderVideos.getGenre().setText(items.get(position).getGenre());

        // Each flag sets both its visible and its gone state, because a recycled holder keeps the
        // previous row's visibility. Example: a free item under parental protection keeps the grey
        // background and the lock but hides the trolley, while a free unprotected item hides all
        // three.
        if(items.get(position).isFree() && !items.get(position).isUnderParentalProtect()){
            viewHolderVideos.mBackground.setVisibility(View.GONE);
        }else {
            viewHolderVideos.mBackground.setVisibility(View.VISIBLE);
        }

        if(!items.get(position).isFree()){
            viewHolderVideos.mTrolley.setVisibility(View.VISIBLE);
        }else {
            viewHolderVideos.mTrolley.setVisibility(View.GONE);
        }

        if(items.get(position).isUnderParentalProtect()){
            viewHolderVideos.mLock.setVisibility(View.VISIBLE);
        }else {
            viewHolderVideos.mLock.setVisibility(View.GONE);
        }

        return currentView;
    }

    /**
     * Live (isLive() == 1) takes priority over DVR, so an item with both flags gets the green
     * mark, and an item with neither hides the mark. The visible branches set VISIBLE again
     * because the holder may come from a row whose mark was hidden.
     */
    private void setChannelOnlineMark(int position, ChannelsViewHolder holder, Context context){
        if(items.get(position).isLive() == 1){
            holder.getOnlineMark().setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(R.drawable.green_mark)
                    .into(holder.onlineMark);
        }else if(items.get(position).isDvr() == 1){
            holder.getOnlineMark().setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(R.drawable.red_mark)
                    .into(holder.onlineMark);
        }else {
            holder.getOnlineMark().setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rules as setChannelOnlineMark to a program holder's mark.
     */
    private void setProgramOnlineMark(int position, ProgramsViewHolder holder, Context context){
        if(items.get(position).isLive() == 1){
            holder.getOnlineMark().setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(R.drawable.green_mark)
                    .into(holder.onlineMark);
        }else if(items.get(position).isDvr() == 1){
            holder.getOnlineMark().setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(R.drawable.red_mark)
                    .into(holder.onlineMark);
        }else {
            holder.getOnlineMark().setVisibility(View.GONE);
        }
    }


    /**
     * ButterKnife.inject fills the annotated field through the generated injector in this package,
     * which is why the field is not private.
     */
    protected static class HeaderViewHolder {
        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @InjectView(R.id.header)
        protected TextView header;

        public TextView getHeader() {
            return header;
        }
    }

    /**
     * ButterKnife.inject fills every annotated field at construction. The lock, trolley and
     * background views have no getters, and getVideoView reads them directly.
     */
    public static class VideosViewHolder{
        @InjectView(R.id.poster) protected ImageView poster;
        @InjectView(R.id.poster_name) protected TextView posterName;
        @InjectView(R.id.year) protected TextView year;
        @InjectView(R.id.country) protected TextView country;
        @InjectView(R.id.genre) protected TextView genre;
        @InjectView(com.ukrainetv.app.R.id.lock) protected ImageView mLock;
        @InjectView(R.id.trolley) protected ImageView mTrolley;
        @InjectView(R.id.grey_background) protected ImageView mBackground;

        public VideosViewHolder(View currentView){
            ButterKnife.inject(this, currentView);
        }

        public ImageView getPoster() {
            return poster;
        }

        public TextView getPosterName() {
            return posterName;
        }

        public TextView getYear() {
            return year;
        }

        public TextView getCountry() {
            return country;
        }

        public TextView getGenre() {
            return genre;
        }
    }

    /**
     * The channel logo and online mark share their ids with ChannelsViewHolder but come from the
     * program row layout.
     */
    public static class ProgramsViewHolder {
        @InjectView(R.id.channel_logo) protected ImageView channelLogo;
        @InjectView(R.id.online_mark) protected ImageView onlineMark;
        @InjectView(R.id.top_line) protected TextView topLineText;
        @InjectView(R.id.program_time) protected TextView time;
        @InjectView(R.id.channel_name) protected TextView channelName;

        public ProgramsViewHolder(View currentView){
            ButterKnife.inject(this, currentView);
        }

        public ImageView getChannelLogo() {
            return channelLogo;
        }

        public ImageView getOnlineMark() {
            return onlineMark;
        }

        public TextView getTopLineText() {
            return topLineText;
        }

        public TextView getTime() {
            return time;
        }

        public TextView getChannelName() {
            return channelName;
        }
    }

    /**
     * getChannelView treats a recycled view as reusable when its tag is not one of the other two
     * row holder types.
     */
    public static class ChannelsViewHolder {
        @InjectView(R.id.channel_logo) protected ImageView channelLogo;
        @InjectView(R.id.online_mark) protected ImageView onlineMark;
        @InjectView(R.id.top_line) protected TextView topLineText;
        @InjectView(R.id.bottom_line) protected TextView bottomLineText;

        public ChannelsViewHolder(View currentView){
            ButterKnife.inject(this, currentView);
        }

        public ImageView getChannelLogo() {
            return channelLogo;
        }

        public ImageView getOnlineMark() {
            return onlineMark;
        }

        public TextView getTopLineText() {
            return topLineText;
        }

        public TextView getBottomLineText() {
            return bottomLineText;
        }
    }
}
