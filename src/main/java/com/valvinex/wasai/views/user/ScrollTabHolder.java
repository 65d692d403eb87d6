/*
 * Callback for a list's scroll events, tagged with the index of the page that scrolled.
 */
package com.valvinex.wasai.views.user;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagePosition);
}
