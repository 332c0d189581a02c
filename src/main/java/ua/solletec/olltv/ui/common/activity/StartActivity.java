/*
 * Entry screen that does its bookkeeping and then forwards at once to the real start screen.
 * onCreate creates the video library service and may bump a launch counter that feeds the rate
 * dialog. It then opens TvChannelsActivity or MainActivity on tablets, depending on the feature
 * manager, and TVActivityPhone on phones, before finishing itself. loadCollectionContent fetches a
 * collection asynchronously and stores its items in shared preferences through the current
 * activity.
 */
package ua.solletec.olltv.ui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.olltv.utils.SerialUtils;

public class StartActivity extends Activity {

    /**
     * Created in onCreate and used by loadCollectionContent's asynchronous request.
     */
    private VideoLibraryService vlService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        vlService = ServiceGenerator.createService(VideoLibraryService.class);
        if ("utw".equals("oll")) {
            loadCollectionContent("130349");
        }
        // The counter only moves when the feature manager wants the rate dialog and the user has
        // not cancelled it. For example, with RATE.KEY at 2 and CANCEL.KEY false, it becomes 3.
        if (AppFactory.getFeatureManager().needToShowRateDialog()) {
            SharedPreferences sharedPreferences = getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE).edit();
            final int countOfAppLaunching = sharedPreferences.getInt("RATE.KEY", 0);
            boolean cancel = sharedPreferences.getBoolean("CANCEL.KEY", false);
            if (!cancel) {
                // apply writes the new count asynchronously, so finish below does not wait for the
                // disk write.
                edit.putInt("RATE.KEY", countOfAppLaunching + 1).apply();
            }
        }
        if (isTablet) {
            if (AppFactory.getFeatureManager().startFromTvActivity()) {
                Intent intent = new Intent(this, TvChannelsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, TVActivityPhone.class);
            startActivity(intent);
        }
        // Finishing removes this screen from the back stack, so back from the started screen does
        // not land here.
        finish();
    }

    /**
     * The callback may arrive after this activity has finished. For that reason it saves through
     * OllTvApplication.getCurrentActivity rather than this, and skips saving when no activity is
     * current.
     */
    private void loadCollectionContent(String collectionId) {
        vlService.getCollectionContent(collectionId, new Callback<ItemsBlockEntity>() {
                    @Override
                    public void success(ItemsBlockEntity itemsBlockEntity, Response response) {
                        // Saves only when every level of the nested response is present and the
                        // item list is non-empty. An empty list leaves any earlier saved value in
                        // place.
                        if (itemsBlockEntity != null && itemsBlockEntity.getItems() != null && itemsBlockEntity.getItems().getItems() != null &&
                                !itemsBlockEntity.getItems().getItems().isEmpty()) {
                            List<ChannelVideoItemEntity> collectionContent = itemsBlockEntity.getItems().getItems();
                            if (OllTvApplication.getCurrentActivity() != null) {
                                SerialUtils.saveToSharedPref(OllTvApplication.getCurrentActivity(), "key_shared_tv1000", collectionContent);
                            }
                        }
                    }

                    // Failures are ignored, so nothing is saved and the stored list keeps its
                    // previous contents.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );
    }
}
