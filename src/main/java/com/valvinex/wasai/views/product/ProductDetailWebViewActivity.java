/*
 * Shows a shop's product page, taken from the "shopUrl" extra, in a hardware-accelerated WebView
 * with zoom, JavaScript and cache-first loading. Network images are blocked until a page finishes
 * so the text appears first. The client keeps every navigated link inside the same WebView. On
 * each page finish it picks a jQuery-style snippet by the "platform" extra to hide the site's
 * header, runs it in the page, unblocks images and hides the loading view.
 */
package com.valvinex.wasai.views.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvinex.wasai.R;
import com.valvinex.wasai.views.base.BaseActivity;
import com.valvinex.wasai.views.extendedcomponent.LoadMessageView;

@SuppressLint("SetJavaScriptEnabled") public class ProductDetailWebViewActivity extends BaseActivity {
	WebView mWebView;
	LoadMessageView loadMessageView;
	private View actionBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_product_webview);

		mWebView = (WebView) findViewById(R.id.product_web);
		loadMessageView=(LoadMessageView) findViewById(R.id.container_load);
		
		WebSettings settings = mWebView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// Images stay blocked until onPageFinished clears this flag.
		settings.setBlockNetworkImage(true);
		
		settings.setRenderPriority(RenderPriority.HIGH);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// getExtras returns null when the intent has no extras, so callers must pass at least
		// "shopUrl" and "platform".
		String shopUrl = bundle.getString("shopUrl");
		// Final so the anonymous WebViewClient below can read it in onPageFinished.
		final String platform=bundle.getString("platform");

		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.loadUrl(shopUrl);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				Log.v("ProductDetailWebViewActivity", "url:" + url);
				// Each link is reloaded in this WebView, and returning true tells WebView the load
				// has been handled, so no external browser opens.
				view.loadUrl(url);

				return true;
			}
            
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("2ProductDetailWebViewActivity", "url:" + url);

				// An empty string means inject nothing. The codes "tb", "tm", "ymx", "dd" and any
				// unlisted code all leave it empty.
				String removeHeaderJs="";

                //淘宝，天猫不处理头部
				if (("tb").equals(platform) || "tm".equals(platform)) {          
					removeHeaderJs="";
				}


				//京东去掉头部
				else if(("jd").equals(platform)){
					removeHeaderJs="$('.new-header').hide()";
				}

				//第一商城去掉头部
				else if(("yhd").equals(platform)){//1号店
					removeHeaderJs="$('.touchweb-com_header').hide()";
				}
				
				//苏宁去掉头部
				else if(("sn").equals(platform)){
					removeHeaderJs="$('.header').hide();";
				}
				
				//蜜芽宝贝去掉头部
				else if(("mybb").equals(platform)){
					removeHeaderJs="$('.header').hide();$('.header_line').hide()";
				}
				
				
				//原麦侠，不处理头部
				else if(("ymx").equals(platform)){
				}
				
				
				//当当网，不处理头部
				else if(("dd").equals(platform)){

				}
				
				
				// For example, platform "jd" leads to
				// loadUrl("javascript:$('.new-header').hide()"). This runs in the current page and
				// works only if that page defines $.
				if (!removeHeaderJs.equals("")) {
					Log.v("3ProductDetailWebViewActivity", "removeHeaderJs:" + removeHeaderJs);

					mWebView.loadUrl("javascript:" + removeHeaderJs);
				}

				 // Runs after every finished page, including later navigations. Images are
				 // unblocked each time, and the loading view is hidden, not removed.
				 settings.setBlockNetworkImage(false);
				 loadMessageView.setVisibility(View.INVISIBLE);
			}

		});
		
		actionBack = this.findViewById(R.id.action_back);
		actionBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Overrides the BaseActivity hook by stripping all views from the window's decor view.
	 */
	@Override
	public void finishActivity(){
	 //移除窗口中的所有视图
		  ViewGroup vg=(ViewGroup) getWindow().getDecorView(); vg.removeAllViews();
	}
}
