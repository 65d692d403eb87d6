/*
 * Fetches guides for id 0 off the main thread and gives the list to the time line adapter.
 */
package com.valvinex.wasai.views.guide;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.service.GuideService;

import java.util.List;

public class TimeLineLoadTask extends AsyncTask<Void, Void, List<Guide>> {
	private final TimeLineActivity activity;

	public TimeLineLoadTask(TimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Guide> doInBackground(Void... params) {
		return new GuideService().getAllGuides(0);
	}

	@Override
	protected void onPostExecute(List<Guide> guides) {
		// A failed fetch leaves the time line as it was.
		if (guides != null) {
			activity.adapter.setGuides(guides);
		}
	}
}
