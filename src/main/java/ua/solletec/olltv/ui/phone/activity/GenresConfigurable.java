package ua.solletec.olltv.ui.phone.activity;

import java.util.List;

/**
 * A host activity whose genres menu a fragment can fill with its own entries.
 */
public interface GenresConfigurable {

    void configureGenresMenu(List menuList);
}
