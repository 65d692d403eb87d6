/*
 * Time line built on ListActivity's own list, with no layout set. A guide adapter starts empty and
 * a background task fills it. A click opens the detail screen with the clicked guide.
 */
package com.valvinex.wasai.views.guide;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvinex.wasai.views.adapters.GuideListAdapter;

/**
 * The time line: guides newest first with their dates; a click opens the guide.
 */
public class TimeLineActivity extends ListActivity {
	GuideListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new GuideListAdapter(this);
		setListAdapter(adapter);
		new TimeLineLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, GuideDetailActivity.class);
		// No header is added, so the position indexes the adapter directly.
		intent.putExtra("guide", adapter.getItem(position));
		startActivity(intent);
	}
}
