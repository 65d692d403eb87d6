/*
 * Ties each user page tab index to its fragment class and title string resource. fromTabIndex
 * looks a tab up by index.
 */
package com.valvinex.wasai.views.user;

import android.support.v4.app.Fragment;

import com.valvinex.wasai.R;

public enum UserPageAdapterTab {
	PAGE_TAB_GUIDES(0, UserGuideListFragment.class, R.string.favorite_guides),
	PAGE_TAB_ITEMS(1, UserItemListFragment.class, R.string.favorite_items);

	public final int tabIndex;
	public final Class<? extends Fragment> clazz;
	public final int resId;
	public final int fragmentId;

	UserPageAdapterTab(int tabIndex, Class<? extends Fragment> clazz, int resId) {
		this.tabIndex = tabIndex;
		this.clazz = clazz;
		this.resId = resId;
		// fragmentId always equals tabIndex: 0 for guides, 1 for items.
		this.fragmentId = tabIndex;
	}

	/**
	 * Scans both values in declaration order. Any unmatched index, for example 2 or -1, returns
	 * null, so callers must check.
	 */
	public final static UserPageAdapterTab fromTabIndex(int tabIndex) {
		for (UserPageAdapterTab tpat : UserPageAdapterTab.values()) {
			if (tpat.tabIndex == tabIndex) {
				return tpat;
			}
		}
		return null;
	}
}
