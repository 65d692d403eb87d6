/*
 * Marks which grid items are on the account's wish list. The constructor joins the item ids, and
 * one wish request runs off the main thread. The wish ids in the answer are then copied onto the
 * matching items before the grid redraws.
 */
package com.valvinex.wasai.views;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.Entity.UserWishMap;
import com.valvinex.wasai.service.WishService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the account's wish state of the given items and redraws the grid.
 */
public class ProductWishSyncTask extends AsyncTask<Void, Void, List<UserWishMap>> {
	private final ProductIndexActivity activity;
	private final List<Item> items;
	private final String itemIds;

	public ProductWishSyncTask(ProductIndexActivity activity, List<Item> items) {
		this.activity = activity;
		this.items = items;
		StringBuilder ids = new StringBuilder();
		for (Item item : items) {
			// Puts commas only between ids. For example, items 5, 9 and 12 give "5,9,12".
			ids.append(ids.length() > 0 ? "," : "").append(item.getItemId());
		}
		this.itemIds = ids.toString();
	}

	@Override
	protected List<UserWishMap> doInBackground(Void... params) {
		return new WishService().getWishes(itemIds);
	}

	@Override
	protected void onPostExecute(List<UserWishMap> result) {
		// Maps item id to wish id. If an item appears twice in the answer, the later wish id wins.
		Map<Long, Long> wishIds = new HashMap<Long, Long>();
		for (UserWishMap wish : result) {
			wishIds.put(wish.getItemId(), wish.getWishId());
		}
		for (Item item : items) {
			// Items missing from the answer keep the wish id they already had.
			if (wishIds.containsKey(item.getItemId())) {
				item.setWishId(wishIds.get(item.getItemId()));
			}
		}
		activity.productAdapter.notifyDataSetChanged();
	}
}
