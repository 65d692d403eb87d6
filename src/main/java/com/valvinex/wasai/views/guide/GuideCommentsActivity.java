/*
 * Comments screen. onCreate reads the guide id, binds an array adapter to the list, wires the send
 * button and then starts the first load. The package-private fields are what the comment tasks and
 * the click listener read and write.
 */
package com.valvinex.wasai.views.guide;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.valvinex.wasai.R;

/** A guide's comments (extra "guideId") and a box to add one. */
public class GuideCommentsActivity extends Activity {
	long guideId;
	EditText commentInput;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_comments);
		// A missing extra gives id 0, and that id goes to the comment service unchanged.
		guideId = getIntent().getLongExtra("guideId", 0);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
		commentInput = (EditText) findViewById(R.id.comment_input);
		findViewById(R.id.comment_send).setOnClickListener(new CommentSendClickListener(this));
		// The load starts last, after the adapter and input it uses exist.
		new CommentLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
