/*
 * Carries the query values for one API request as plain string fields. Most addX methods store
 * their value through the matching setter and return this, so calls chain as in
 * ApiUtils.getBuilder. The getters then hand the values to the parameters of the service
 * interfaces. Nothing is validated, and stored fields read back as null until set.
 */
package ua.solletec.olltv.datalayer;

@SuppressWarnings("UnusedDeclaration")
public class GeneralRequestBuilder {

    /**
     * One field per query parameter. Reusing a builder keeps earlier values, and later add or set
     * calls overwrite them.
     */
    private String mMac, mSerialNumber, mDeviceType, mDeviceModel, mVer, mComponent, mLang, mType, mGenre, mStart, mListNames, id, mChannelId,
            mOnlyNextThree, mCategory, mBorderId, mDirection, mItemId, mAfterDays, mWithMenu, mBuildVersion, mManufacture;

    public void setType(String Type) {
        this.mType = Type;
    }

    public String getWithMenu() {
        return mWithMenu;
    }

    public void setWithMenu(String withMenu) {
        this.mWithMenu = withMenu;
    }

    /**
     * Each addX stores its value through the setter of the same field, so changing a setter also
     * changes the matching add call.
     */
    public GeneralRequestBuilder addMac(String mac) {
        setMac(mac);
        return this;
    }

    public GeneralRequestBuilder addSerialNumber(String mac) {
        setSerialNumber(mac);
        return this;
    }

    public GeneralRequestBuilder addDeviceType(String mac) {
        setDeviceType(mac);
        return this;
    }

    public GeneralRequestBuilder addDeviceModel(String mac) {
        setDeviceModel(mac);
        return this;
    }

    public GeneralRequestBuilder addVer(String mac) {
        setVer(mac);
        return this;
    }

    public GeneralRequestBuilder addBuildVersion(String mBuildVersion) {
        setBuildVersion(mBuildVersion);
        return this;
    }

    public GeneralRequestBuilder addManufacture(String mManufacture) {
        setManufacture(mManufacture);
        return this;
    }

    public GeneralRequestBuilder addChannelId(String mac) {
        setChannelId(mac);
        return this;
    }

    /**
     * ApiUtils.getBuilder sets this to "android" for every builder it creates.
     */
    public GeneralRequestBuilder addComponent(String mac) {
        setComponent(mac);
        return this;
    }

    public GeneralRequestBuilder addLang(String mac) {
        setLang(mac);
        return this;
    }

    public GeneralRequestBuilder addType(String type) {
        setType(type);
        return this;
    }

    public GeneralRequestBuilder addWithMenu(String withMenu) {
        setWithMenu(withMenu);
        return this;
    }

    public GeneralRequestBuilder addGenre(String genre) {
        setGenre(genre);
        return this;
    }

    public GeneralRequestBuilder addStart(String start) {
        setStart(start);
        return this;
    }

    public GeneralRequestBuilder addListNames(String listNames) {
        setListNames(listNames);
        return this;
    }

    /**
     * Fills the id field, which has no m prefix, unlike the other fields.
     */
    public GeneralRequestBuilder addId(String id) {
        setId(id);
        return this;
    }

    public GeneralRequestBuilder addOnlyNextThree(String onlyNextThree) {
        setOnlyNextThree(onlyNextThree);
        return this;
    }

    public GeneralRequestBuilder addCategory(String category) {
        setCategory(category);
        return this;
    }

    public GeneralRequestBuilder addBorderId(String borderId) {
        setBorderId(borderId);
        return this;
    }

    public GeneralRequestBuilder addDirection(String direction) {
        setDirection(direction);
        return this;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public String getComponent() {
        return mComponent;
    }

    public void setComponent(String component) {
        this.mComponent = component;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        this.mLang = lang;
    }

    /**
     * Always returns an empty string; the value stored by setMac or addMac is not read here.
     */
    public String getMac() {
        return "";
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public String getVer() {
        return mVer;
    }

    public void setVer(String ver) {
        this.mVer = ver;
    }

    public String getType() {
        return mType;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String genre) {
        this.mGenre = genre;
    }

    /**
     * Supplies the value that ApiService.getVideoLibrary sends as the start query through its from
     * parameter.
     */
    public String getStart() {
        return mStart;
    }

    public void setStart(String start) {
        this.mStart = start;
    }

    public void setListNames(String listNames) {
        this.mListNames = listNames;
    }

    public String getListNames() {
        return mListNames;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Kept as a string to match the String onlyNextThree parameter of ApiService.getRadio.
     */
    public String getOnlyNextThree() {
        return mOnlyNextThree;
    }

    public void setOnlyNextThree(String onlyNextThree) {
        this.mOnlyNextThree = onlyNextThree;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * borderId and direction go with category into ApiService.getCategoryPrograms.
     */
    public String getBorderId() {
        return mBorderId;
    }

    public void setBorderId(String borderId) {
        this.mBorderId = borderId;
    }

    public String getDirection() {
        return mDirection;
    }

    public void setDirection(String direction) {
        this.mDirection = direction;
    }

    /**
     * Fills the item_id query of ApiService.getChannelWithProgram.
     */
    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    public String getAfterDays() {
        return mAfterDays;
    }

    /**
     * Assigns the field directly instead of going through setItemId; the stored result is the
     * same.
     */
    public GeneralRequestBuilder addItemId(String id) {
        mItemId = id;
        return this;
    }

    /**
     * No setter exists for mAfterDays, so this method is the only way to give it a value.
     */
    public GeneralRequestBuilder addAfterDays(String s) {
        mAfterDays = s;
        return this;
    }

    public void setBuildVersion(String mBuildVersion) {
        this.mBuildVersion = mBuildVersion;
    }

    public String getBuildVersion() {
        return mBuildVersion;
    }

    public String getManufacture() {
        return mManufacture;
    }

    public void setManufacture(String mManufacture) {
        this.mManufacture = mManufacture;
    }
}
