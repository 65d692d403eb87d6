/*
 * Send button handler. A logged-out user goes to the login screen, empty input gets a toast, and
 * anything else is posted in the background.
 */
package com.valvinex.wasai.views.guide;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.valvinex.wasai.R;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.login.LoginActivity;

public class CommentSendClickListener implements OnClickListener {
	private final GuideCommentsActivity activity;

	public CommentSendClickListener(GuideCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimming means input of only spaces counts as empty, and the trimmed text is what gets
		// sent.
		String content = activity.commentInput.getText().toString().trim();
		// The login check comes first, so a logged-out user is sent to log in even when text is
		// typed.
		if (!MyApplication.isLoggedIn()) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else if (content.length() == 0) {
			Toast.makeText(activity, R.string.comment_empty, Toast.LENGTH_SHORT).show();
		} else {
			new CommentAddTask(activity, content).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
