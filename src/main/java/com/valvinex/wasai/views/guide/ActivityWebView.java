/*
 * Shows an activity's detail page in a WebView and lets the user share that activity through a
 * bottom popup of share buttons. onCreate reads the Activity entity from saved state or intent
 * extras, then builds the views, the WebView, the popup, the main-thread Handler and the share
 * helpers, in that order. Pressing a share button runs shareTo on a worker thread, which passes a
 * JSON payload to the matching helper. The helpers' results come back through actionResult, and
 * both paths post Messages to mMainHandler, which hides the waiting dialog, shows a toast and
 * closes the popup. Results from other apps are routed back to a helper by shareMode.
 */
package com.valvinex.wasai.views.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valvinex.wasai.Entity.Activity;
import com.valvinex.wasai.R;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.base.BaseActivity;
import com.valvinex.wasai.views.extendedcomponent.GuideActionCompactCounterView;
import com.valvinex.wasai.views.extendedcomponent.LoadMessageView;
import com.valvinex.wasai.views.extendedcomponent.OnRetryClickListener;
import com.valvinex.wasai.views.extendedcomponent.OnShareClickListener;
import com.valvinex.wasai.views.extendedcomponent.ShareButtonView;
import com.valvinex.wasai.views.extendedcomponent.SimpleMessageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WaitingDialog;
import unnamed.QqShareHelper;
import unnamed.ShareResultListener;
import unnamed.WeiboShareHelper;
import unnamed.WeixinShareHelper;

@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class ActivityWebView extends BaseActivity implements
		View.OnClickListener, ShareResultListener {

	// Tag used for every Log.v call in this screen.
	String TAG = ActivityWebView.class.getSimpleName();
	LoadMessageView loadMessageView = null;
	WebView mWebView = null;
	SimpleMessageView errorView = null;
	private View actionBack = null;
	// Set from the entity in initWebView and reloaded by the retry listener on the error view.
	String activity_url = "";
	private GuideActionCompactCounterView shareCompactCounterView = null;

	private ShareButtonView shareWxTView;
	private ShareButtonView shareWxFView;
	private ShareButtonView shareSinaView;
	private ShareButtonView shareQZoneView;
	private ShareButtonView shareQQView;
	private PopupWindow sharePopWindow = null; // 分享popWindow
	ImageView shadowView = null; // 背景阴影部分
	private View shareCancelView;

	private IWXAPI wxApi;
	WeixinShareHelper weixin;
	WeiboShareHelper weibo;
	QqShareHelper qq;

	WaitingDialog waiting; // loading提示

	// Main-looper handler that receives Messages from the share thread and from actionResult,
	// which may arrive off the UI thread. It must exist before any share starts.
	Handler mMainHandler = null;
	// Set in onDestroy so that share messages arriving after the screen is gone are dropped
	// instead of touching its views.
	boolean bExited = false;

	// Names the helper that onActivityResult forwards to. It is overwritten on each share, and
	// until the first share it stays "weibo".
	String shareMode = "weibo";

	// 这个类调用后将在javascript中用window.activityPage来指代
	class WebAppCallback {
	}

	// Must be non-null for every init step. onCreate finishes early when it is missing.
	Activity activityData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// Saved state wins; intent extras are used only on a fresh start. A start without
		// "activityData" finishes here, before any view or plugin is set up.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null) {
			activityData = (Activity) savedInstanceState.getSerializable("activityData");
		}
		if (activityData == null) {
			finish();
			return;
		}

		// initPopWindow must run before bindShareEvents, because the share buttons it binds are
		// found in the popup's inflated view.
		initView();
		initWebView();
		initPopWindow();
		initShareHandler();
		initSharePlugin();
		bindShareEvents();
		initData();
		setListener();
	}

	// Stores the entity under the same key onCreate reads, so a recreated screen restores the same
	// page.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("activityData", activityData);
	}

	// Looks up the page views and the share counter icon. With no network it shows the error view
	// in place of the loading indicator.
	private void initView() {
		loadMessageView = (LoadMessageView) findViewById(R.id.activity_container_load);
		mWebView = (WebView) findViewById(R.id.activity_webview);
		errorView = (SimpleMessageView) findViewById(R.id.container_error);
		actionBack = findViewById(R.id.action_back);

		shareCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_share);
		shareCompactCounterView
				.setImageResource(R.drawable.ic_action_compact_share);
		if (!CommonUtil.checkNetWork()) {// 无连接
			errorView.setVisibility(View.VISIBLE);
			loadMessageView.setVisibility(View.INVISIBLE);
		}
	}

	// Configures the WebView and starts loading the entity's detail URL. Images stay blocked until
	// onPageFinished, so the page text can appear first.
	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		activity_url = activityData.getDetailUrl();
		final WebSettings settings = mWebView.getSettings();
		settings.setBuiltInZoomControls(true);

		settings.setJavaScriptEnabled(true);
		
		// add no picture
		settings.setBlockNetworkImage(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
		// only on a cache miss.
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		
		mWebView.addJavascriptInterface(new WebAppCallback(), "activityPage");
		mWebView.loadUrl(activity_url);
		// Returning true after loadUrl keeps every link click inside this WebView instead of
		// handing it to an external browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadMessageView.setVisibility(View.GONE);
				// Lifts the image block set at setup time, and hides the loading view once the
				// page is done.
				settings.setBlockNetworkImage(false);
			}
		});
	}

	private void initData() {

	}

	// The retry button reloads activity_url only when a network check passes. Otherwise the error
	// view stays visible.
	private void setListener() {

		errorView.setOnClick(new OnRetryClickListener() {
			@Override
			public void onClick() {
				if (CommonUtil.checkNetWork()) {
					errorView.setVisibility(View.INVISIBLE);
					mWebView.loadUrl(activity_url);
				}
			}
		});
		actionBack.setOnClickListener(this);
		shareCompactCounterView.setOnClickListener(this);
	}

	// Builds the share popup: full width, wrap-content height, with a transparent background and
	// the share_window_anim animation.
	private void initPopWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.share_popup_window, null);
		sharePopWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sharePopWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		sharePopWindow.setAnimationStyle(R.style.share_window_anim);

		shareWxTView = (ShareButtonView) popView
				.findViewById(R.id.shareToWxT);
		shareWxFView = (ShareButtonView) popView
				.findViewById(R.id.shareToWxF);
		shareSinaView = (ShareButtonView) popView
				.findViewById(R.id.shareToSina);
		shareQZoneView = (ShareButtonView) popView
				.findViewById(R.id.shareToQZone);
		shareQQView = (ShareButtonView) popView.findViewById(R.id.shareToQQ);

		shareCancelView = popView.findViewById(R.id.shareCancelView);

		// The shadow is part of the activity layout, not the popup. Its visibility is toggled by
		// showPop, closePop and the dismiss listener.
		shadowView = (ImageView) findViewById(R.id.shadow_view);
		shareCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});

		// Also covers dismissals from an outside touch, which skip closePop, so the shadow never
		// stays visible after the popup is gone.
		sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				shadowView.setVisibility(View.INVISIBLE);
			}
		});
	}

	// Walks back through the WebView history one page at a time, and finishes the screen only when
	// no earlier page is left.
	@Override
	public void finishActivity() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		} else {
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// finishActivity alone: it finishes the screen itself once the history is at its first page.
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.article_action_compact_share:
			showPop();
			break;
		case R.id.action_back:
			// The toolbar back button closes the screen at once, unlike the system back key, which
			// first steps back through page history.
			finish();
			break;
		default:
			break;
		}
	}

	// 初始化分享插件
	private void initSharePlugin() {
		// 微博
		weibo = new WeiboShareHelper(this, this);

		// QQ好友和qq空间
		qq = new QqShareHelper(this, this);

		weixin = new WeixinShareHelper(this, this);

		// Creates the WeChat API object and registers the app id with it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		waiting = new WaitingDialog(this);
	}

	// 实现分享
	
	final void shareTo(final String where) {

		// Shows the waiting dialog on the calling thread. The handler hides it again when a
		// message with arg1 4, 5 or 6 arrives.
		waiting.setLoading(true);

		// Builds the payload and calls the helper off the UI thread. Every UI change goes back
		// through mMainHandler.
		new Thread(new Runnable() {
			public void run() {

				// Collects title, description, picture and a page link built from the activity id.
				// The JSON keys are the ones the helpers read from params.
				String picUrl = activityData.getPic(5);
				String title = activityData.getTitle();
				String description = activityData.getDescription();
				String pageUrl = "http://app.shop.example/v1/share/activity/" + activityData.getActivityId();
	
				JSONObject params = new JSONObject();
				Log.v(TAG, "title:" + title);
				Log.v(TAG, "description:" + description);
				Log.v(TAG, "picUrl:" + picUrl);
				Log.v(TAG, "pageUrl:" + pageUrl);

				try {
					params.put("title", title);
					params.put("description", description);
					params.put("picUrl", picUrl);
					params.put("pageUrl", pageUrl);
					params.put("defaultText", " ");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The where value chosen by the button selects both the helper and shareMode. A
				// WeChat share then sends arg1 5, and a Weibo share sends arg1 6.
				try {
					if (where.equals("shareToWechatCircle")
							|| where.equals("shareToWechatFriend")) {
						shareMode = "weixin";
						weixin.share(where, params);
						Log.v(TAG, "call weixin ok");

						// 稍后关闭
						Message msg = mMainHandler.obtainMessage();
						// arg1 5 tells the handler to hide the dialog and close the popup, whether
						// or not a result ever arrives.
						msg.arg1 = 5;
						msg.arg2 = 0;
						mMainHandler.sendMessage(msg);
					}
					if (where.equals("shareToWeibo")) {
						shareMode = "weibo";
						weibo.share(where, params);
						Log.v(TAG, "call weibo ok");
						// 稍后关闭
						Message msg = mMainHandler.obtainMessage();
						msg.arg1 = 6;
						msg.arg2 = 0;
						mMainHandler.sendMessage(msg);
					}
					// The QQ branch sends no close message here, so the dialog and popup stay
					// until actionResult reports back.
					if (where.equals("shareToQQFriend")
							|| where.equals("shareToQQZone")) {
						shareMode = "qq";
						qq.share(where, params);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 设置具体的事件绑定
	private void bindShareEvents() {

		// Each button first checks that the target app is installed. If it is missing, it shows a
		// toast and never calls shareTo, so no waiting dialog appears.
		shareWxTView.setOnClick(new OnShareClickListener() {
			@Override
			public void onClick() {
				Log.v(TAG, "share_wxpyq");
				if (!weixin.isInstalled()) {
					Toast.makeText(getApplicationContext(), "未安装微信，请以其他方式分享",
							Toast.LENGTH_SHORT).show();
				} else
					shareTo("shareToWechatCircle");
			}

		});
		shareWxFView.setOnClick(new OnShareClickListener() {
			@Override
			public void onClick() {
				Log.v(TAG, "share_wxhy");
				if (!weixin.isInstalled()) {
					Toast.makeText(getApplicationContext(), "未安装微信，请以其他方式分享",
							Toast.LENGTH_SHORT).show();
				} else
					shareTo("shareToWechatFriend");
			}
		});

		shareSinaView.setOnClick(new OnShareClickListener() {
			@Override
			public void onClick() {
				Log.v(TAG, "share_wb");
				if (!weibo.isInstalled()) {
					Toast.makeText(getApplicationContext(), "未安装新浪微博，请以其他方式分享",
							Toast.LENGTH_SHORT).show();
				} else
					shareTo("shareToWeibo");
			}
		});

		shareQZoneView.setOnClick(new OnShareClickListener() {
			@Override
			public void onClick() {
				Log.v(TAG, "share_qzone");
				if (!qq.isInstalled()) {
					Toast.makeText(getApplicationContext(), "未安装QQ，请以其他方式分享",
							Toast.LENGTH_SHORT).show();
				} else
					shareTo("shareToQQZone");

			}

		});
		shareQQView.setOnClick(new OnShareClickListener() {
			@Override
			public void onClick() {
				Log.v(TAG, "share_qq");
				if (!qq.isInstalled()) {
					Toast.makeText(getApplicationContext(), "未安装QQ，请以其他方式分享",
							Toast.LENGTH_SHORT).show();
				} else
					shareTo("shareToQQFriend");

			}
		});
	}

	// Anchors the popup to the bottom centre over the WebView. Focusable and outside-touch are set
	// after showing, and update() applies them to the open window.
	public void showPop() {
		sharePopWindow.showAtLocation((View) findViewById(R.id.activity_webview),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		sharePopWindow.setFocusable(true);
		sharePopWindow.setOutsideTouchable(true);
		sharePopWindow.update();
		shadowView.setVisibility(View.VISIBLE);
	}

	// Hides the shadow and dismisses the popup. The dismiss listener then hides the shadow a
	// second time, which is harmless.
	public void closePop() {
		shadowView.setVisibility(View.INVISIBLE);
		sharePopWindow.dismiss();
	}

	// Forwards new intents to the Weibo helper, which reads the share result from them.
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weibo.handleIntent(intent);
	}

	// Called by a share helper with its result. The code is sent as arg2 under arg1 4, so the
	// handler can act on the main thread.
	@Override
	public void actionResult(int errcode) {
		Message msg = mMainHandler.obtainMessage();
		msg.arg1 = 4;
		msg.arg2 = errcode;
		mMainHandler.sendMessage(msg);

	}

	// arg1 4 carries a result in arg2: 0 means success and 1 means cancelled, and both close the
	// popup. Any other value shows a failure toast and leaves the popup open for a retry.
	private void initShareHandler() {
		mMainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				int tag = msg.arg1;
				int errcode = msg.arg2;

				super.handleMessage(msg);

				// Checked after super.handleMessage and before any view or toast is touched.
				if (bExited) {
					return;
				}

				if (tag == 4) {
					waiting.setLoading(false);
					if (errcode == 0) {
						Toast.makeText(getApplicationContext(), "分享成功",
								Toast.LENGTH_SHORT).show();
						closePop();
					}

					else if (errcode == 1) {
						Toast.makeText(getApplicationContext(), "已取消",
								Toast.LENGTH_SHORT).show();
						closePop();
					} else {
						Toast.makeText(getApplicationContext(), "分享失败",
								Toast.LENGTH_SHORT).show();
					}
				} else if (tag == 5) {
					waiting.setLoading(false);
					closePop();
				} else if (tag == 6) {
					waiting.setLoading(false);
					closePop();
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult requestCode=" + requestCode
				+ ",resultCode=" + resultCode);

		Log.v(TAG, "requestCode:" + requestCode + ";shareMode=" + shareMode);
		// Only the helper named by shareMode gets the result. For example, after a QQ share, the
		// qq helper handles it even if the request code came from elsewhere.
		if (shareMode.equals("weibo")) {
			Log.v(TAG, "call weibo.onActivityResult");
			weibo.handleActivityResult(requestCode, resultCode, data);
		}

		else if (shareMode.equals("qq")) {
			Log.v(TAG, "call qq.onActivityResult");
			qq.handleActivityResult(requestCode, resultCode, data);
		}

		else if (shareMode.equals("weixin")) {
			Log.v(TAG, "call wexin.onActivityResult");
			weixin.handleActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	// Setting the flag makes every later handler message return early.
	@Override
	public void onDestroy() {
		super.onDestroy();
		bExited = true;
	}
}
