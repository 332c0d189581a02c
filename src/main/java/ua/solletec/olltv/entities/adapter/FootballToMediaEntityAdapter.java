/*
 * Holds a FootballMatch given at construction and, through getEntity, returns a newly created
 * MediaEntity on each call.
 */
package ua.solletec.olltv.entities.adapter;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.football.FootballMatch;

public class FootballToMediaEntityAdapter {

    private FootballMatch mFootballMatch;

    public FootballToMediaEntityAdapter(FootballMatch footballMatch){
        mFootballMatch = footballMatch;
    }

    public MediaEntity getEntity(){
        MediaEntity entity = new MediaEntity();
        return entity;
    }
}
