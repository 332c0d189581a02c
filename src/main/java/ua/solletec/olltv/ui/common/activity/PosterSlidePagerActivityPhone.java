/*
 * Phone variant that behaves like PosterSlidePagerActivity and adds nothing to its setup.
 */
package ua.solletec.olltv.ui.common.activity;

import android.os.Bundle;

public class PosterSlidePagerActivityPhone extends PosterSlidePagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
