/*
 * Maps a click on the pull-to-refresh list to the guide behind it and starts the detail screen
 * with that Guide as a serializable extra.
 */
package com.valvinex.wasai.views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvinex.wasai.views.guide.GuideDetailActivity;

/**
 * Opens the clicked guide's detail page.
 */
public class GuideItemClickListener implements AdapterView.OnItemClickListener {
	private final GuideIndexActivity activity;

	public GuideItemClickListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GuideDetailActivity.class);
		// The position counts header rows, so their number is subtracted before indexing guides;
		// with one header, position 3 is guides.get(2).
		intent.putExtra("guide", activity.guides.get(position - ((ListView) parent).getHeaderViewsCount()));
		activity.startActivity(intent);
	}
}
