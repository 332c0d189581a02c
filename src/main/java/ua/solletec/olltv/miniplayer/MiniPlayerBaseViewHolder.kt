/*
 * Finds the mini player's widgets once in an inflated root view and keeps them, so the view
 * classes reach them without repeated lookups.
 */
package ua.solletec.olltv.miniplayer

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import ua.solletec.olltv.R
import ua.solletec.olltv.player.screen.widget.PlayerTextureView

class MiniPlayerBaseViewHolder(rootView: View) {
    val root: View = rootView
    /**
     * Every lookup runs during construction; if an ID is absent from rootView, the cast of the
     * null result throws, so rootView must contain each listed ID.
     */
    val textureView: PlayerTextureView = rootView.findViewById(R.id.mini_player_texture_view) as PlayerTextureView
    val title: TextView = rootView.findViewById(R.id.playbar_bottom_title) as TextView
    val playPause: ImageButton = rootView.findViewById(R.id.play_pause) as ImageButton
    val timeElapsed: TextView = rootView.findViewById(R.id.current_time) as TextView
    val timeTotal: TextView = rootView.findViewById(R.id.total_time) as TextView
    val fullScreen: ImageView = rootView.findViewById(R.id.mini_player_fullscreen) as ImageView
    var progressBar: ProgressBar = root.findViewById(R.id.progress_bar) as ProgressBar
    val progressContainer: View = rootView.findViewById(R.id.progress_container)
    val playerShader: View = rootView.findViewById(R.id.player_shader) as View
}
