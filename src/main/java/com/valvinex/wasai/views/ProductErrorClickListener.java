package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.view.View;

import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.extendedcomponent.OnRetryClickListener;

/**
 * Retry: when online, shows the load panel, reloads the grid and the categories, and sets the category popup up when
 * an offline start skipped it.
 */
public class ProductErrorClickListener implements OnRetryClickListener {
	private final ProductIndexActivity activity;

	public ProductErrorClickListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (!CommonUtil.checkNetWork()) {
			return;
		}
		activity.errorView.setVisibility(View.GONE);
		activity.loadView.setVisibility(View.VISIBLE);
		activity.reloadItems();
		if (activity.categoryPopup == null) {
			activity.initCategoryPopup();
		} else {
			new ProductCategoryLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
