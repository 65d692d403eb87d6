/*
 * Fetches one page of guides off the main thread and merges it into the activity: page 1 replaces
 * the list, and a later page is appended. The tag and page number are fixed when the task is
 * built, so a tag change afterwards doesn't affect this request. A null result shows the error
 * view instead.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.view.View;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.service.GuideService;

import java.util.List;

/**
 * Loads guides of the selected tag: page 1 replacing the list (refresh), or the next page appended.
 */
public class GuideLoadTask extends AsyncTask<Void, Void, List<Guide>> {
	private final GuideIndexActivity activity;
	private final boolean refresh;
	private final long tagId;
	private final int page;

	public GuideLoadTask(GuideIndexActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
		this.tagId = activity.lastTagId;
		this.page = refresh ? 1 : GuideIndexActivity.pageIndex + 1;
	}

	@Override
	protected List<Guide> doInBackground(Void... params) {
		return new GuideService().getGuides(page, tagId);
	}

	@Override
	protected void onPostExecute(List<Guide> result) {
		activity.loadView.setVisibility(View.GONE);
		if (result == null) {
			activity.errorView.setVisibility(View.VISIBLE);
		} else {
			if (refresh) {
				activity.guides.clear();
			}
			// An empty later page leaves the static pageIndex unchanged, so the next pull-up asks
			// for the same page again; for example, pageIndex 3 with an empty page 4 stays at 3.
			if (refresh || !result.isEmpty()) {
				GuideIndexActivity.pageIndex = page;
			}
			activity.guides.addAll(result);
			activity.guideAdapter.setGuides(activity.guides);
			activity.emptyView.setVisibility(activity.guides.isEmpty() ? View.VISIBLE : View.GONE);
		}
		activity.guideList.onRefreshComplete();
	}
}
