/*
 * Music grid adapter built on the video/music grid. It inflates its own item layout with a holder
 * that adds a play button and an artist label, loads covers through Picasso with a music
 * placeholder, and shows the play button only for free items that are not under parental
 * protection. fillViewWithHolder stores the current holder in the inherited viewHolder field, and
 * loadPoster draws into whichever holder that field last received. getView then reads the holder
 * back from the view tag to set the artist.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.VideoMusicGridAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.interfaces.SwapAdapter;

public class MusicGridAdapter extends VideoMusicGridAdapter implements SwapAdapter, IAdapterForFloatingButtons {

    private boolean isTablet;

    /**
     * Calls super
     *
     * @see ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter
     */
    public MusicGridAdapter(String tag) {
        super(tag);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below holds because fillViewWithHolder tags every view it inflates with a
        // MusicViewHolder.
        View mView = super.getView(position, convertView, parent);
        MusicViewHolder holder = (MusicViewHolder)mView.getTag();
        // Every item must be a Music entity, or this cast throws ClassCastException.
        holder.getBandName().setText(((Music)getItem(position)).getArtist());
        isTablet = parent.getResources().getBoolean(R.bool.isTablet);
        return mView;
    }

    @Override
    protected void loadPoster(Context context, int position) {
        // The target is the holder last stored in the viewHolder field, not one looked up by
        // position. fit plus centerCrop scales the cover to fill the image view, cropping any
        // overflow.
        Picasso.with(context)
                .load(getElementSrc(mItems.get(position)))
                .placeholder(R.drawable.music_placeholder)
                .fit()
                .centerCrop()
                .into(viewHolder.mImage);
    }



    @Override
    protected void addPosterLogos(MainPagePosterListAdapter.NewPopularViewHolder viewHolder, MediaEntity mediaEntity) {
        super.addPosterLogos(viewHolder, mediaEntity);
        MusicViewHolder vh = (MusicViewHolder)viewHolder;
        if (vh.mPlayButton != null){
            vh.mPlayButton.setVisibility(View.GONE);
        }
        // Example: a free item without parental protection shows the button. A paid item, or a
        // protected free one, keeps the GONE state set just above.
        if (mediaEntity.isFree() && !mediaEntity.isUnderParentalProtect()){
            vh.mPlayButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.item_of_music_grid;
    }


    @Override
    public View fillViewWithHolder(View convertView, ViewGroup parent) {

        // Recycled views reuse their tagged holder. New views are inflated without attaching to
        // parent and are tagged, so later recycling finds the holder.
        if (convertView != null) {
            viewHolder = (MusicViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(getLayout(), parent, false);
            viewHolder = new MusicViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        return convertView;
    }


    /**
     * Adds the play button and band name to the base poster holder. The play button id comes from
     * the com.ukrainetv.app resources, the band name from ua.solletec.olltv.
     */
    protected static class MusicViewHolder extends MainPagePosterListAdapter.NewPopularViewHolder {

        @InjectView(com.ukrainetv.app.R.id.play_button)
        protected ImageView mPlayButton;
        @InjectView(R.id.band_name)
        protected TextView mBandName;

        public MusicViewHolder(View view) {
            super(view);
        }

        public ImageView getPlayButton() {
            return mPlayButton;
        }

        public TextView getBandName() {
            return mBandName;
        }

    }


}
