/*
 * Groups channel video items and optional genres under a titled, typed category.
 */
package ua.solletec.olltv.entities

data class VLCategoryEntity (
    var title: String,
    var id: String,
    var type: String,
    var items: List<ChannelVideoItemEntity>,
    var genres: ArrayList<GenreEntity>?
)
