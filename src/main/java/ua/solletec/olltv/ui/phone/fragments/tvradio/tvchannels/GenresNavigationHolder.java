package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.view.View;

/**
 * A fragment with a genres bar on top: the host shows it, sets its title and decides what a tap
 * on it opens.
 */
public interface GenresNavigationHolder {

    void setGenresTitle(String title);

    void setGenresClickListener(View.OnClickListener listener);

    void setGenresVisible();
}
