/*
 * Shows genres as rows of a ListView. The row at checkedPosition is marked activated, and a lock
 * icon appears for genres under parental protection. Rows are recycled: a row is inflated only
 * when no convertView is passed, and its ViewHolder is kept in the view's tag so later calls skip
 * the child lookups. The favourite and submenu icons are always hidden.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import java.util.ArrayList

import ua.solletec.olltv.R
import ua.solletec.olltv.entities.GenreEntity
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons

class GenresSelectionAdapter(
    var mGenres: ArrayList<GenreEntity>,
    var checkedPosition: Int
) : BaseAdapter(), IAdapterForFloatingButtons {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(R.layout.item_phone_genre_selection, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            // This cast relies on every inflated row getting its ViewHolder tag a few lines above.
            viewHolder = convertView.tag as ViewHolder
        }
        // Every property is set again on each call because a recycled row still shows whatever
        // state its previous genre left.
        viewHolder.text.text = mGenres[position].title
        // The checked look comes from the activated state in the layout. For example, with
        // checkedPosition 2, only row 2 has its text and check icon activated.
        viewHolder.text.isActivated = position == checkedPosition
        viewHolder.fav.visibility = View.GONE
        viewHolder.check.isActivated = position == checkedPosition
        viewHolder.subMenu.visibility = View.GONE
        // The lock icon marks genres hidden behind parental control
        viewHolder.lock.visibility =
            if (mGenres[position].isUnderParentalProtect) View.VISIBLE else View.GONE

        return view
    }

    override fun getItem(position: Int): Any = mGenres[position]

    /**
     * Every row reports id 0, so ids cannot tell genres apart.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = mGenres.size

    class ViewHolder(itemView: View) {
        var text: TextView = itemView.findViewById(R.id.text)
        var fav: ImageView = itemView.findViewById(R.id.fav)
        var check: ImageView = itemView.findViewById(R.id.icon_check)
        var subMenu: ImageView = itemView.findViewById(R.id.icon_submenu)
        var lock: ImageView = itemView.findViewById(R.id.lock)
    }
}
