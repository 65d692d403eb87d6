/*
 * Connects the list's two pull gestures to GuideLoadTask: a pull down builds a refresh task for
 * page 1, and a pull up builds a task for pageIndex + 1. Each task runs on the thread pool
 * executor, so the two can overlap, and their results merge in the order they finish.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the first page; pull up loads the next one.
 */
public class GuideRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final GuideIndexActivity activity;

	public GuideRefreshListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GuideLoadTask(activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GuideLoadTask(activity, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
