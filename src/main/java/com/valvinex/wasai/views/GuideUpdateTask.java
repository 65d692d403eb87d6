/*
 * Refreshes the counts of guides already on screen. One detail request per guide runs off the main
 * thread. Then, on the main thread, the favourite and comment counts of each non-null detail are
 * copied onto the matching shown guide, and the adapter redraws.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.service.GuideService;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the favourite and comment counts of the shown guides from the server.
 */
public class GuideUpdateTask extends AsyncTask<Void, Void, List<Guide>> {
	private final GuideIndexActivity activity;
	private final List<Guide> guides;

	public GuideUpdateTask(GuideIndexActivity activity, List<Guide> guides) {
		this.activity = activity;
		// Copying the list keeps the refreshed set and order fixed, whatever happens to the
		// caller's list. The Guide objects are still shared, so the updates reach the rows on
		// screen.
		this.guides = new ArrayList<Guide>(guides);
	}

	@Override
	protected List<Guide> doInBackground(Void... params) {
		GuideService service = new GuideService();
		List<Guide> details = new ArrayList<Guide>();
		for (Guide guide : guides) {
			details.add(service.getGuideDetail(guide.getGuideId()));
		}
		return details;
	}

	@Override
	protected void onPostExecute(List<Guide> details) {
		// Index i matches in both lists because each detail was added in the same order as the
		// guides.
		for (int i = 0; i < guides.size(); i++) {
			// A null detail keeps that guide's old counts.
			if (details.get(i) != null) {
				guides.get(i).setFavoriteCount(details.get(i).getFavoriteCount());
				guides.get(i).setCommentCount(details.get(i).getCommentCount());
			}
		}
		activity.guideAdapter.notifyDataSetChanged();
	}
}
