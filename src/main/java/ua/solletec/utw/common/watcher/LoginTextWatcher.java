/*
 * Keeps an email field's clear button and error styling in step with its text as the user types.
 * Only onTextChanged does any work; the other two callbacks are empty.
 */
package ua.solletec.utw.common.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;

public class LoginTextWatcher implements TextWatcher {

    /**
     * All three views come from the constructor and must be non-null, since onTextChanged uses
     * each one.
     */
    EditText mEditText;
    ImageView mClearButton;
    View mError;

    public LoginTextWatcher(EditText editText, ImageView clearButton, RelativeLayout error) {
        mEditText = editText;
        mClearButton = clearButton;
        mError = error;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Padding is captured before setBackgroundResource so it can be restored after the
        // drawable replaces it.
        int pT = mEditText.getPaddingTop();
        int pB = mEditText.getPaddingBottom();
        int pR = mEditText.getPaddingRight();
        int pL = mEditText.getPaddingLeft();
        // Reads the field rather than s. Only non-empty text in a focused field hides the error
        // and shows the clear button. Empty text, or text set without focus, only hides the button
        // and leaves any error styling in place.
        if (!mEditText.getText().toString().equals("") && mEditText.isFocused()) {
            mClearButton.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mEditText.setBackgroundResource(R.drawable.login_correct);
            mEditText.setPadding(pL, pT, pR, pB);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
