package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FavoriteService {
	/**
	 * Adds the guide to the account's favourites: the guide's new favourite count, or -1.
	 */
	public long addFavorite(long guideId) {
		return change("favorite/add", guideId);
	}

	/**
	 * Removes the guide from the account's favourites: the guide's new favourite count, or -1.
	 */
	public long removeFavorite(long guideId) {
		return change("favorite/remove", guideId);
	}

	private long change(String path, long guideId) {
		Long count = ApiClient.post(path, ApiClient.params("guideId", guideId, "account", MyApplication.account),
				new TypeReference<Long>() {});
		return count == null ? -1 : count;
	}

	/**
	 * The account's favourite state of each of the comma-joined guide ids: favoriteId, 0 where none.
	 */
	public List<Guide> queryFavorites(String guideIds) {
		List<Guide> guides = ApiClient.get("favorites",
				ApiClient.params("guideIds", guideIds, "account", MyApplication.account),
				new TypeReference<List<Guide>>() {});
		return guides == null ? new ArrayList<Guide>() : guides;
	}
}
