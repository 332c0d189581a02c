package ua.solletec.olltv.cast;

/**
 * Something that plays either on the device or on the cast receiver.
 */
public interface CastProxy {

    /**
     * @param location 0 plays on the device, 1 on the cast receiver
     */
    void updatePlaybackLocation(int location);
}
