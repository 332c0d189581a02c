/*
 * Marks the football program model as allowing time jumps only when its content type is
 * OldFootballLive; everything else comes from the base model.
 */
package ua.solletec.olltv.player.model;

import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.player.ContentType;

public class OldFootballModel extends PlayerModel<TvProgram> {

    public OldFootballModel(TvProgram currentVideo, ContentType contentType) {
        super(currentVideo, contentType);
    }

    @Override
    public boolean timeJumpsAvailable() {
        return getCurrentItemContentType() == ContentType.OldFootballLive;
    }
}
