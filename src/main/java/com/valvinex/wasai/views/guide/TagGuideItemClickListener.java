/*
 * Tag list click handler. It opens the detail screen with the clicked Guide put in the intent as
 * the extra "guide".
 */
package com.valvinex.wasai.views.guide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

public class TagGuideItemClickListener implements OnItemClickListener {
	private final TagGuideListActivity activity;

	public TagGuideItemClickListener(TagGuideListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GuideDetailActivity.class);
		// No header views are added to this list, so the click position indexes the adapter
		// directly.
		intent.putExtra("guide", activity.adapter.getItem(position));
		activity.startActivity(intent);
	}
}
