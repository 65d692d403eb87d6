/*
 * Links the pull-to-refresh grid to loading. Both directions go through the activity's paging
 * state.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Pull down reloads the grid from the first page; pull up loads the next page.
 */
public class ProductRefreshListener implements OnRefreshListener2<GridView> {
	private final ProductIndexActivity activity;

	public ProductRefreshListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull down uses the same reset-and-reload path as choosing a category.
		activity.reloadItems();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Loads the selected category from the current pageOffset. The task reads the offset when
		// it is built, so it continues where the last finished load stopped.
		new ProductLoadTask(activity, activity.categoryIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
