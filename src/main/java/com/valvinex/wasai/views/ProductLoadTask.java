package com.valvinex.wasai.views;

import android.os.AsyncTask;
import android.view.View;

import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.service.ItemService;

import java.util.List;

/**
 * Loads the next page of the chosen category from the activity's offset and appends it to the grid.
 */
public class ProductLoadTask extends AsyncTask<Void, Void, List<Item>> {
	private final ProductIndexActivity activity;
	private final long categoryId;
	private final long offset;

	public ProductLoadTask(ProductIndexActivity activity, int categoryIndex) {
		this.activity = activity;
		// Before the categories arrive every category index means "all" (id 0).
		this.categoryId = categoryIndex < activity.categories.size() ? activity.categories.get(categoryIndex).id : 0;
		this.offset = activity.pageOffset;
	}

	@Override
	protected List<Item> doInBackground(Void... params) {
		return new ItemService().getItems(categoryId, offset);
	}

	@Override
	protected void onPostExecute(List<Item> result) {
		activity.loadView.setVisibility(View.GONE);
		if (result == null) {
			activity.errorView.setVisibility(View.VISIBLE);
		} else {
			activity.items.addAll(result);
			activity.pageOffset += result.size();
			activity.productAdapter.notifyDataSetChanged();
			activity.emptyText.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
		}
		activity.pullRefreshGrid.onRefreshComplete();
	}
}
