/*
 * Robolectric tests of the activity web screen, each built in open() from an intent carrying an
 * Activity entity under "activityData". They check three things: the detail URL is loaded and a
 * screen without that extra finishes itself; sharing to QQ goes through the share popup; back
 * steps through web history before it closes the screen.
 */
package com.valvinex.wasai.views.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.valvinex.wasai.Entity.Activity;
import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {
	static final String URL = "http://127.0.0.1:8089/page/activity42";
	ActivityWebView a;

	@Before
	public void open() {
		Activity data = new Activity();
		data.setActivityId(42);
		data.setTitle("春季特惠");
		data.setDescription("全场五折");
		data.setDetailUrl(URL);
		a = Robolectric.buildActivity(ActivityWebView.class,
				new Intent().putExtra("activityData", data)).setup().get();
	}

	@Test
	public void loadsDetailUrlOrFinishesWithoutData() {
		assertEquals(URL, shadowOf(a.mWebView).getLastLoadedUrl());
		assertFalse(a.isFinishing());
		// Carrying only "detailUrl", with no "activityData" extra, is not enough: the screen
		// finishes, as it does for an empty intent.
		ActivityWebView none = Robolectric.buildActivity(ActivityWebView.class,
				new Intent().putExtra("detailUrl", URL)).setup().get();
		assertTrue(none.isFinishing());
		assertTrue(Robolectric.buildActivity(ActivityWebView.class, new Intent()).setup().get().isFinishing());
		// Recreating from the same intent keeps the screen open and loads the same URL again.
		ActivityWebView turned = Robolectric.buildActivity(ActivityWebView.class, a.getIntent()).setup().recreate().get();
		assertFalse(turned.isFinishing());
		assertEquals(URL, shadowOf(turned.mWebView).getLastLoadedUrl());
	}

	@Test
	public void sharesTheActivityToQq() {
		// A package registered under QQ's name gives the share an app to start an intent for.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.tencent.mobileqq";
		shadowOf(a.getPackageManager()).installPackage(pi);
		a.findViewById(R.id.article_action_compact_share).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.shareToQQ).performClick();
		// waitFor idles the main looper every 10 ms, for up to 5 s, until a started-for-result
		// intent shows up.
		StubServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq", r.intent.getPackage());
		assertEquals("春季特惠", r.intent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the description, a space, then a share link ending in the activity id 42.
		assertEquals("全场五折 http://app.shop.example/v1/share/activity/42",
				r.intent.getStringExtra(Intent.EXTRA_TEXT));
		// Handing RESULT_OK back with the same request code should raise the success toast and
		// close the popup.
		a.onActivityResult(r.requestCode, android.app.Activity.RESULT_OK, null);
		StubServerRule.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pop.isShowing());
	}

	@Test
	public void backWithHistoryStepsThePageBack() {
		// With history, back calls goBack once and the screen stays open; without history, back
		// finishes it.
		shadowOf(a.mWebView).setCanGoBack(true);
		a.onBackPressed();
		assertEquals(1, shadowOf(a.mWebView).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(a.mWebView).setCanGoBack(false);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
