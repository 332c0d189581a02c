package ua.solletec.olltv.entities;

/**
 * A category of the TV schedule menu, built locally: the shown name and the category id sent to
 * /getCategoryPrograms.
 */
public class TvScheduleMenuEntity {

    private String mName;
    private String mId;

    public TvScheduleMenuEntity(String name, String id) {
        mName = name;
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }
}
