/*
 * Shows a channel's genre name and description, both taken from intent extras, under a toolbar
 * titled from a string resource whose navigation button closes the activity.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;

public class TVChannelDescriptionActivity extends AppCompatActivity {

	private static final String TAG = TVChannelDescriptionActivity.class.getSimpleName();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("21280", "onCreate: ");
		setContentView(R.layout.phone_channel_description);
		// Injection must follow setContentView, because the views are looked up in the inflated
		// layout.
		ButterKnife.inject(this);
		mToolbar.setTitle(getResources()
				.getString(R.string.menu_about_channel));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("21280", "finish onClick: ");
				finish();
			}
		});
		mToolbar.setNavigationIcon(R.drawable.home_icon);
		// Runs after injection, since it writes into the injected text views.
		fillContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the application on every resume.
		OllTvApplication.setCurrentActivity(this);
	}

	private void fillContent() {
		// Reads the extras "GenreName" and "Description"; a missing key yields null, and setText
		// then shows empty text.
		Bundle arguments = getIntent().getExtras();
		category.setText(arguments.getString("GenreName"));
		channelDescription.setText(arguments.getString("Description"));
	}

	/**
	 * Fields are package-private so that the injector class in the same package can assign them.
	 */
	@InjectView(R.id.category)
	TextView category;

	@InjectView(R.id.channel_description)
	TextView channelDescription;

	@InjectView(R.id.channel_description_root)
	RelativeLayout rootLayout;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
}
