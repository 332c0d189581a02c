/*
 * Shows one video item as a slide with a poster, a title and a "release date, genre" line, and
 * opens the item's card when tapped. The item travels as a serializable argument: newInstance
 * stores it, onCreate reads it back, and onCreateView fills the views from it. A tap first goes
 * through the parental-control check, and VideoLibraryCardActivity is started with the item's id
 * only when access is granted.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.utils.SocialButtonsController;

public class FragmentSlider extends Fragment {

    private static final String TAG = FragmentSlider.class.getSimpleName();

    /**
     * Argument key built from the simple class name, giving "FragmentSlider.description".
     */
    private static final String ARG_URL_ENTITY = TAG + ".description";

    private ChannelVideoItemEntity entity;

    @InjectView(R.id.ivSlider)
    ImageView ivPoster;

    @InjectView(R.id.tvTitle)
    TextView tvTitle;

    @InjectView(R.id.tvDescription)
    TextView tvDescription;

    @InjectView(R.id.rlSlider)
    RelativeLayout rlSlider;

    public static FragmentSlider newInstance(ChannelVideoItemEntity entity) {
        FragmentSlider fragment = new FragmentSlider();
        // With a null entity no arguments are set, so entity stays null and onCreateView leaves
        // the views unfilled and attaches no click listener.
        if (entity != null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_URL_ENTITY, entity);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading the item from the arguments rather than a constructor lets it come back when
            // the framework re-creates the fragment.
            entity = (ChannelVideoItemEntity) getArguments().getSerializable(ARG_URL_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_slider, container, false);
        // Injection must run before the fields below are touched, or they are still null.
        ButterKnife.inject(this, v);
        if (entity != null) {
            Picasso.with(getActivity())
                    .load(entity.getPoster())
                    .placeholder(R.drawable.slideshow_poster_placeholder)
                    .into(ivPoster);
            tvTitle.setText(entity.getTitle());
            // For release date "2015" and genre "Drama" this yields "2015, Drama"; a null part is
            // printed as "null" by string concatenation.
            String description = entity.getReleaseDate() + ", " + entity.getGenre();
            tvDescription.setText(description);
            rlSlider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is opened only from accessIsProvided; if access is not granted this
                    // listener does nothing more.
                    SocialButtonsController.checkIfUnderParentalControl(entity, getActivity(), new ParentalAccessCallback() {
                        @Override
                        public void accessIsProvided() {
                            Intent intent = new Intent(getActivity(), VideoLibraryCardActivity.class);
                            // The card activity receives the item's id under the extra key "ID".
                            intent.putExtra("ID", entity.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            });
        }

        return v;
    }

    public ChannelVideoItemEntity getEntity() {
        return entity;
    }
}
