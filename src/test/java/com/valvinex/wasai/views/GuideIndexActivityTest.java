/*
 * Robolectric tests of GuideIndexActivity against the stub server. They cover paging and
 * pull-to-refresh, the empty and offline views, the tag popup with its red dot, reloads when the
 * logged-in account changes, and opening a guide or the time line. setUp resets the static page
 * index and the account, builds the activity through resume, and waits for the first five guides
 * and five tags.
 */
package com.valvinex.wasai.views;

import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.guide.GuideDetailActivity;
import com.valvinex.wasai.views.guide.TimeLineActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuideIndexActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();
	ActivityController<GuideIndexActivity> controller;
	GuideIndexActivity activity;

	@Before
	public void setUp() {
		// pageIndex is static, so paging from an earlier test would otherwise carry into this
		// activity's first load.
		GuideIndexActivity.pageIndex = 1;
		MyApplication.account = null;
		controller = Robolectric.buildActivity(GuideIndexActivity.class).setup();
		activity = controller.get();
		// waitFor idles the main looper between checks, so results the loaders post back get
		// delivered.
		waitFor(() -> activity.guideAdapter.getCount() == 5 && activity.tags.size() == 5);
	}

	/**
	 * Adapter ids in display order, so assertions cover both which guides are shown and their
	 * order.
	 */
	private List<Long> ids() {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < activity.guideAdapter.getCount(); i++) {
			ids.add(activity.guideAdapter.getItemId(i));
		}
		return ids;
	}

	private void pull(boolean down) {
		// The refresh listener is private inside the pull-to-refresh view, so it is read by
		// reflection to simulate a pull without touch events.
		OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(activity.guideList, "mOnRefreshListener2");
		if (down) {
			listener.onPullDownToRefresh(activity.guideList);
		} else {
			listener.onPullUpToRefresh(activity.guideList);
		}
	}

	@Test
	public void listsPagesShowsEmptyAndRetriesAfterOffline() {
		// The first page holds guides 8 down to 4, newest first, and the loading view is gone once
		// it arrives.
		assertEquals(Arrays.asList(8L, 7L, 6L, 5L, 4L), ids());
		assertEquals(View.GONE, activity.loadView.getVisibility());
		// Pulling up appends the next page, so guides 3 to 1 follow the first five.
		pull(false);
		waitFor(() -> ids().equals(Arrays.asList(8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L)));
		// Pulling down reloads from the first page and drops back to five rows.
		pull(true);
		waitFor(() -> ids().size() == 5);
		// The stub returns no guides for this tag id, so the reload empties the list and shows the
		// empty view.
		activity.lastTagId = 99L;
		pull(true);
		waitFor(() -> activity.emptyView.getVisibility() == View.VISIBLE && ids().isEmpty());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later in the test.
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, a newly built activity shows its error view instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		GuideIndexActivity off = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
		assertEquals(View.VISIBLE, off.errorView.getVisibility());
		// A retry while still offline keeps the error view up.
		off.errorView.performClick();
		assertEquals(View.VISIBLE, off.errorView.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(net);
		// Once the saved network is back, the retry hides the error view and loads the same first
		// page.
		off.errorView.performClick();
		assertEquals(View.GONE, off.errorView.getVisibility());
		waitFor(() -> off.guideAdapter.getCount() == 5 && off.tags.size() == 5);
	}

	@Test
	public void tagPopupReloadsForTheTagAndRedDotGoes() {
		// The red dot starts visible. After the popup has been used, a new instance shows it as
		// invisible, so that state outlives the activity.
		assertEquals(View.VISIBLE, activity.redPoint.getVisibility());
		activity.spinnerLayout.performClick();
		assertTrue(activity.guideCategoryPopup.isShowing());
		ListView popup = (ListView) activity.guideCategoryPopup.getContentView();
		assertEquals(5, popup.getAdapter().getCount());
		// The chosen tag's name is padded with spaces to check that the label shows it trimmed.
		activity.tags.get(1).setName(" 数码 ");
		// Position 1 picks the second tag, for which the stub returns guides 8, 5, 3 and 1.
		popup.performItemClick(null, 1, 1);
		assertEquals("数码", activity.categorySpinnerText.getText().toString());
		waitFor(() -> ids().equals(Arrays.asList(8L, 5L, 3L, 1L)));
		GuideIndexActivity next = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
		assertEquals(View.INVISIBLE, next.redPoint.getVisibility());
	}

	@Test
	public void reloadsAfterLoginAndSyncsFavourites() {
		// Two pages are loaded while logged out, so the reload on login can be seen dropping back
		// to five rows.
		pull(false);
		waitFor(() -> ids().size() == 8);
		MyApplication.account = "bob";
		// A pause and resume with a new account reloads from the first page.
		controller.pause().resume();
		waitFor(() -> ids().size() == 5);
		pull(false);
		waitFor(() -> ids().size() == 8);
		// With an account set, the eighth guide from the second page carries a favourite id.
		assertTrue(activity.guides.get(7).getFavoriteId() > 0);
		controller.pause().resume();
		waitFor(() -> activity.guides.get(7).getFavoriteId() > 0);
		// After logging out, every favourite id is 0 right after resume with no wait, so the
		// clearing happens synchronously in onResume.
		MyApplication.account = null;
		controller.pause().resume();
		for (Guide guide : activity.guides) {
			assertEquals(0, guide.getFavoriteId());
		}
	}

	@Test
	public void opensGuideScrollsToTopAndOpensTimeLine() {
		ListView list = activity.guideList.getRefreshableView();
		// List rows are offset by the header views, so header count plus one is the second guide,
		// id 7.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(7L, ((Guide) intent.getSerializableExtra("guide")).getGuideId());

		// Scrolling three rows past the first guide and then tapping the title bar must bring the
		// first visible position back to the top guide row.
		int top = list.getHeaderViewsCount();
		list.setSelection(top + 3);
		waitFor(() -> list.getFirstVisiblePosition() > top);
		activity.findViewById(R.id.titleBar).performClick();
		waitFor(() -> list.getFirstVisiblePosition() <= top);

		activity.findViewById(R.id.to_time_line_activity).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		// The time line is built from the intent the button started, and must show all eight
		// guides.
		TimeLineActivity line = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
		waitFor(() -> line.getListAdapter().getCount() == 8);
		// Each adjacent pair must have strictly decreasing createTime, so equal timestamps would
		// fail.
		for (int i = 1; i < 8; i++) {
			assertTrue(((Guide) line.getListAdapter().getItem(i - 1)).getCreateTime()
					> ((Guide) line.getListAdapter().getItem(i)).getCreateTime());
		}
		// The time line's list has no header offset, so position 0 is the newest guide, id 8.
		line.getListView().performItemClick(null, 0, 0);
		intent = shadowOf(line).getNextStartedActivity();
		assertEquals(8L, ((Guide) intent.getSerializableExtra("guide")).getGuideId());
	}
}
