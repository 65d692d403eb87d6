package com.valvinex.wasai.views.guide;

import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;
import com.valvinex.wasai.service.GuideService;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.login.LoginActivity;
import com.valvinex.wasai.views.product.ProductDetailWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {
	@Rule
	public StubServerRule stub = new StubServerRule();
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	Intent detail(Class<?> cls, long id, boolean asGuide) {
		Intent i = new Intent(app, cls);
		return asGuide ? i.putExtra("guide", new GuideService().getGuideDetail(id)) : i.putExtra("guide_id", id);
	}

	GuideDetailActivity open(long id, boolean asGuide) {
		GuideDetailActivity a = Robolectric.buildActivity(GuideDetailActivity.class, detail(GuideDetailActivity.class, id, asGuide)).setup().get();
		waitFor(() -> a.loadMessageView.getVisibility() == View.INVISIBLE && a.tagsView.getChildCount() > 0);
		return a;
	}

	static String text(View v) {
		return ((TextView) v.findViewById(R.id.counter_text)).getText().toString();
	}

	static int icon(View v) {
		return shadowOf(((ImageView) v.findViewById(R.id.counter_image)).getDrawable()).getCreatedFromResId();
	}

	String log(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("wasai.db").getPath(), null, 0);
		return DatabaseUtils.stringForQuery(db, sql, null);
	}

	Object js(Activity a, String name, Class<?>[] types, Object... args) throws Exception {
		Object page = shadowOf((android.webkit.WebView) a.findViewById(R.id.guide_web)).getJavascriptInterface("guidePage");
		return page.getClass().getMethod(name, types).invoke(page, args);
	}

	@Test
	public void showsTheGuideLogsItAndTalksToItsPage() throws Exception {
		MyApplication.account = "bob";
		GuideDetailActivity a = open(1, true);
		assertEquals("入门耳机怎么选", a.titleView.getText().toString());
		assertEquals("第1篇导购：入门耳机怎么选。", a.guideDescView.getText().toString());
		assertEquals("1 1 1 2", text(a.favoriteCompactCounterView) + " " + text(a.commentCompactCounterView) + " "
				+ a.tagsView.getChildCount() + " " + a.focusImageLayout.getChildCount());
		assertEquals("http://127.0.0.1:8089/page/guide1.html", shadowOf(a.mWebView).getLastLoadedUrl());
		js(a, "goToDetail", new Class<?>[] {String.class, String.class, String.class, String.class}, "101", "jd", "n", "m");
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailWebViewActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("m jd", shop.getStringExtra("shopUrl") + " " + shop.getStringExtra("platform"));
		assertEquals("101", log("select item_id from shopping_guide_articles where guide_id = '1'"));
		assertEquals(1, js(a, "doWish", new Class<?>[] {long.class}, 102L));
		assertTrue(stub.server.hasWish("bob", 102));
		js(a, "undoWish", new Class<?>[] {long.class}, 102L);
		assertFalse(stub.server.hasWish("bob", 102));
		shadowOf(a.mWebView).getWebViewClient().onPageFinished(a.mWebView, "x");
		waitFor(() -> shadowOf(a.mWebView).getLastLoadedUrl().contains("wishId"));
		assertTrue(shadowOf(a.mWebView).getLastLoadedUrl().startsWith("javascript:guideTemplate.refreshWish('"));
		assertOnlyTheGuideSiteStaysInThePage(a, a.mWebView);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("start,end", log("select group_concat(operation) from user_action_of_guide where target_id = '1'"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, shadowOf(a).getResultIntent().getLongExtra("guideId", 0));
		assertTrue(a.isFinishing());

		GuideDetailActivity b = open(8, false);
		waitFor(() -> b.tagsView.getChildCount() == 2);
		assertEquals("旅行数码包 2", b.titleView.getText() + " " + b.focusImageLayout.getChildCount());
		assertEquals("http://127.0.0.1:8089/page/guide8.html", shadowOf(b.mWebView).getLastLoadedUrl());
		b.tagsView.getChildAt(0).performClick();
		TagGuideListActivity t = Robolectric.buildActivity(TagGuideListActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		waitFor(() -> t.adapter.getCount() == 4);
		assertEquals("8 5 3 1", t.adapter.getItemId(0) + " " + t.adapter.getItemId(1) + " " + t.adapter.getItemId(2) + " " + t.adapter.getItemId(3));
		shadowOf((ListView) t.findViewById(R.id.tag_guide_list)).performItemClick(1);
		assertEquals(5, ((Guide) shadowOf(t).getNextStartedActivity().getSerializableExtra("guide")).getGuideId());
	}

	static void assertOnlyTheGuideSiteStaysInThePage(Activity a, android.webkit.WebView web) {
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/page/guide2.html"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://other.example/page", browser.getAction() + " " + browser.getData());
	}

	@Test
	public void guideThatDoesNotLoadShowsTheErrorPanel() {
		GuideDetailActivity a = Robolectric.buildActivity(GuideDetailActivity.class, new Intent(app, GuideDetailActivity.class)).setup().get();
		waitFor(() -> a.errorView.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, a.loadMessageView.getVisibility());
		EvaluationWebViewActivity e = Robolectric.buildActivity(EvaluationWebViewActivity.class,
				new Intent(app, EvaluationWebViewActivity.class)).setup().get();
		waitFor(() -> e.errorView.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, e.loadMessageView.getVisibility());
	}

	@Test
	public void favouriteNeedsLoginAndNetworkThenTogglesOnTheServer() {
		GuideDetailActivity a = open(2, true);
		View fav = a.favoriteCompactCounterView;
		fav.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		MyApplication.account = "alice";
		fav.performClick();
		assertEquals("1 " + R.drawable.ic_action_compact_favourite_selected, text(fav) + " " + icon(fav));
		waitFor(() -> a.guide.getFavoriteId() > 0);
		assertEquals(1, stub.server.favoriteCount(2));
		fav.performClick();
		assertEquals("0 " + R.drawable.ic_action_compact_favourite_normal, text(fav) + " " + icon(fav));
		waitFor(() -> a.guide.getFavoriteId() == 0);
		assertEquals(0, stub.server.favoriteCount(2));
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fav.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络好像不给力哦", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stub.server.favoriteCount(2));
	}

	@Test
	public void commentAddedOnTheCommentsScreenRefreshesTheCount() {
		GuideDetailActivity a = open(1, true);
		a.commentCompactCounterView.performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		GuideCommentsActivity c = Robolectric.buildActivity(GuideCommentsActivity.class, started.intent).setup().get();
		waitFor(() -> c.adapter.getCount() == 1);
		assertTrue(c.adapter.getItem(0).startsWith("bob："));
		View send = c.findViewById(R.id.comment_send);
		send.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		MyApplication.account = "alice";
		send.performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.comment_input)).setText("好文");
		send.performClick();
		waitFor(() -> c.adapter.getCount() == 2);
		assertEquals("alice：好文", c.adapter.getItem(1));
		a.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		waitFor(() -> text(a.commentCompactCounterView).equals("2"));
	}

	@Test
	public void shareGoesToTheInstalledAppAndToastsItsResult() {
		GuideDetailActivity a = open(1, true);
		a.findViewById(R.id.article_action_compact_share).performClick();
		assertEquals(View.VISIBLE, a.shadowView.getVisibility());
		View qq = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.shareToQQ);
		qq.performClick();
		assertEquals("未安装QQ，请以其他方式分享", ShadowToast.getTextOfLatestToast());
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.tencent.mobileqq";
		shadowOf(a.getPackageManager()).installPackage(pi);
		qq.performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq 入门耳机怎么选", share.intent.getPackage() + " " + share.intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.shop.example/v1/share/guide/1"));
		String toasts = "";
		for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED, 5}) {
			a.onActivityResult(share.requestCode, result, null);
			shadowOf(Looper.getMainLooper()).idle();
			toasts += ShadowToast.getTextOfLatestToast() + " ";
		}
		assertEquals("分享成功 已取消 分享失败 ", toasts);
	}

	@Test
	public void evaluationPageShowsCountsFavouritesAndBuysTheItem() {
		MyApplication.account = "alice";
		EvaluationWebViewActivity a = Robolectric.buildActivity(EvaluationWebViewActivity.class,
				detail(EvaluationWebViewActivity.class, 1, false)).setup().get();
		waitFor(() -> a.loadMessageView.getVisibility() == View.INVISIBLE);
		assertEquals("1 1", text(a.favoriteCompactCounterView) + " " + text(a.commentCompactCounterView));
		a.favoriteCompactCounterView.performClick();
		waitFor(() -> a.guide.getFavoriteId() > 0);
		assertEquals("2 2", text(a.favoriteCompactCounterView) + " " + stub.server.favoriteCount(1));
		a.findViewById(R.id.evaluation_buy).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertOnlyTheGuideSiteStaysInThePage(a, a.mWebView);
		shadowOf(a.mWebView).getWebViewClient().onPageFinished(a.mWebView, "x");
		waitFor(() -> a.evaluationEntity.shop_url != null);
		a.findViewById(R.id.evaluation_buy).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailWebViewActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("https://m.example.com/item/101 jd", shop.getStringExtra("shopUrl") + " " + shop.getStringExtra("platform"));
	}
}
