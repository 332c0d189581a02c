/*
 * Carries one channel, or a program on a channel, found by a TV channel search. It is filled field
 * by field through setters rather than mapped from JSON, and read back through matching getters.
 * Channel and program data share one object, so a channel-only result can leave the program fields
 * null. Nothing is derived: every getter returns exactly what was last set, and unset fields keep
 * their Java defaults of null, 0 or false.
 */
package ua.solletec.olltv.entities.search;

import java.util.Date;

import ua.solletec.olltv.entities.SubscriptionEntity;

/**
 * Represents a found TV channel and/or program on current TV channel
 * after TV channels search request
 */
public class SearchResultTVChannelsEntity {
    private String channelId;
    private String programId;
    private String channelName;
    private String programName;
    private String channelLogo;
    private boolean isUnderParentalProtect;
    /**
     * The live, archive and own-channel markers stay as ints as supplied rather than booleans, so
     * callers decide which values mean yes.
     */
    private int isLive;
    private int isDvr;
    private int isOwn;
    /**
     * startTime and startDate are independent, and setting one never updates the other. Code that
     * fills this object must set both if both will be read.
     */
    private String startTime;
    private Date startDate;
    /**
     * Kept by reference: setSubscription stores the given object and getSubscription returns that
     * same object.
     */
    private SubscriptionEntity subscription;
    private boolean isFavourite;
    private boolean isFree;

    public String getChannelId() {
        return channelId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsDvr() {
        return isDvr;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public String getStartTime() {
        return startTime;
    }

/*
setters
 */

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsDvr(int isDvr) {
        this.isDvr = isDvr;
    }

    public void setIsOwn(int isOwn) {
        this.isOwn = isOwn;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isUnderParentalProtect() {
        return isUnderParentalProtect;
    }

    public void setIsUnderParentalProtect(boolean underParentalProtect) {
        isUnderParentalProtect = underParentalProtect;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSubscription(SubscriptionEntity subscriptionEntity) {
        this.subscription = subscriptionEntity;
    }

    public SubscriptionEntity getSubscription() {
        return subscription;
    }
}
