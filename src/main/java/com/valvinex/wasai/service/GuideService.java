package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.Entity.GuideTags;
import com.valvinex.wasai.Entity.Tag;

import java.util.List;

public class GuideService {
	/** Guides per page. */
	public static final int PAGE_SIZE = 5;

	/**
	 * One page (from 1) of guides, newest first; tagId 0 = every tag. Null on an IO error.
	 */
	public List<Guide> getGuides(int page, long tagId) {
		return ApiClient.get("guides", ApiClient.params("page", page, "size", PAGE_SIZE, "tagId", tagId),
				new TypeReference<List<Guide>>() {});
	}

	/**
	 * One page (from 1) of the time line: every guide, newest first by createTime.
	 */
	public List<Guide> getTimeLine(int page) {
		return getGuides(page, 0);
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
