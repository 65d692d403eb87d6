/*
 * Fetches product categories off the main thread. On the main thread it stores them in the
 * activity and gives the popup their names in the same order. So a popup index is also an index
 * into activity.categories, and ProductLoadTask relies on that.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.ProductCateEntity;
import com.valvinex.wasai.service.ItemService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the categories into the activity and lists their names in the popup.
 */
public class ProductCategoryLoadTask extends AsyncTask<Void, Void, List<ProductCateEntity>> {
	private final ProductIndexActivity activity;

	public ProductCategoryLoadTask(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ProductCateEntity> doInBackground(Void... params) {
		return new ItemService().getCategories();
	}

	@Override
	protected void onPostExecute(List<ProductCateEntity> result) {
		// A failed fetch keeps the old categories and popup items.
		if (result == null) {
			return;
		}
		activity.categories = result;
		List<String> names = new ArrayList<String>();
		for (ProductCateEntity category : result) {
			names.add(category.name);
		}
		activity.categoryPopup.setItems(names);
	}
}
