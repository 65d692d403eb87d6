/*
 * Fetches every comment of the screen's guide. On the main thread it replaces the list rows, each
 * row being the account, a full-width colon and the content.
 */
package com.valvinex.wasai.views.guide;

import android.os.AsyncTask;

import com.valvinex.wasai.Entity.Comment;
import com.valvinex.wasai.service.CommentService;

import java.util.List;

public class CommentLoadTask extends AsyncTask<Object, Object, List<Comment>> {
	private final GuideCommentsActivity activity;

	public CommentLoadTask(GuideCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Comment> doInBackground(Object... params) {
		return new CommentService().getComments(activity.guideId);
	}

	@Override
	protected void onPostExecute(List<Comment> comments) {
		// A failed fetch keeps the rows already shown.
		if (comments == null) {
			return;
		}
		// Clearing first stops a reload after posting from repeating earlier comments.
		activity.adapter.clear();
		for (Comment comment : comments) {
			activity.adapter.add(comment.getAccount() + "：" + comment.getContent());
		}
	}
}
