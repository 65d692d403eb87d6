package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.Comment;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.util.List;

public class CommentService {
	/**
	 * The guide's comments, oldest first, or null on an IO error.
	 */
	public List<Comment> getComments(long guideId) {
		return ApiClient.get("comments", ApiClient.params("guideId", guideId), new TypeReference<List<Comment>>() {});
	}

	/**
	 * Adds the account's comment to the guide; false when not logged in or on an error.
	 */
	public boolean addComment(long guideId, String content) {
		Boolean done = ApiClient.post("comment/add",
				ApiClient.params("guideId", guideId, "content", content, "account", MyApplication.account),
				new TypeReference<Boolean>() {});
		return done != null && done;
	}
}
