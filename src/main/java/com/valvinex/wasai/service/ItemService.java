package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.Entity.ProductCateEntity;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.util.List;

public class ItemService {
	/** Items per page. */
	public static final int PAGE_SIZE = 6;

	/**
	 * One page of items from the offset, with the account's wishId (0 where none); categoryId 0 = every
	 * category. Null on an IO error.
	 */
	public List<Item> getItems(long categoryId, long offset) {
		return ApiClient.get("items", ApiClient.params("categoryId", categoryId, "offset", offset, "size", PAGE_SIZE,
				"account", MyApplication.account),
				new TypeReference<List<Item>>() {});
	}

	/**
	 * Every category; the first one, id 0, stands for all categories.
	 */
	public List<ProductCateEntity> getCategories() {
		return ApiClient.get("categories", "", new TypeReference<List<ProductCateEntity>>() {});
	}
}
