/*
 * Holds one channel as read from JSON by Gson: each field is filled from the key named in its
 * @SerializedName. Setters are private, so other code can only read the values. The channel
 * carries its list of ProgramEntity items and a subscription. Through EntityWithMenuTitle it
 * offers its name as the menu title.
 */
package ua.solletec.olltv.entities

import com.google.gson.annotations.SerializedName

class ChannelWithProgramEntity : EntityWithMenuTitle {

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("cover")
    var cover: String? = null
        private set

    @SerializedName("cover_small")
    var coverSmall: String? = null
        private set

    @SerializedName("icon")
    var icon: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    /**
     * The favourite flag arrives as a string, and isFavorite is true only for exactly "1", so
     * null, "0" or "true" all read as false.
     */
    @SerializedName("is_favorite")
    private var mIsFavorite: String? = null

    @SerializedName("item_id")
    var itemId: String? = null
        private set

    @SerializedName("program")
    var programEntities: List<ProgramEntity>? = null
        private set

    @SerializedName("poster")
    var poster: String? = null
        private set

    @SerializedName("subs")
    var mSubscription: SubscriptionEntity? = null
        private set

    val subscription: SubscriptionEntity?
        get() = mSubscription

    fun getIsFavorite(): String? = mIsFavorite

    val isFavorite: Boolean
        get() = "1" == mIsFavorite

    override val menuTitle: String?
        get() = name

    /**
     * Prints only name, cover, icon, id, favourite flag and item id; coverSmall, the program list,
     * poster and subscription are left out.
     */
    override fun toString(): String {
        return "ChannelWithProgramEntity{" +
                "mName='" + name + '\''.toString() +
                ", mCover='" + cover + '\''.toString() +
                ", mIcon='" + icon + '\''.toString() +
                ", mId='" + id + '\''.toString() +
                ", mIsFavorite='" + mIsFavorite + '\''.toString() +
                ", mItemId='" + itemId + '\''.toString() +
                '}'.toString()
    }
}
