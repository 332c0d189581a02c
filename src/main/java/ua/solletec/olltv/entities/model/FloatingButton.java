/*
 * Holds the integer ids for one floating button in its selected, selected-with-title and
 * unselected looks. It also holds the ImageView and TextView it drives and a criterion-selected
 * flag. The ids come from a constructor or setters, and the views are attached later through
 * setImageView and setTitleView.
 */
package ua.solletec.olltv.entities.model;

import android.widget.ImageView;
import android.widget.TextView;

public class FloatingButton
{
    private int mSelectedButtonWithTitleId;
    private int mButtonId;
    private int mSelectedButtonId;
    /**
     * Both views stay null until their setters are called, so callers must attach them before
     * using them.
     */
    private ImageView mImageView;
    private TextView mTitleView;
    private int mButtonUnselectId;
    /**
     * Defaults to false; it changes only through setIsCriterionSelected.
     */
    private boolean mIsCriterionSelected;

    public FloatingButton(int selectedButtonWithTitleId, int buttonId, int selectedButtonId, int buttonUnselectId) {
        mSelectedButtonWithTitleId = selectedButtonWithTitleId;
        mButtonId = buttonId;
        mSelectedButtonId = selectedButtonId;
        mButtonUnselectId = buttonUnselectId;
    }

    public FloatingButton(int height, int width, int selectedButtonWithTitleId, int buttonId, int selectedButtonId) {
        // height and width are discarded, and the unselect id is set to 0.
        this(selectedButtonWithTitleId, buttonId,selectedButtonId,0);
    }

    /**
     * Leaves every id at 0, both views null and the flag false, so callers fill the fields through
     * setters.
     */
    public FloatingButton() {
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(ImageView imageView) {
        this.mImageView = imageView;
    }

    public boolean isCriterionSelected() {
        return mIsCriterionSelected;
    }

    public void setIsCriterionSelected(boolean isCriterionSelected) {
        this.mIsCriterionSelected = isCriterionSelected;
    }

    public int getSelectTitle() {
        // Returns the selected-with-title id, the same value set by setSelectedButtonWithTitleId.
        return mSelectedButtonWithTitleId;
    }

    public void setSelectedButtonWithTitleId(int selectedButtonWithTitleId) {
        mSelectedButtonWithTitleId = selectedButtonWithTitleId;
    }

    public int getButtonId() {
        return mButtonId;
    }

    public void setButtonId(int buttonId) {
        mButtonId = buttonId;
    }

    public int getSelectedButtonId() {
        return mSelectedButtonId;
    }

    public void setSelectedButtonId(int selectedButtonId) {
        mSelectedButtonId = selectedButtonId;
    }

    public int getUnselectTitle() {
        // Returns mButtonUnselectId, the value set by setButtonUnselectId or 0 from the
        // five-argument constructor.
        return mButtonUnselectId;
    }

    public void setButtonUnselectId(int buttonUnselectId) {
        mButtonUnselectId = buttonUnselectId;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitleView(TextView titleView) {
        this.mTitleView = titleView;
    }
}
