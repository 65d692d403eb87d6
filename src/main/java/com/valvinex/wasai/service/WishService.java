package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.UserWishMap;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class WishService {
	/**
	 * Adds the item to the account's wish list: 1 done, 0 failed.
	 */
	public int addWish(String list, long itemId) {
		return change("wish/add", list, itemId);
	}

	/**
	 * Removes the item from the account's wish list: 1 done, 0 failed.
	 */
	public int removeWish(String list, long itemId) {
		return change("wish/remove", list, itemId);
	}

	private int change(String path, String list, long itemId) {
		Integer status = ApiClient.post(path,
				ApiClient.params("list", list, "itemId", itemId, "account", MyApplication.account),
				new TypeReference<Integer>() {});
		return status == null ? 0 : status;
	}

	/**
	 * The account's wish state of each of the comma-joined item ids: wishId, 0 where none.
	 */
	public List<UserWishMap> getWishes(String itemIds) {
		List<UserWishMap> wishes = ApiClient.get("wishes",
				ApiClient.params("itemIds", itemIds, "account", MyApplication.account),
				new TypeReference<List<UserWishMap>>() {});
		return wishes == null ? new ArrayList<UserWishMap>() : wishes;
	}
}
