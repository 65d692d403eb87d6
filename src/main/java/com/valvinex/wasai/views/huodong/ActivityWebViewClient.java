package com.valvinex.wasai.views.huodong;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads links in the same view; closes the dialog when a page finishes; shows the error panel on a load error.
 */
public class ActivityWebViewClient extends WebViewClient {
	final ActivityDetailWebViewActivity activity;

	public ActivityWebViewClient(ActivityDetailWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.errorView.setVisibility(View.VISIBLE);
	}
}
