/*
 * Back button handler for any activity. Finishing it returns to the screen below without going
 * through onBackPressed.
 */
package com.valvinex.wasai.views.huodong;

import android.app.Activity;
import android.view.View;

/**
 * The header's back button: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
	final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
