/*
 * Builds and shows a small top-right popup menu for a radio item with favorite and share actions.
 * The factory inflates the layout and wires each action to a caller callback that also dismisses
 * the dialog. show() positions the window before it appears, and updateState can later refresh the
 * favorite label on the same dialog.
 */
package ua.solletec.olltv.ui.common.view.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import ua.solletec.olltv.R

@SuppressWarnings("deprecation")
class RadioOptionsMenuDialog(context: Context) : SafeDialog(context, R.style.Theme_ApplicationDialogTheme) {

    interface ShareClickCallback {
        fun onShareClick()
    }

    interface FavoriteClickCallback {
        fun onFavClick()
    }

    /**
     * Needs the content view set by the factory first, otherwise findViewById yields null and the
     * cast throws.
     */
    fun updateState(isFavorite: Boolean) {
        val favTextView = findViewById(R.id.favorite_action) as TextView
        favTextView.setText(if (isFavorite) R.string.menu_remove_from_favorite else R.string.menu_add_to_favorite)
    }

    override fun show() {

        window!!.setBackgroundDrawable(ColorDrawable(0))
        val wmlp = window!!.attributes
        // With RIGHT gravity, x is the offset from the right edge, so the menu is inset from the
        // top-right corner by the two dimensions.
        wmlp.gravity = Gravity.TOP or Gravity.RIGHT

        wmlp.x = context.resources.getDimension(R.dimen.popup_menu_window_mr).toInt() //x position

        wmlp.y = context.resources.getDimension(R.dimen.popup_menu_window_mt).toInt() //y position
        // Clears just the dim flag and leaves the other flags unchanged, so the screen behind the
        // popup is not darkened.
        wmlp.flags = wmlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

        window!!.attributes = wmlp

        super.show()
    }

    companion object {

        fun createOptionsMenuPopup(context: Context, isAuthorized: Boolean, isFavorite: Boolean, favoriteClickCallback: FavoriteClickCallback, shareClickCallback: ShareClickCallback): RadioOptionsMenuDialog {
            val optionsMenuDialog = RadioOptionsMenuDialog(context)
            optionsMenuDialog.setCanceledOnTouchOutside(true)

            // Must come before setContentView, because Android rejects window feature requests
            // once content is added.
            optionsMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            optionsMenuDialog.setContentView(R.layout.radio_overflow_popup_menu)
            val favTextView = optionsMenuDialog.findViewById(R.id.favorite_action) as TextView
            favTextView.setText(if (isFavorite) R.string.menu_remove_from_favorite else R.string.menu_add_to_favorite)
            // Without authorization the item is greyed out and gets no click listener, so tapping
            // it does nothing.
            if (!isAuthorized) {
                favTextView.setTextColor(context.resources.getColor(R.color.inactive_menu_item_color))
            } else {
                favTextView.setOnClickListener {
                    favoriteClickCallback.onFavClick()
                    optionsMenuDialog.dismiss()
                }
            }
            val view1 = optionsMenuDialog.findViewById<View>(R.id.share_action)
            if (view1 != null) {
                view1.setOnClickListener {
                    shareClickCallback.onShareClick()
                    optionsMenuDialog.dismiss()
                }
            }

            return optionsMenuDialog
        }
    }
}
