/*
 * Builds the navigation drawer entries for the running device. It pairs titles and icons from two
 * resource arrays at the same index with the activity each entry opens. A boolean resource selects
 * five tablet entries or four phone entries, and both sets leave out indices 3 and 4.
 */
package ua.solletec.olltv.datalayer;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.NavDrawerItem;
import ua.solletec.olltv.ui.phone.activity.NewVlActivityPhone2;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.ui.tablet.activity.SettingsActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.olltv.ui.tablet.activity.VideoLibraryActivityTablet;

public class UTWSlideMenuBuilder implements ISlideMenuBuilder {
    @Override
    public ArrayList<NavDrawerItem> getSlideMenuItems(Context context) {
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        // Only indices up to 6 are read, but the title array still needs seven entries, or the
        // lookup at index 6 throws.
        String[] navMenuTitles = context.getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray navMenuIcons = context.getResources().obtainTypedArray(R.array.nav_drawer_icons);

        if (context.getResources().getBoolean(R.bool.isTablet)) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), MainActivity.class));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), TvChannelsActivity.class));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), VideoLibraryActivityTablet.class));
            // Because 3 and 4 are skipped, radio sits fourth in the list but reads title 5 and
            // icon 5.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1), RadioActivity.class));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1), SettingsActivity.class));
        } else {
            // Phones also drop index 0, so the first phone entry is title 1 with icon 1.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), TVActivityPhone.class));
            // The phone video library entry opens a different activity class from the one used by
            // the other phone builders.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), NewVlActivityPhone2.class));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1), RadioActivityPhone.class));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1), ua.solletec.olltv.ui.phone.activity.SettingsActivity.class));
        }

        // Recycle the typed array
        navMenuIcons.recycle();
        return navDrawerItems;
    }
}
