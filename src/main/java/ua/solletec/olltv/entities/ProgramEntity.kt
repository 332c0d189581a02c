/*
 * Holds one broadcast slot from a channel's schedule, parsed from JSON by Gson. Private raw fields
 * sit behind the overrides from MediaEntityWithDate. Start and stop stay as text until asked for,
 * then become Dates through a shared formatter plus the offset from DateUtils.
 */
package ua.solletec.olltv.entities

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import ua.solletec.olltv.utils.DateUtils

class ProgramEntity : MediaEntityWithDate() {

    @SerializedName("programm_id")
    var programId: String? = null
        private set

    @SerializedName("description")
    private var mDescription: String? = null

    @SerializedName("id_item")
    var mIdItem: String? = null
        private set

    @SerializedName("dvr")
    private var mDvr: Int? = null

    @SerializedName("name")
    private var mName: String? = null

    @SerializedName("start")
    var start: String? = null

    @SerializedName("stop")
    var stop: String? = null

    @SerializedName("now")
    var mNow: Int? = null

    /**
     * The "kk" pattern reads hours as 1–24, so midnight is written as 24 rather than 00.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")

    override fun getDescription(): String? = mDescription

    /**
     * Returns the inherited mId, not programId, which is a separate value read from "programm_id".
     */
    override fun getId(): String? = mId

    /**
     * True only when dvr is exactly 1; null or any other number gives false.
     */
    override fun isDvr(): Boolean = mDvr == 1

    override fun getName(): String? = mName

    @Throws(ParseException::class)
    override fun getStartDate(): Date? {
        if (start == null) {
            return null
        }
        val mGMTOffset = DateUtils.getGsmOfset()
        val timeInMillis = sdf.parse(start).time + mGMTOffset
        return Date(timeInMillis)
    }

    @Throws(ParseException::class)
    override fun getStopDate(): Date? {
        if (stop == null) {
            return null
        }
        val mGMTOffset = DateUtils.getGsmOfset()
        val timeInMillis = sdf.parse(stop).time + mGMTOffset
        return Date(timeInMillis)
    }

    override fun getNow(): Int? = mNow

    val idItem: String?
        get() = mIdItem

    /**
     * Leaves out mNow but includes isUnderParentalProtect from the superclass.
     */
    override fun toString(): String {
        return "ProgramEntity{" +
                "mDescription='" + mDescription + '\''.toString() +
                ", mDvr='" + mDvr + '\''.toString() +
                ", mIdItem='" + mIdItem + '\''.toString() +
                ", mName='" + mName + '\''.toString() +
                ", mProgrammId='" + programId + '\''.toString() +
                ", mStart='" + start + '\''.toString() +
                ", mStop='" + stop + '\''.toString() +
                ", mIsUnderParentalProtect='" + isUnderParentalProtect + '\''.toString() +
                '}'.toString()
    }
}
