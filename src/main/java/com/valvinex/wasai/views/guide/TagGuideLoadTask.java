/*
 * Fetches the guides of the activity's tag off the main thread. It gives the list to the adapter,
 * which then holds that list.
 */
package com.valvinex.wasai.views.guide;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.service.GuideService;

import java.util.List;

public class TagGuideLoadTask extends AsyncTask<Object, Object, List<Guide>> {
	private final TagGuideListActivity activity;

	public TagGuideLoadTask(TagGuideListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Guide> doInBackground(Object... params) {
		return new GuideService().getAllGuides(activity.tagId);
	}

	@Override
	protected void onPostExecute(List<Guide> guides) {
		// A null result leaves the list as it was.
		if (guides != null) {
			activity.adapter.setGuides(guides);
		}
	}
}
