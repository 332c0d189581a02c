/*
 * Shows the genre list as a Mosby MVP fragment. Once its view exists, it asks the presenter to
 * build the list, and the presenter calls saveSelectedGenre back when a row is tapped. A tap first
 * passes a parental-control check. Only when access is granted is the position stored, handed to
 * the parent fragment, and the fragment popped from the back stack. The callback defines only
 * accessIsProvided, so nothing here changes the selection otherwise.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.hannesdorfmann.mosby.mvp.MvpFragment

import java.util.ArrayList

import ua.solletec.olltv.R
import ua.solletec.olltv.entities.GenreEntity
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLOtherFragment
import ua.solletec.olltv.utils.FloatingButtonsManager
import ua.solletec.olltv.utils.SocialButtonsController

class VLGenresSelectionFragment(
    var mGenres: ArrayList<GenreEntity>,
    var mSelectedPosition: Int,
    var parentFragment: NewVLOtherFragment,
    var floatingButtonManager: FloatingButtonsManager
) : MvpFragment<VLGenresSelectionFragmentView, VLGenresSelectionPresenter>(),
    VLGenresSelectionFragmentView {

    override fun createPresenter(): VLGenresSelectionPresenter = VLGenresSelectionPresenter()

    /**
     * The view!! means this must only be read while the fragment's view exists. The presenter
     * reads it from onViewCreated.
     */
    override val listView: ListView
        get() = view!!.findViewById(R.id.genres_list)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater?.inflate(R.layout.genre_selection_layout, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, where the Mosby base attaches this view to the
        // presenter. The presenter reaches its view only through safe calls, so an earlier call
        // would leave the list without an adapter.
        presenter.initGenresList(
            mGenres,
            mSelectedPosition
        )
    }

    // The selection is applied only once parental access is granted
    override fun saveSelectedGenre(position: Int) {
        // The position indexes the same mGenres list that the adapter shows, so the tapped row and
        // the checked genre match.
        SocialButtonsController.checkIfUnderParentalControl(mGenres[position],
            activity,
            object : ParentalAccessCallback {
                override fun accessIsProvided() {
                    mSelectedPosition = position
                    closeFragment()
                }
            })
    }

    fun closeFragment() {
        // The parent gets the position before this fragment is popped. popBackStackImmediate runs
        // the pop synchronously.
        notifyParentFragment()
        fragmentManager!!.popBackStackImmediate()
    }

    fun notifyParentFragment() {
        parentFragment.setSelectedPosition(mSelectedPosition)
    }

    override val floatingButtonsManager: FloatingButtonsManager
        get() = floatingButtonManager
}
