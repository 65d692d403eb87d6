/*
 * Base fragment for tab pages that hold a ScrollTabHolder listener and a tab position. Its own
 * onScroll ignores all events.
 */
package com.valvinex.wasai.views.user;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollTabHolderFragment extends Fragment implements
		ScrollTabHolder {

	protected ScrollTabHolder scrollListener;

	private int tabPosition;

	public void setScrollListener(ScrollTabHolder scrollTabHolder) {
		// Stored in a protected field that subclasses can read. It stays null until this is
		// called.
		scrollListener = scrollTabHolder;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
	}

	public int getTabPosition() {
		return tabPosition;
	}

	public void setTabPosition(int tabPosition) {
		this.tabPosition = tabPosition;
	}

}
