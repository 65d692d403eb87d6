/*
 * Click handler owned by the guide index screen. It starts the time line screen with an explicit
 * intent that carries no extras.
 */
package com.valvinex.wasai.views;

import android.content.Intent;
import android.view.View;

import com.valvinex.wasai.views.guide.TimeLineActivity;

/**
 * Opens the time line of guides.
 */
public class GuideTimeLineClickListener implements View.OnClickListener {
	private final GuideIndexActivity activity;

	public GuideTimeLineClickListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity is the intent's context, so the time line opens in the same task, above the
		// guide index.
		activity.startActivity(new Intent(activity, TimeLineActivity.class));
	}
}
