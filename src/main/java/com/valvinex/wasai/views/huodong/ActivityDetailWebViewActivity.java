/*
 * Shows an activity detail web page whose address comes from the "detailUrl" intent extra, in a
 * WebView with JavaScript on and cache-first loading. A progress dialog and an error view with a
 * retry listener are set up before any loading starts. When the network check fails, the page is
 * never requested. The back key steps through the WebView's history before leaving the screen.
 */
package com.valvinex.wasai.views.huodong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvinex.wasai.R;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.extendedcomponent.SimpleMessageView;

@SuppressLint("SetJavaScriptEnabled") public class ActivityDetailWebViewActivity extends Activity {
	WebView webView;
	SimpleMessageView errorView;
	private View actionBack;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_webview);

		webView = (WebView) findViewById(R.id.activity_web);
		
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		
		Intent intent = getIntent();

		String detailUrl = intent.getStringExtra("detailUrl");//活动详情页链接

		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		webView.setWebViewClient(new ActivityWebViewClient(this));
		
		actionBack = this.findViewById(R.id.action_back);
		actionBack.setOnClickListener(new BackClickListener(this));
		
		// The dialog is indeterminate, and its cancelable argument false is overridden just below:
		// the back key can close it, but taps outside cannot.
		progressDialog = ProgressDialog.show(ActivityDetailWebViewActivity.this, null, "玩命加载中...", true, false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		
		errorView = (SimpleMessageView)this.findViewById(R.id.container_error);
		// The retry listener is given the same detailUrl, so a retry targets the page that failed.
		errorView.setOnClick(new ErrorRetryListener(this, detailUrl));
		
		// When offline, the error view is shown, the dialog is dismissed and the method returns,
		// so loadUrl is never reached.
		if (!CommonUtil.checkNetWork()) {
			errorView.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
			return;
		}
			
		webView.loadUrl(detailUrl);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first pops WebView history. Only when there is no earlier page does the key fall
		// through to the default Activity handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
