/*
 * Scales the picture in a TextureView so it keeps the source video's aspect ratio, either
 * letterboxed (WIDE_SCREEN) or cropped to fill the view (FULL_SCREEN). Three things trigger a
 * recompute: the video size from onVideoSizeChanged, the mode from setScaleType and the view size
 * from onSizeChanged. Each recompute builds a scale matrix about the view centre and applies it
 * with setTransform. An XML attribute and setAlwaysFullscreen decide whether width and height are
 * swapped when the device orientation and the view's shape disagree.
 */
package ua.solletec.olltv.player.screen.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import ua.solletec.olltv.R;

public class PlayerTextureView extends TextureView {

    private boolean mChangeableOrientation = false;
    private String TAG = PlayerTextureView.class.getSimpleName();
    private float mVideoWidth;
    private float mVideoHeight;
    private ScaleType mScaleType = ScaleType.WIDE_SCREEN;
    private boolean isAlwaysFullscreen;

    public PlayerTextureView(Context context) {
        super(context);
    }

    public PlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public PlayerTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(context, attrs);
    }

    /**
     * Reads the attribute at index 0 of the PlayerTextureView styleable into
     * mChangeableOrientation, defaulting to false. The TypedArray is recycled in finally, so it is
     * released even if reading throws.
     */
    private void readAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerTextureView, 0, 0);
        try {
            mChangeableOrientation = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Both dimensions start at 0, so any transform computed before the first call uses a video
     * ratio of 0/0 (NaN).
     */
    public void onVideoSizeChanged(float videoWidth, float videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        transformScreen();
    }

    public enum ScaleType {
        WIDE_SCREEN,
        FULL_SCREEN
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        transformScreen();
    }

    /**
     * Only stores the flag. It takes effect at the next transform, which is triggered by a size,
     * video size or scale type change.
     */
    public void setAlwaysFullscreen(boolean fullscreen){
        isAlwaysFullscreen = fullscreen;
    }

    private void transformScreen() {
        transformScreen(getWidth(), getHeight());
    }

    /**
     * Counts completed transforms and is used only to tag log output.
     */
    int mCallCount = 0;

    private void transformScreen(final int w, final int h) {
        Log.d(TAG + " " + mCallCount, "transformScreen() called with: w = [" + w + "], h = [" + h + "]");
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        float width = w;
        float height = h;
        // Switch scale orientation if portrait is set but width > height or vice versa
        if (((isPortrait && mChangeableOrientation && width > height) || (!isPortrait && height > width)) && isAlwaysFullscreen) {
            float tmp = width;
            width = height;
            height = tmp;
        }
        // TextureView stretches the frame over the whole view, so scaling one axis by the ratio of
        // the two ratios restores the video's proportions.
        float videoRatio = mVideoWidth / mVideoHeight;
        float screenRatio = width / height;
        float scaleX = 1;
        float scaleY = 1;

        // Scaling about the centre keeps the picture centred, so any bars or cropped margins are
        // split evenly. The pivot uses the possibly swapped width and height.
        final int pivotX = (int) (width / 2);
        final int pivotY = (int) (height / 2);

        Log.d(TAG,"screen ratio: " + screenRatio +
                        " video ratio: " + videoRatio +
                        " width: " + width +
                        " height: " + height +
                        " is portrait: " + isPortrait
        );
        Log.d(TAG, "pivotX: " + pivotX + " pivotY: " + pivotY);

        switch (mScaleType) {
            case WIDE_SCREEN:
                Log.d(TAG, "transformScreen: WIDE_SCREEN ");
                // Letterbox: the axis on which the view is relatively longer is shrunk. A
                // 1920x1080 view (ratio 1.78) showing a 4:3 video (ratio 1.33) gives scaleX = 1.33
                // / 1.78 ≈ 0.75, leaving bars on the left and right.
                if (screenRatio > videoRatio) {
                    scaleX = videoRatio / screenRatio;
                    scaleY = 1;
                } else {
                    scaleX = 1;
                    scaleY = screenRatio / videoRatio;
                }
                break;
            case FULL_SCREEN:
                Log.d(TAG, "transformScreen: FULL_SCREEN ");
                // falls through to the default scaling
            default:
                Log.d(TAG, "transformScreen: DEFAULT ");
                // Crop to fill: the opposite axis is enlarged. The same 1920x1080 view with a 4:3
                // video gives scaleY = 1.78 / 1.33 ≈ 1.33, so the top and bottom fall outside the
                // view.
                if (screenRatio > videoRatio) {
                    scaleX = 1;
                    scaleY = screenRatio / videoRatio;
                } else {
                    scaleX = videoRatio / screenRatio;
                    scaleY = 1;
                }
                break;
        }
        Log.d(TAG,"NEW params pivotX: " + pivotX +
                        " pivotY: " + pivotY +
                        " scaleX: " + scaleX +
                        " scaleY: " + scaleY
        );
        Matrix mat = new Matrix();
        mat.setScale(scaleX, scaleY, pivotX, pivotY);
        setTransform(mat);
        // Requests a redraw so the new transform is shown.
        invalidate();
        mCallCount++;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG + " " + mCallCount, "onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
        // Recomputes with the new w and h so the scale follows rotation and layout changes.
        transformScreen(w,h);
    }
}
