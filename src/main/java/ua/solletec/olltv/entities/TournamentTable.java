/*
 * Gson fills the row list from the answer's "items" array; the list is returned as it is, and is
 * null when the key is missing.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /getTournamentTable: the table rows, each naming its group.
 */
public class TournamentTable implements Serializable {

    @SerializedName("items")
    List<TournamentItem> mItems;

    public List<TournamentItem> getItems() {
        return mItems;
    }

    @Override
    public String toString() {
        return "TournamentTable{" +
               "mItems=" + mItems +
               '}';
    }
}
