package com.valvinex.wasai.views;

import android.view.View;
import android.widget.ListView;

/**
 * A click on the title bar scrolls the list back to the top.
 */
public class GuideTitleBarClickListener implements View.OnClickListener {
	private final ListView list;

	public GuideTitleBarClickListener(GuideIndexActivity activity, ListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.setSelection(0);
	}
}
