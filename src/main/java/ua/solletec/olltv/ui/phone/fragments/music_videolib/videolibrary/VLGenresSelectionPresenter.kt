/*
 * Wires up the genre list. It builds an adapter over the given genres with the initially checked
 * position and sets it on the view's ListView. Taps are forwarded to the view's saveSelectedGenre,
 * and long presses go to a floating-buttons listener. Each view access uses a safe call, so with
 * no attached view nothing is set.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import java.util.ArrayList

import ua.solletec.olltv.datalayer.ApiParamsHolder
import ua.solletec.olltv.entities.GenreEntity
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener

class VLGenresSelectionPresenter : MvpBasePresenter<VLGenresSelectionFragmentView>() {

    fun initGenresList(genres: ArrayList<GenreEntity>, selectedPosition: Int) {
        val adapter =
            GenresSelectionAdapter(
                genres,
                selectedPosition
            )
        view?.listView?.adapter = adapter
        view?.listView?.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The qualified this is needed because the listener's own view parameter
                    // shadows the presenter's view.
                    this@VLGenresSelectionPresenter.view?.saveSelectedGenre(
                        position
                    )
                }
            }


        // The authorization status is read once here. A later change reaches the long-click
        // listener only if initGenresList runs again.
        val isAuth: Boolean =
            ApiParamsHolder.getHolder().authorizationStatus
        view?.listView?.onItemLongClickListener =
            FloatingButtonsLongClickListener(
                adapter,
                false,
                isAuth,
                false,
                ContentType.Movie,
                view?.floatingButtonsManager
            )
    }
}
