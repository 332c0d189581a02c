/*
 * Lets floating-button code read adapter items by position and request a refresh.
 */
package ua.solletec.olltv.ui.common.interfaces

interface IAdapterForFloatingButtons {

    fun getItem(position: Int): Any

    fun notifyDataSetChanged()
}
