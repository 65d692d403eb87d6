/*
 * Fetches every tag off the main thread, then stores the list on the activity and gives the popup
 * the names in the same order, so a name's position in the popup matches its tag's index in
 * activity.tags.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Tag;
import com.valvinex.wasai.service.GuideService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the tags into the activity and their names into the tag popup.
 */
public class GuideTagLoadTask extends AsyncTask<Void, Void, List<Tag>> {
	private final GuideIndexActivity activity;

	public GuideTagLoadTask(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Tag> doInBackground(Void... params) {
		return new GuideService().getTags();
	}

	@Override
	protected void onPostExecute(List<Tag> result) {
		// If the fetch fails, the previous tags and popup items stay as they were.
		if (result == null) {
			return;
		}
		activity.tags = result;
		List<String> names = new ArrayList<String>();
		for (Tag tag : result) {
			names.add(tag.getName());
		}
		activity.guideCategoryPopup.setItems(names);
	}
}
