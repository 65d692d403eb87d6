/*
 * Tag screen. onCreate reads the tag id, binds an empty guide adapter and the click handler to the
 * list, and then starts the load that fills the adapter.
 */
package com.valvinex.wasai.views.guide;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.valvinex.wasai.R;
import com.valvinex.wasai.views.adapters.GuideListAdapter;

/** The guides of one tag (extra "tagId"); a click opens the guide. */
public class TagGuideListActivity extends Activity {
	long tagId;
	GuideListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_guide_list);
		// A missing extra gives 0, the same id the time line passes to getAllGuides.
		tagId = getIntent().getLongExtra("tagId", 0);
		adapter = new GuideListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.tag_guide_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TagGuideItemClickListener(this));
		new TagGuideLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
