/*
 * Holds the cast device icon container and the device name label and shows or hides them together.
 * The constructor binds both fields through ButterKnife, which fills them by way of
 * CastIconsViewHolder$$ViewInjector, so both are set once construction returns. Showing the pair
 * also resizes the icon area on tablets; hiding only sets GONE and leaves any height set earlier
 * in place.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class CastIconsViewHolder {
    @InjectView(R.id.cast_device_icons)
    LinearLayout mCastDeviceIcon;
    @InjectView(R.id.cast_device_name)
    TextView mCastDeviceName;

    public CastIconsViewHolder(View source) {
        ButterKnife.inject(this, source);
    }

    public LinearLayout getCastDeviceIcon() {
        return mCastDeviceIcon;
    }

    public TextView getCastDeviceName() {
        return mCastDeviceName;
    }

    /**
     * Both views always share one visibility state. The height change runs only on the show path,
     * so, for example, on a tablet whose display is 1600 pixels tall the container is set to 1600
     * each time it is shown.
     */
    public void changeCastIconsVisibility(boolean isVisible) {
        if (isVisible) {
            mCastDeviceIcon.setVisibility(View.VISIBLE);
            mCastDeviceName.setVisibility(View.VISIBLE);
            changeCastIconHeight();
        } else {
            mCastDeviceIcon.setVisibility(View.GONE);
            mCastDeviceName.setVisibility(View.GONE);
        }
    }

    // On tablets the icon area is stretched to the full screen height
    private void changeCastIconHeight() {
        Resources resources = mCastDeviceIcon.getResources();
        boolean isTablet = resources.getBoolean(R.bool.isTablet);
        if (isTablet) {
            ViewGroup.LayoutParams params = mCastDeviceIcon.getLayoutParams();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // heightPixels is the current display height, so the value set here differs between
            // portrait and landscape and reflects the orientation at the moment of showing.
            params.height = metrics.heightPixels;
            // The params object was edited in place; passing it back through setLayoutParams makes
            // the view request a new layout with the new height.
            mCastDeviceIcon.setLayoutParams(params);
        }
    }
}
