/*
 * Mirrors activity callbacks so a component can follow its host's create, resume, pause, stop and
 * destroy sequence.
 */
package ua.solletec.olltv.ui.common.interfaces

import android.content.Context
import android.os.Bundle

interface ActivityLifecycle {

    fun onCreate(context: Context, savedInstanceState: Bundle?)

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
    
}
