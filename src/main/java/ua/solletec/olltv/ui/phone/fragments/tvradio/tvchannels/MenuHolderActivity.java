package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import java.util.List;

/**
 * A host activity that keeps the genres menu of one of its tabs and wires the fragment's genres
 * bar to it.
 */
public interface MenuHolderActivity {

    void setMenu(List list, int tab, GenresNavigationHolder fragment);
}
