package ua.solletec.olltv.ui.common.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Welcome screen that offers activation through login, or skipping straight to the main screen.
 */
public class SamsungWelcomeActivity extends ErrorHandlerActivity {

    private static final String TAG = SamsungWelcomeActivity.class.getCanonicalName();

    private boolean isTablet;

    // Held here so the image library, which keeps targets only weakly, can still deliver the bitmap.
    private Target mBackgroundTarget;

    @InjectView(R.id.background)
    ImageView mBackground;

    @InjectView(R.id.oll_logo)
    ImageView mOLLLogo;

    @InjectView(R.id.samsung_logo)
    ImageView mSamsungLogo;

    @InjectView(R.id.activate)
    Button mActivate;

    @InjectView(R.id.later)
    Button mLater;

    @InjectView(R.id.scroll)
    @Optional
    ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPreferences = getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        // Runs before setContentView, so the inflated text uses the configured language.
        LanguageController.configureLanguage(sharedPreferences, getResources());
        setContentView(R.layout.samsung_welcome_screen);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Locks landscape on tablets and portrait on phones, so it has to come after isTablet is
        // read.
        setRequestedOrientation(isTablet ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must follow setContentView; the buttons stay null until this call binds them.
        ButterKnife.inject(this);

        loadImages();

        // Runs after inject, because the listeners attach to the injected buttons.
        setClickListeners();
    }

    private void setClickListeners() {
        mActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginWizard(SamsungWelcomeActivity.this);
            }
        });

        mLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping does not finish this activity, so Back returns to the welcome screen.
                startActivity(new Intent(SamsungWelcomeActivity.this,
                        isTablet?MainActivity.class: TVActivityPhone.class));
            }
        });
    }

    /**
     * The passed activity serves only as the Intent's context; the launch itself goes through this
     * activity.
     */
    public void startLoginWizard(AppCompatActivity context){
        Intent intent = new Intent(context, OllLoginActivity.class);
        startActivity(intent);
    }

    private void loadImages() {
        // Below API 16 the background goes into the ImageView; from 16 on it becomes the scroll
        // view's background.
        if (Build.VERSION.SDK_INT < 16) {

            Picasso.with(this).load(isTablet?                     R.drawable.samsung_background :
                    R.drawable.samsung_background_phone).into(mBackground);
        } else {
            Picasso.with(this).load(isTablet?
            R.drawable.samsung_background :
                    R.drawable.samsung_background_phone).into(
                    mBackgroundTarget = new Target() {
                        // This callback is reached only from the API 16+ branch, which matches the
                        // annotation.
                        @TargetApi(16)
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso
                                .LoadedFrom from) {
                            // Layouts without a scroll view drop the loaded bitmap.
                            if (mScrollView != null) {
                                mScrollView.setBackgroundDrawable(new BitmapDrawable
                                        (getResources(), bitmap));
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Log.d(TAG, "onBitmapFailed: ");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Log.d(TAG, "onPrepareLoad: ");
                        }
                    });

        }
        Picasso.with(this).load(isTablet ? R.drawable.oll_tv_logo :
                R.drawable.oll_tv_logo_phone).into(mOLLLogo);
        Picasso.with(this).load(isTablet ? R.drawable.samsung_logo :
                R.drawable.samsung_logo_phone).into(mSamsungLogo);
    }
}
