package ua.solletec.olltv.miniplayer

/**
 * Shows and hides the loading state of a mini player. The player's buffering listener drives it
 * while a stream loads or stalls.
 */
interface ILoaderController {

    fun showLoader()

    fun hideLoader()
}
