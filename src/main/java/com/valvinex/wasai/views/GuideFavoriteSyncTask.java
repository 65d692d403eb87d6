/*
 * Fetches the account's favourite state for a copy of the shown guides off the main thread, then
 * writes each returned favoriteId onto the matching Guide objects and redraws the list.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.service.FavoriteService;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the logged-in account's favourite ids on the shown guides.
 */
public class GuideFavoriteSyncTask extends AsyncTask<Void, Void, List<Guide>> {
	private final GuideIndexActivity activity;
	private final List<Guide> guides;

	public GuideFavoriteSyncTask(GuideIndexActivity activity, List<Guide> guides) {
		this.activity = activity;
		// Only the list is copied, not the guides: later changes to the activity's list don't
		// change which guides are queried, but favoriteId still lands on the same Guide objects.
		this.guides = new ArrayList<Guide>(guides);
	}

	@Override
	protected List<Guide> doInBackground(Void... params) {
		if (guides.isEmpty()) {
			return new ArrayList<Guide>();
		}
		StringBuilder ids = new StringBuilder();
		for (Guide guide : guides) {
			// The ids are comma-joined; for example, ids 12, 7 and 30 give "12,7,30".
			ids.append(ids.length() > 0 ? "," : "").append(guide.getGuideId());
		}
		return new FavoriteService().queryFavorites(ids.toString());
	}

	@Override
	protected void onPostExecute(List<Guide> favorites) {
		for (Guide favorite : favorites) {
			for (Guide guide : guides) {
				if (guide.getGuideId() == favorite.getGuideId()) {
					guide.setFavoriteId(favorite.getFavoriteId());
				}
			}
		}
		activity.guideAdapter.notifyDataSetChanged();
	}
}
