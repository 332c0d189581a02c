/*
 * Shows a congratulation screen with a background, two logos and a watch button, picking tablet or
 * phone image variants from a resource flag. onCreate applies the saved language, inflates the
 * layout, binds the views, starts loading the images and wires the button. The button opens the
 * tablet main screen or the phone TV screen. Below API 16 the background goes straight into the
 * background image view. From API 16 on it is decoded through a held Picasso target and set as the
 * scroll view's background.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.utils.LanguageController;

public class SamsungCongratulationActivity extends AppCompatActivity {

    private static final String TAG = SamsungCongratulationActivity.class
            .getCanonicalName();

    /**
     * Read in onCreate before loadImages and before the click listener is set, because both branch
     * on it.
     */
    private boolean isTablet;

    // Held here so the image library, which keeps targets only weakly, can still deliver the bitmap.
    private Target mBackgroundTarget;

    @InjectView(R.id.background)
    ImageView mBackground;

    @InjectView(R.id.oll_logo)
    ImageView mOLLLogo;

    @InjectView(R.id.samsung_logo)
    ImageView mSamsungLogo;

    @InjectView(R.id.samsung_watch)
    Button mWatch;

    /**
     * Optional, so it is null on layouts without a scroll view, and onBitmapLoaded checks for
     * that.
     */
    @InjectView(R.id.scroll)
    @Optional
    ScrollView mScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any change it makes to the resources is already in place
        // when the layout is inflated.
        final SharedPreferences sharedPreferences = getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        LanguageController.configureLanguage(sharedPreferences, getResources());
        setContentView(R.layout.samsung_fragment);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Must follow setContentView, since the injector finds the views in the inflated layout
        // and throws if a required one is missing.
        ButterKnife.inject(this);

        loadImages();

        mWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so pressing back from the opened screen
                // returns to it.
                startActivity(new Intent(SamsungCongratulationActivity.this,
                        isTablet? MainActivity.class : TVActivityPhone.class));
            }
        });

    }

    private void loadImages() {
        // Below API 16 the bitmap is loaded directly into the background image view, and the
        // scroll view is left untouched.
        if (Build.VERSION.SDK_INT < 16) {

            Picasso.with(this).load(isTablet?                     R.drawable.samsung_background :
                    R.drawable.samsung_background_phone).into(mBackground);
        } else {
            // In this branch the background image view gets nothing. The decoded bitmap is wrapped
            // in a BitmapDrawable and becomes the scroll view's background.
            Picasso.with(this).load(isTablet?
                    R.drawable.samsung_background :
                    R.drawable.samsung_background_phone).into(
                    mBackgroundTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso
                                .LoadedFrom from) {

                                // If the layout has no scroll view, the loaded bitmap is simply
                                // dropped.
                                if (mScrollView != null) {
                                    if (Build.VERSION.SDK_INT >= 16) {
                                        mScrollView.setBackgroundDrawable(
                                                new BitmapDrawable(getResources(), bitmap));
                                    }
                                }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed load is only logged, so the background stays empty.
                            Log.d(TAG, "onBitmapFailed: ");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Log.d(TAG, "onPrepareLoad: ");
                        }
                    });

        }
        // Both logos load on every API level, each choosing its tablet or phone drawable the same
        // way as the background.
        Picasso.with(this).load(isTablet ? R.drawable.oll_tv_logo :
                R.drawable.oll_tv_logo_phone).into(mOLLLogo);
        Picasso.with(this).load(isTablet ? R.drawable.samsung_logo :
                R.drawable.samsung_logo_phone).into(mSamsungLogo);
    }

}
