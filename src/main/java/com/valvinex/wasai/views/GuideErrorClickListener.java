package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.view.View;

import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.extendedcomponent.OnRetryClickListener;

/**
 * Retry on the error panel: with a network, loads the tags and the first page again.
 */
public class GuideErrorClickListener implements OnRetryClickListener {
	private final GuideIndexActivity activity;

	public GuideErrorClickListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (!CommonUtil.checkNetWork()) {
			return;
		}
		activity.errorView.setVisibility(View.GONE);
		activity.loadView.setVisibility(View.VISIBLE);
		new GuideTagLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new GuideLoadTask(activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
