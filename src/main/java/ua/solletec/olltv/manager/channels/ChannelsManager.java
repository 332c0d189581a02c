/*
 * Keeps one shared, serializable cache of the channel list and an index of it by channel id.
 * getChannels asks the channels service for all channels on each call; on success it rebuilds both
 * fields through setChannels and then hands the index to the listener, and on failure it logs and
 * calls the listener's onError. getChannelsMap reads the index last built, and restore lets a
 * saved instance replace the shared one. Until a load succeeds or a restore happens, the index is
 * null.
 */
package ua.solletec.olltv.manager.channels;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;

public class ChannelsManager implements Serializable{

    private static ChannelsManager instance = new ChannelsManager();
    private static final String TAG = ChannelsManager.class.getCanonicalName();

    /**
     * Stays null until setChannels runs, so callers of getChannelsMap must handle null before the
     * first successful load.
     */
    private TreeMap<String, ChannelVideoItemEntity> mChannelsMap;
    private List<ChannelVideoItemEntity> mChannels = new ArrayList<>();

    private ChannelsManager() {

    }

    public static ChannelsManager getInstance() {
        return instance;
    }

    /**
     * Builds a new map each time rather than clearing the old one, so a map a caller still holds
     * is not changed. Keys are String ids in natural string order, so "10" sorts before "9", and a
     * later channel with a repeated id replaces the earlier one.
     */
    private void setChannels(List<ChannelVideoItemEntity> channels) {
        this.mChannels = channels;
        mChannelsMap = new TreeMap<>();
        for(ChannelVideoItemEntity channel: mChannels){
            mChannelsMap.put(channel.getId(), channel);
        }
    }

    /**
     * Only an object that is a ChannelsManager replaces the shared instance; null or any other
     * type leaves the current one in place.
     */
    public static void restore(Serializable serializable){
        if(serializable instanceof  ChannelsManager){
            instance = (ChannelsManager) serializable;
        }
    }

    public TreeMap<String, ChannelVideoItemEntity> getChannelsMap() {
        return mChannelsMap;
    }

    public void getChannels(final DataListener<TreeMap<String, ChannelVideoItemEntity>> listener) {
        ChannelsService channelsService = ServiceGenerator.createService(ChannelsService.class);
        channelsService.getAllChannels(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> channels, Response response) {
                // Only the first group's items are kept; an empty answer gives no channels.
                ChannelsManager.this.setChannels(channels != null && !channels.isEmpty()
                        ? channels.get(0).getItems() : new ArrayList<ChannelVideoItemEntity>());
                // The listener gets the live map held by this manager, not a copy.
                listener.onDataLoaded(ChannelsManager.this.getChannelsMap());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "get channels error: " + error.getMessage());
                listener.onError();
            }
        });
    }

}
