package com.valvinex.wasai.views.huodong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.valvinex.wasai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailWebViewActivityTest {
	static final String URL = "http://127.0.0.1:8089/page/huodong7";
	ActivityController<ActivityDetailWebViewActivity> c;
	ConnectivityManager cm;

	@Before
	public void prepare() {
		c = Robolectric.buildActivity(ActivityDetailWebViewActivity.class,
				new Intent().putExtra("detailUrl", URL));
		cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void loadsUrlAndClosesDialogWhenPageFinishes() {
		ActivityDetailWebViewActivity a = c.setup().get();
		assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
		assertTrue(a.progressDialog.isShowing());
		shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, URL);
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void offlineShowsErrorAndRetryLoadsOnceOnline() {
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityDetailWebViewActivity a = c.setup().get();
		assertEquals(View.VISIBLE, a.errorView.getVisibility());
		assertNull(shadowOf(a.webView).getLastLoadedUrl());
		shadowOf(cm).setActiveNetworkInfo(online);
		a.errorView.performClick();
		assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.GONE, a.errorView.getVisibility());
		assertTrue(a.progressDialog.isShowing());
	}

	@Test
	public void backKeyWalksHistoryAndBackButtonCloses() {
		ActivityDetailWebViewActivity a = c.setup().get();
		shadowOf(a.webView).setCanGoBack(true);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.action_back).performClick();
		assertTrue(a.isFinishing());
	}
}
