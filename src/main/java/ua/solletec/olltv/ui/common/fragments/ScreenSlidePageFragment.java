/*
 * Shows one full-size poster page. It takes the image URL from its arguments under sImgSrc and has
 * Picasso load it into the injected ImageView.
 */
package ua.solletec.olltv.ui.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;

public class ScreenSlidePageFragment extends CommonFragment {

    public static final String sImgSrc = "ScreenSlidePageFragment.IMG_SRC";

    @InjectView(R.id.poster) ImageView poster;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called so the base class sets its views-available flag. Its return value is ignored in
        // favour of the inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_video_card_poster_full, container, false);
        // Must run before the image load, because poster stays null until injection.
        ButterKnife.inject(this,rootView);

        String imgSrc = getStringParam(sImgSrc);
        Picasso.with(getActivity()).load(imgSrc).into(poster);

        return rootView;
    }

}
