package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.view.View;

import unnamed.GuideCategoryPopup;

/**
 * A tag picked in the popup: shows its name and reloads the first page for it.
 */
public class GuideTagSelectListener implements GuideCategoryPopup.OnItemSelectListener {
	private final GuideIndexActivity activity;

	public GuideTagSelectListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelect(int index) {
		activity.selectTag(index);
		activity.lastTagId = activity.tags.get(index).getTagId();
		activity.loadView.setVisibility(View.VISIBLE);
		new GuideLoadTask(activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
