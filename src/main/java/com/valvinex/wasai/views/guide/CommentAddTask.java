/*
 * Posts a new comment on the screen's guide off the main thread. On success it clears the input
 * and reloads the whole list through CommentLoadTask, which is how the new comment appears.
 */
package com.valvinex.wasai.views.guide;

import android.os.AsyncTask;

import com.valvinex.wasai.service.CommentService;

public class CommentAddTask extends AsyncTask<Object, Object, Boolean> {
	private final GuideCommentsActivity activity;
	private final String content;

	public CommentAddTask(GuideCommentsActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return new CommentService().addComment(activity.guideId, content);
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		// A false result leaves the typed text in the box.
		if (ok) {
			activity.commentInput.setText("");
			new CommentLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
