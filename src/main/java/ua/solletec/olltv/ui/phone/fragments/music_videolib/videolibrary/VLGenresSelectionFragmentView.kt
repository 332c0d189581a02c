/*
 * Contract between fragment and presenter: the presenter reads the list and floating-buttons
 * manager here and reports taps through saveSelectedGenre.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary

import android.widget.ListView

import com.hannesdorfmann.mosby.mvp.MvpView

import ua.solletec.olltv.utils.FloatingButtonsManager

interface VLGenresSelectionFragmentView : MvpView{
    val listView: ListView
    val floatingButtonsManager: FloatingButtonsManager
    fun saveSelectedGenre(position: Int)
}
