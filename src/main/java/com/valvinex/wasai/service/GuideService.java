package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.Entity.GuideTags;
import com.valvinex.wasai.Entity.Tag;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class GuideService {
	/** Guides per page. */
	public static final int PAGE_SIZE = 5;

	/**
	 * One page (from 1) of guides, newest first, with the account's favoriteId (0 where none); tagId 0 = every
	 * tag. Null on an IO error.
	 */
	public List<Guide> getGuides(int page, long tagId) {
		return ApiClient.get("guides", ApiClient.params("page", page, "size", PAGE_SIZE, "tagId", tagId,
				"account", MyApplication.account),
				new TypeReference<List<Guide>>() {});
	}

	/**
	 * Every guide of the tag (0 = every tag), newest first: page after page until one comes back shorter than
	 * PAGE_SIZE. Null when the first page fails; a later failed page ends the list there.
	 */
	public List<Guide> getAllGuides(long tagId) {
		List<Guide> all = null;
		for (int page = 1;; page++) {
			List<Guide> guides = getGuides(page, tagId);
			if (guides == null) {
				return all;
			}
			if (all == null) {
				all = new ArrayList<Guide>();
			}
			all.addAll(guides);
			if (guides.size() < PAGE_SIZE) {
				return all;
			}
		}
	}

	/**
	 * The guide with its tags, focus positions and current counts, or null.
	 */
	public Guide getGuideDetail(long guideId) {
		return ApiClient.get("guide", ApiClient.params("guideId", guideId), new TypeReference<Guide>() {});
	}

	/**
	 * The tags of each of the comma-joined guide ids.
	 */
	public List<GuideTags> getGuideTags(String guideIds) {
		return ApiClient.get("guideTags", ApiClient.params("guideIds", guideIds),
				new TypeReference<List<GuideTags>>() {});
	}

	/**
	 * Every tag; the first one, id 0, stands for all tags.
	 */
	public List<Tag> getTags() {
		return ApiClient.get("tags", "", new TypeReference<List<Tag>>() {});
	}
}
