package ua.solletec.olltv.ui.tablet.adapters.search;

/**
 * Click on a search result, reported by its adapter position.
 */
public interface ISearchClickListener {

    void onClick(int position);
}
