package com.valvinex.wasai.views.huodong;

import android.view.View;

import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.extendedcomponent.OnRetryClickListener;

/**
 * The error panel's retry: when online, hides the panel, shows the dialog and loads the URL again.
 */
public class ErrorRetryListener implements OnRetryClickListener {
	final ActivityDetailWebViewActivity activity;
	final String url;

	public ErrorRetryListener(ActivityDetailWebViewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick() {
		if (CommonUtil.checkNetWork()) {
			activity.errorView.setVisibility(View.GONE);
			activity.progressDialog.show();
			activity.webView.loadUrl(url);
		}
	}
}
