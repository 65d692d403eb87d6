/*
 * Robolectric tests of ProductIndexActivity against the stub server. They cover grid paging and
 * reload, the empty and offline states, the category popup and its red dot, wish marks that follow
 * the logged-in account, and the product detail page. start builds a fresh activity through
 * resume, and loaded also waits for the first six items and four categories.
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
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.product.ProductDetailWebViewActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProductIndexActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();
	ActivityController<ProductIndexActivity> c;
	ProductIndexActivity a;

	void start() {
		c = Robolectric.buildActivity(ProductIndexActivity.class).setup();
		a = c.get();
	}

	void loaded() {
		start();
		waitFor(() -> a.items.size() == 6 && a.categories.size() == 4);
	}

	OnRefreshListener2<GridView> pull() {
		// The refresh listener is private to the pull-to-refresh grid, so it is read by reflection
		// to simulate pulls.
		return ReflectionHelpers.getField(a.pullRefreshGrid, "mOnRefreshListener2");
	}

	@Test
	public void gridPagesReloadsShowsEmptyAndRetries() {
		loaded();
		// Pulling up appends the next six items, the seventh of which has id 107, and the grid
		// adapter then counts all twelve.
		pull().onPullUpToRefresh(a.pullRefreshGrid);
		waitFor(() -> a.items.size() == 12);
		assertEquals(107, a.items.get(6).getItemId());
		assertEquals(12, a.gridView.getAdapter().getCount());
		// Pulling down reloads only the first page; pageOffset ends at 6, the size of that one
		// page.
		pull().onPullDownToRefresh(a.pullRefreshGrid);
		waitFor(() -> a.items.size() == 6);
		assertEquals(6, a.pageOffset);
		// The stub has no items for category index 3, so the reload shows the empty text.
		a.categoryIndex = 3;
		pull().onPullDownToRefresh(a.pullRefreshGrid);
		waitFor(() -> a.emptyText.getVisibility() == View.VISIBLE);

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the next start shows the error view; restoring the saved info
		// lets a click on it load normally.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals(View.VISIBLE, a.errorView.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		a.errorView.performClick();
		waitFor(() -> a.items.size() == 6 && a.categories.size() == 4);
		assertEquals(View.GONE, a.errorView.getVisibility());
		// After the retry, the popup lists the four categories that were loaded.
		a.findViewById(R.id.spinner_rl).performClick();
		assertTrue(a.categoryPopup.isShowing());
		assertEquals(4, ((ListView) a.categoryPopup.getContentView()).getAdapter().getCount());
	}

	@Test
	public void popupPicksCategoryAndRedDotStaysHidden() {
		loaded();
		assertEquals(View.VISIBLE, a.redPoint.getVisibility());
		a.findViewById(R.id.spinner_rl).performClick();
		assertTrue(a.categoryPopup.isShowing());
		// Opening the popup hides the red dot, and the start below checks that a new instance
		// still finds it hidden.
		assertEquals(View.INVISIBLE, a.redPoint.getVisibility());
		ListView lv = (ListView) a.categoryPopup.getContentView();
		assertEquals(4, lv.getAdapter().getCount());
		// Position 2 picks the third category; the spinner label changes and the reload brings six
		// items, the first with id 201.
		lv.performItemClick(null, 2, 2);
		assertEquals("家居", ((TextView) a.findViewById(R.id.product_spinner)).getText());
		waitFor(() -> a.items.size() == 6 && a.items.get(0).getItemId() == 201);
		start();
		assertEquals(View.INVISIBLE, a.redPoint.getVisibility());
	}

	@Test
	public void wishesFollowTheAccount() {
		loaded();
		MyApplication.account = "bob";
		// Logging in and resuming empties the list at once, then reloads six items whose wish
		// marks are shown.
		c.pause().resume();
		assertTrue(a.items.isEmpty());
		waitFor(() -> a.items.size() == 6);
		assertEquals(View.VISIBLE, a.productAdapter.getView(0, null, a.gridView).findViewById(R.id.product_wish)
				.getVisibility());
		// A second resume syncs wishes from the server: only the first item has a wish id.
		c.pause().resume();
		waitFor(() -> a.items.get(0).getWishId() > 0);
		assertEquals(0, a.items.get(1).getWishId());
		MyApplication.account = null;
		// After logging out, the wish id is 0 straight after resume, so the clearing happens
		// synchronously.
		c.pause().resume();
		assertEquals(0, a.items.get(0).getWishId());
	}

	@Test
	public void itemOpensShopPageThatHidesHeaders() {
		loaded();
		// Tapping the first item opens the detail page with the item's shop URL and platform
		// extras.
		a.gridView.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailWebViewActivity.class.getName(), i.getComponent().getClassName());
		String url = "https://m.example.com/item/101";
		assertEquals(url, i.getStringExtra("shopUrl"));
		assertEquals("jd", i.getStringExtra("platform"));
		// Each platform builds a detail page that loads the shop URL. After the page finishes, a
		// javascript: URL is loaded only for jd, yhd, sn and mybb, the codes found in the literal
		// below, and not for tb, tm or dd.
		for (String p : Arrays.asList("jd", "yhd", "sn", "mybb", "tb", "tm", "dd")) {
			ProductDetailWebViewActivity d = Robolectric.buildActivity(ProductDetailWebViewActivity.class,
					i.putExtra("platform", p)).setup().get();
			WebView w = (WebView) d.findViewById(R.id.product_web);
			assertEquals(url, shadowOf(w).getLastLoadedUrl());
			shadowOf(w).getWebViewClient().onPageFinished(w, url);
			// The platform is the assertion message, so a failure names it.
			assertEquals(p, "jdyhdsnmybb".contains(p), shadowOf(w).getLastLoadedUrl().startsWith("javascript:$"));
			// The back action must finish the detail page.
			d.findViewById(R.id.action_back).performClick();
			assertTrue(d.isFinishing());
		}
	}
}
