/*
 * Describes a TV program tied to a channel, extending MediaEntity with channel name and id, live
 * and DVR flags, episode and ownership flags, a start date and extra ids. Callers fill it through
 * setters. idForDetails picks the id a details request uses, and mergeDetails copies fields back
 * from the loaded MediaEntityDetails.
 */
package ua.solletec.olltv.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Data object that represents tv program
 */
public class TvProgram extends MediaEntity implements Serializable {
    private String channelId;
    private boolean mIsDVR;
    private boolean mIsLive;
    private String mChannelName;
    private boolean mIsEpisode;
    private boolean mIsOwn;
    private String mIdItem;
    private Date mStartDate;
    private String mProgramId;

    public TvProgram(){}

    public TvProgram(String id) {
        super(id);
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public boolean isDvr() {
        return mIsDVR;
    }

    public void setIsDVR(boolean isDVR) {
        mIsDVR = isDVR;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    public boolean isEpisode() {
        return mIsEpisode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isOwn() {
        return mIsOwn;
    }

    public void setIsOwn(boolean mIsOwn) {
        this.mIsOwn = mIsOwn;
    }

    public String getIdItem() {
        return mIdItem;
    }

    public void setIdItem(String mIdItem) {
        this.mIdItem = mIdItem;
    }

    /**
     * Return id for getting deatails
     * this can be program id if this is tv_dvr
     * id of channel if this is tv_live
     */
    @Override
    public String idForDetails() {
        // Only the DVR flag decides here. A DVR program uses its own id from MediaEntity, and
        // anything else, live or not, uses the channel id, which stays null until setChannelId is
        // called.
        return isDvr() ? getId() : getChannelId();
    }

    @Override
    public String toString() {
        return getTitle();
    }

    @Override
    public void mergeDetails(MediaEntityDetails details) {
        // The parent merge runs first. After it, the details title becomes the channel name only
        // for live details, and otherwise the existing channel name is kept.
        super.mergeDetails(details);
        if(details.isLive()){
            mChannelName = details.getTitle();
        }
        // The episode flag is overwritten on every merge, including back to false, and it has no
        // setter, so this merge is its only source.
        mIsEpisode = details.isEpisode();
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public Date getStartDate(){
        return mStartDate;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setProgramId(String mProgramId) {
        this.mProgramId = mProgramId;
    }
}
