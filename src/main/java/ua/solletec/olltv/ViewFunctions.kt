/*
 * Extension helpers for Android views: afterMeasured runs a block once, after the view first lays
 * out with a nonzero size, and the visibility helpers map a Boolean to VISIBLE or GONE/INVISIBLE,
 * doing nothing when the view is null.
 */
package ua.solletec.olltv

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

fun <T: View> T.afterMeasured(f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes with a zero width or height are ignored, so the listener stays
            // registered until a real size exists.
            if (measuredWidth > 0 && measuredHeight > 0) {
                // removeOnGlobalLayoutListener exists only from API 16; older devices need the
                // older method name.
                if (Build.VERSION.SDK_INT >= 16) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                f()
            }
        }
    })
}

fun <T: View?> T.setVisibleOrGone(visible:Boolean){
    this?.visibility = if(visible) View.VISIBLE else View.GONE
}

/**
 * Lets Java callers pass a possibly null view as an ordinary argument.
 */
@JvmName("setViewVisibleOrGone")
fun setVisibleOrGone(view: View?, visible: Boolean) = view.setVisibleOrGone(visible)

fun <T: View?> T.setVisibleOrInvisible(visible:Boolean){
    this?.visibility = if(visible) View.VISIBLE else View.INVISIBLE
}

fun View.isVisible():Boolean{
    return visibility == View.VISIBLE
}
