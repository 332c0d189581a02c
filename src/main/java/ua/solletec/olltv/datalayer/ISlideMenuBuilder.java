package ua.solletec.olltv.datalayer;

import android.content.Context;

import java.util.ArrayList;

import ua.solletec.olltv.entities.model.NavDrawerItem;

/**
 * Builds the side menu entries of one flavor.
 */
public interface ISlideMenuBuilder {

    ArrayList<NavDrawerItem> getSlideMenuItems(Context context);
}
