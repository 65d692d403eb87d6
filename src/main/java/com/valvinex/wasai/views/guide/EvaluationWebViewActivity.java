/*
 * Shows a guide's evaluation page in a WebView and lets the user favorite it, open its comments,
 * share it or buy the featured product. onCreate takes a Guide from the intent, or builds one from
 * an id alone, then GetGuideDetailTask fetches the full Guide, swaps it in and loads its detail
 * URL, and GetGuideFavoriteIdTask sets the favorite state and hides the loading view. Each
 * finished page starts GetItemDetailTask, which fills evaluationEntity for the buy button. Sharing
 * runs on a worker thread and reports to mMainHandler by a tag in arg1, while shareMode routes
 * later activity results to the matching share helper.
 */
package com.valvinex.wasai.views.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinex.wasai.Entity.EvaluationEntity;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.Entity.ShopUrl;
import com.valvinex.wasai.Entity.ShoppingGuideArticlesEntity;
import com.valvinex.wasai.Entity.UserActionOfGuide;
import com.valvinex.wasai.R;
import com.valvinex.wasai.db.WasaiContentProviderUtils;
import com.valvinex.wasai.service.FavoriteService;
import com.valvinex.wasai.service.GuideService;
import com.valvinex.wasai.service.ItemDetailService;
import com.valvinex.wasai.service.WishService;
import com.valvinex.wasai.utils.AppVersionUtil;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.base.BaseActivity;
import com.valvinex.wasai.views.extendedcomponent.GuideActionCompactCounterView;
import com.valvinex.wasai.views.extendedcomponent.LoadMessageView;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.extendedcomponent.OnRetryClickListener;
import com.valvinex.wasai.views.extendedcomponent.OnShareClickListener;
import com.valvinex.wasai.views.extendedcomponent.ShareButtonView;
import com.valvinex.wasai.views.extendedcomponent.SimpleMessageView;
import com.valvinex.wasai.views.login.LoginActivity;
import com.valvinex.wasai.views.product.ProductDetailWebViewActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WaitingDialog;
import unnamed.QqShareHelper;
import unnamed.ShareResultListener;
import unnamed.WeiboShareHelper;
import unnamed.WeixinShareHelper;

@SuppressLint({"JavascriptInterface", "InflateParams", "SetJavaScriptEnabled"})
public class EvaluationWebViewActivity extends BaseActivity implements ShareResultListener {

	String TAG = "GuideDetailActivity";

	WebView mWebView;
	private TextView mBuyTv;

	Guide guide;

	private View actionBack;
	SimpleMessageView errorView;
	LoadMessageView loadMessageView;
	GuideActionCompactCounterView favoriteCompactCounterView;
	GuideActionCompactCounterView commentCompactCounterView;
	// Request code for the comment list, 1 << 12 = 4096; onActivityResult uses it to tell a return
	// from comments apart from share callbacks.
	int CODE_COMMENT_LIST = 1 << 12;

	WeiboShareHelper weibo;
	QqShareHelper qq;
	WeixinShareHelper weixin;
	private IWXAPI wxApi;

	// Set in onDestroy and checked first in mMainHandler, so share messages that arrive after
	// destruction touch no views or dialogs.
	boolean bExited = false;
	WaitingDialog waiting;

	// Last share channel used, set by the share thread and read by onActivityResult; it starts as
	// "weibo", so a result that arrives before any share goes to the weibo helper.
	String shareMode = "weibo";

	private View shareCancelView;

	Handler mMainHandler = null;
	private ShareButtonView shareWxTView;
	private ShareButtonView shareWxFView;
	private ShareButtonView shareSinaView;
	private ShareButtonView shareQZoneView;
	private ShareButtonView shareQQView;
	private GuideActionCompactCounterView shareCompactCounterView;
	private PopupWindow sharePopWindow;
	ImageView shadowView;

	// Starts empty, so shop_url is null and the buy button does nothing until GetItemDetailTask
	// stores a non-null result.
	EvaluationEntity evaluationEntity = new EvaluationEntity();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the flag is raised.
		bExited = true;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.v(TAG, "onNewIntent handleWeiboResponse");
		// weibo is created in onCreate by initSharePlugin, so this relies on onCreate having
		// already run.
		weibo.handleIntent(intent);
	}

	@Override
	public void actionResult(int errcode) {
		// Share helpers call this with their result code, possibly off the main thread; tag 4 plus
		// errcode in arg2 moves the toast and popup handling onto the main thread via
		// mMainHandler.
		Message msg = mMainHandler.obtainMessage();
		msg.arg1 = 4;
		Log.v(TAG, "actionResult");
		msg.arg2 = errcode;
		mMainHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_webview_activity);

		actionBack = findViewById(R.id.action_back);
		errorView = (SimpleMessageView) findViewById(R.id.container_error);
		loadMessageView = (LoadMessageView) findViewById(R.id.container_load);
		mWebView = (WebView) findViewById(R.id.guide_web);
		favoriteCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_fav);
		favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_normal);
		commentCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_comment);
		commentCompactCounterView.setImageResource(R.drawable.ic_action_compact_comment);
		shareCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_share);
		shareCompactCounterView.setImageResource(R.drawable.ic_action_compact_share);
		mBuyTv = (TextView) findViewById(R.id.evaluation_buy);
		// The popup must be built before bindShareEvents, which sets listeners on the share
		// buttons found in the popup layout.
		initPopWindow();
		// The WebView is set up before any loadUrl below, so the bridge and the link rules apply
		// to the first page.
		initWebView();

		// //////////// 返回 /////////////
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logs the end of viewing and hands the guide id back to the caller as the result
				// before closing.
				saveGuideLog("end");
				Intent result = new Intent();
				result.putExtra("guideId", guide.getGuideId());
				setResult(RESULT_OK, result);
				finish();
			}
		});

		// //////////// 出错页面重新加载 /////////////
		errorView.setOnClick(new OnRetryClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick() {
				// The retry only runs when the network check passes; otherwise the error view
				// simply stays visible.
				if (CommonUtil.checkNetWork()) {
					errorView.setVisibility(View.INVISIBLE);
					new GetGuideDetailTask(EvaluationWebViewActivity.this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// Binds the buy listener here too, because an offline start skips the binding
					// at the end of onCreate.
					mBuyTv.setOnClickListener(BuyOnClick());
				}
			}
		});

		// ////////////// 初始化分享的东西 ////////////
		initShareHandler();
		initSharePlugin();
		bindActionBarEvents();
		bindShareEvents();

		Intent intent = getIntent();

		// With a full Guide extra, the counts show and the page loads at once, before the fresh
		// detail arrives; otherwise a bare Guide holds only the id, which is 0 when the "guide_id"
		// extra is absent.
		guide = (Guide) intent.getSerializableExtra("guide");
		if (guide != null) {
			favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount()));
			commentCompactCounterView.setCountViewText(String.valueOf(guide.getCommentCount()));

			mWebView.loadUrl(guide.getDetailUrl());
		} else {
			long guideId = intent.getLongExtra("guide_id", 0);
			guide = new Guide();
			guide.setGuideId(guideId);
		}

		// Offline start: the error view shows, the loader hides, no detail is fetched, no "start"
		// log is written and the buy button gets no listener until a retry succeeds.
		if (!CommonUtil.checkNetWork()) {
			errorView.setVisibility(View.VISIBLE);
			loadMessageView.setVisibility(View.INVISIBLE);
		} else {
			new GetGuideDetailTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			saveGuideLog("start");
			mBuyTv.setOnClickListener(BuyOnClick());

		}
	}

	// The listener reads evaluationEntity only at click time, so a later replacement by
	// GetItemDetailTask is picked up without rebinding.
	private View.OnClickListener BuyOnClick() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null shop_url means item detail has not arrived or lacked a link, so the tap
				// is ignored.
				if (evaluationEntity.shop_url == null)
					return;
				Intent intent = new Intent(EvaluationWebViewActivity.this, ProductDetailWebViewActivity.class);
				Bundle bundle = new Bundle();
				// The product page gets the mobile URL and platform taken from the loaded
				// evaluation entity.
				bundle.putString("shopUrl", evaluationEntity.shop_url.mobile_url);
				bundle.putString("platform", evaluationEntity.platform);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		};
	}

	private void initSharePlugin() {
		// Each helper gets this activity both as its context and as the ShareResultListener that
		// receives actionResult.
		weibo = new WeiboShareHelper(this, this);
		qq = new QqShareHelper(this, this);
		weixin = new WeixinShareHelper(this, this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		waiting = new WaitingDialog(this);
	}

	private void bindShareEvents() {

		// Each share button checks whether its helper reports the app as installed and then passes
		// shareTo the mode string it branches on; otherwise only a toast is shown.
		shareWxTView.setOnClick(new OnShareClickListener() {

			@Override
			public void onClick() {
				Log.v(TAG, "share_wxpyq");
				if (weixin.isInstalled())
					shareTo("shareToWechatCircle");
				else
					Toast.makeText(getApplicationContext(), "未安装微信，请以其他方式分享", Toast.LENGTH_SHORT).show();
			}
		});

		shareWxFView.setOnClick(new OnShareClickListener() {

			@Override
			public void onClick() {
				Log.v(TAG, "share_wxhy");
				if (weixin.isInstalled())
					shareTo("shareToWechatFriend");
				else
					Toast.makeText(getApplicationContext(), "未安装微信，请以其他方式分享", Toast.LENGTH_SHORT).show();
			}
		});

		shareSinaView.setOnClick(new OnShareClickListener() {

			@Override
			public void onClick() {
				Log.v(TAG, "share_wb");
				if (weibo.isInstalled())
					shareTo("shareToWeibo");
				else
					Toast.makeText(getApplicationContext(), "未安装新浪微博，请以其他方式分享", Toast.LENGTH_SHORT).show();
			}
		});

		shareQZoneView.setOnClick(new OnShareClickListener() {

			@Override
			public void onClick() {
				Log.v(TAG, "share_qzone");
				if (qq.isInstalled())
					shareTo("shareToQQZone");
				else
					Toast.makeText(getApplicationContext(), "未安装QQ，请以其他方式分享", Toast.LENGTH_SHORT).show();
			}
		});

		shareQQView.setOnClick(new OnShareClickListener() {

			@Override
			public void onClick() {
				Log.v(TAG, "share_qq");
				if (qq.isInstalled())
					shareTo("shareToQQFriend");
				else
					Toast.makeText(getApplicationContext(), "未安装QQ，请以其他方式分享", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
		// A return from the comment list refreshes only the comment count; every other request
		// code is treated as a share callback.
		if (requestCode == CODE_COMMENT_LIST) {
			Log.v(TAG, "requestCode == CODE_COMMENT_LIST");
			new RefreashCommentsCountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Log.v(TAG, "requestCode:" + requestCode + ";shareMode=" + shareMode);
			// shareMode picks the helper that started the last share, so only that helper sees the
			// result.
			if (shareMode.equals("weibo")) {
				Log.v(TAG, "call weibo.onActivityResult");
				weibo.handleActivityResult(requestCode, resultCode, data);
			} else if (shareMode.equals("qq")) {
				Log.v(TAG, "call qq.onActivityResult");
				qq.handleActivityResult(requestCode, resultCode, data);
			} else if (shareMode.equals("weixin")) {
				Log.v(TAG, "call wexin.onActivityResult");
				weixin.handleActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key repeats the back button's steps: log "end", return the guide id,
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveGuideLog("end");
			Intent intent = new Intent();
			intent.putExtra("guideId", guide.getGuideId());
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	final void shareTo(final String shareMode) {
		// guide is always set once onCreate has run, so this guard only matters if shareTo is
		// called earlier.
		if (guide == null) {
			Log.v(TAG, "ITEM NUll");
			return;
		}

		// The waiting dialog stays up until mMainHandler gets tag 4, 5 or 6.
		waiting.setLoading(true);

		// Share parameters are built and the helper is called on a plain worker thread, and
		// results go back through mMainHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String picUrl = guide.getPic(5);
				String title = guide.getTitle();
				String description = guide.getDescription();
				// The shared page link is a fixed prefix followed by the guide id, so guide 42
				// gives a link ending in "/42".
				String pageUrl = "http://app.share.example/v1/share/guide/" + guide.getGuideId();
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
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {

					// The weixin and weibo branches post tag 5 or 6 right after the share call to
					// close the dialog and popup; the qq branch posts nothing and waits for
					// actionResult to send tag 4.
					if (shareMode.equals("shareToWechatCircle") || shareMode.equals("shareToWechatFriend")) {
						// Recorded before sharing so onActivityResult can route the result back to
						// this helper.
						EvaluationWebViewActivity.this.shareMode = "weixin";
						weixin.share(shareMode, params);
						Log.v(TAG, "call weixin ok");
						Message msg = mMainHandler.obtainMessage();
						msg.arg1 = 5;
						msg.arg2 = 0;
						mMainHandler.sendMessage(msg);
					}

					if (shareMode.equals("shareToWeibo")) {
						EvaluationWebViewActivity.this.shareMode = "weibo";
						weibo.share(shareMode, params);
						Log.v(TAG, "call weibo ok");
						Message msg = mMainHandler.obtainMessage();
						msg.arg1 = 6;
						msg.arg2 = 0;
						mMainHandler.sendMessage(msg);
					}

					if (shareMode.equals("shareToQQFriend") || shareMode.equals("shareToQQZone")) {
						EvaluationWebViewActivity.this.shareMode = "qq";
						qq.share(shareMode, params);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@SuppressWarnings("deprecation")
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void initWebView() {
		// 防止浏览器跳转

		final WebSettings webSeting = mWebView.getSettings();
		webSeting.setBuiltInZoomControls(true);
		webSeting.setJavaScriptEnabled(true);
		// Network images are held back until onPageFinished clears this flag.
		webSeting.setBlockNetworkImage(true);
		webSeting.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Methods of this object are callable from page script as guidePage.methodName;
		// shouldOverrideUrlLoading keeps other sites out of this view, so only the guide's own
		// site can reach them.
		mWebView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void goToDetail(String itemId, String platform, String nativeUrl, String mobileUrl) {
				// Logs the product tap, then builds an Item holding only the platform and both
				// shop URLs for the detail page.
				saveProductLog(itemId);

				Item item = new Item();
				item.setPlatform(platform);
				ShopUrl shopUrl = new ShopUrl();
				shopUrl.setNativeUrl(nativeUrl);
				shopUrl.setMobileUrl(mobileUrl);
				item.setShopUrl(shopUrl);
				CommonUtil.forwardToDetailPage(EvaluationWebViewActivity.this, item);
			}

			@JavascriptInterface
			public int doWish(long itemId) {
				// The int from WishService goes straight back to the page script; "default" names
				// the wish list used.
				return new WishService().addWish("default", itemId);
			}

			@JavascriptInterface
			public int undoWish(long itemId) {
				return new WishService().removeWish("default", itemId);
			}

			@JavascriptInterface
			public int isLogin() {
				// Returns 1 or 0 instead of a boolean, so script sees a number.
				return MyApplication.isLoggedIn() ? 1 : 0;
			}

			@JavascriptInterface
			public void login() {
				// Opens login without a result; the page must call isLogin again to learn the
				// outcome.
				startActivity(new Intent(EvaluationWebViewActivity.this, LoginActivity.class));
			}

		}, "guidePage");

		mWebView.setWebViewClient(new WebViewClient() {
			// Only the guide's own site stays in this page, which gives its scripts the guidePage
			// bridge; a link to any other site opens in the browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both scheme and authority must match the guide's detail URL: a link to another
				// path on the same host stays in the view, while an http link for an https page
				// leaves it.
				Uri link = Uri.parse(url), page = Uri.parse(guide.getDetailUrl());
				if (TextUtils.equals(link.getScheme(), page.getScheme())
						&& TextUtils.equals(link.getAuthority(), page.getAuthority()))
					return false;
				startActivity(new Intent(Intent.ACTION_VIEW, link));
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, so each load re-enables images and starts a new
				// item fetch.
				webSeting.setBlockNetworkImage(false);
				// guide.getItems() is passed as is to ItemDetailService, and a null result leaves
				// the previous evaluationEntity in place.
				String items = guide.getItems();
				GetItemDetailTask getItemDetailTask = new GetItemDetailTask(EvaluationWebViewActivity.this, items);
				getItemDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	private void bindActionBarEvents() {
		// ////////// 收藏 /////////////
		favoriteCompactCounterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检测用户是否已登录
				// 没有登录跳转到登录页面
				if (MyApplication.isLoggedIn()) {
					if (CommonUtil.checkNetWork()) {
						// favoriteId > 0 means already favorited; the icon and count change at
						// once, with count 10 showing 9 on undo or 11 on favorite, and the task
						// later either sets the server count or reverts to the stored count.
						if (guide.getFavoriteId() > 0) {
							favoriteCompactCounterView
									.setImageResource(R.drawable.ic_action_compact_favourite_normal);
							favoriteCompactCounterView.setCountViewText(guide.getFavoriteCount() - 1 + "");
							UndoFavoriteTask undoFavoriteTask = new UndoFavoriteTask(
									EvaluationWebViewActivity.this);
							undoFavoriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							favoriteCompactCounterView
									.setImageResource(R.drawable.ic_action_compact_favourite_selected);
							favoriteCompactCounterView.setCountViewText(guide.getFavoriteCount() + 1 + "");
							DoFavoriteTask doFavoriteTask = new DoFavoriteTask(
									EvaluationWebViewActivity.this);
							doFavoriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					} else
						AppVersionUtil.showToast(EvaluationWebViewActivity.this, "网络好像不给力哦");
				} else {
					Context context = v.getContext();
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});

		commentCompactCounterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转评论列表
				Context context = v.getContext();
				Intent i = new Intent(context, GuideCommentsActivity.class);
				Bundle data = new Bundle();
				data.putLong("guideId", guide.getGuideId());
				i.putExtras(data);
				// Started for a result so onActivityResult can refresh the comment count when the
				// list closes.
				startActivityForResult(i, CODE_COMMENT_LIST);

			}
		});

		// ////////// 分享 /////////////
		shareCompactCounterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop();
			}
		});

	}

	private void initShareHandler() {

		// The no-argument Handler binds to the Looper of the creating thread; onCreate runs on the
		// main thread, so handleMessage can touch views.
		mMainHandler = new Handler() {
			public void handleMessage(Message msg) {

				int tag = msg.arg1;
				int errcode = msg.arg2;

				super.handleMessage(msg);
				Log.v(TAG, "main get msg now !para1=" + tag + ";para2:" + errcode);
				if (bExited)
					return;

				// Tag 4 is a result from actionResult: errcode 0 is success and 1 is cancel, and
				// both close the popup; any other code shows a failure toast and leaves the popup
				// open.
				if (tag == 4) {
					waiting.setLoading(false);
					if (errcode == 0) {
						Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
						closePop();
					} else if (errcode == 1) {
						Toast.makeText(getApplicationContext(), "已取消", Toast.LENGTH_SHORT).show();
						closePop();
					} else
						Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();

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

	final void saveGuideLog(String operation) {
		// Builds a guide action record with the session id, the guide id as a string, the given
		// operation and the current time in milliseconds, then stores it through the content
		// provider helper.
		UserActionOfGuide userActionOfGuideData = new UserActionOfGuide();
		userActionOfGuideData.session_id = MyApplication.getSessionId();
		userActionOfGuideData.target = "guide";
		userActionOfGuideData.target_id = guide.getGuideId() + "";
		userActionOfGuideData.operation = operation;
		userActionOfGuideData.timestamp = new Date().getTime();

		WasaiContentProviderUtils.getInstance(this).addUserAtionMessage(userActionOfGuideData);
	}

	final void saveProductLog(String itemId) {
		// Unlike saveGuideLog, the timestamp is stored here as a string of milliseconds.
		ShoppingGuideArticlesEntity shoppingGuideArticlesEntity = new ShoppingGuideArticlesEntity();
		shoppingGuideArticlesEntity.session_id = MyApplication.getSessionId();
		shoppingGuideArticlesEntity.guide_id = guide.getGuideId() + "";
		shoppingGuideArticlesEntity.item_id = itemId + "";
		shoppingGuideArticlesEntity.timestamp = new Date().getTime() + "";
		WasaiContentProviderUtils.getInstance(this).addUserAtionOfShoppingGuideArticlesData(
				shoppingGuideArticlesEntity);
	}

	@Override
	public void finishActivity() {
		// Sets the same result and "end" log as the back paths but does not call finish itself.
		Intent result = new Intent();
		saveGuideLog("end");
		result.putExtra("guideId", guide.getGuideId());
		setResult(RESULT_OK, result);
	}

	/**
	 * 初始化分享弹出窗口
	 */
	private void initPopWindow() {
		// The popup is built once and reused; showPop and closePop only show and dismiss it.
		View popupView = LayoutInflater.from(this).inflate(R.layout.share_popup_window, null);
		sharePopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platform versions, so a transparent one is set.
		sharePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		sharePopWindow.setAnimationStyle(R.style.share_window_anim);
		shareWxTView = (ShareButtonView) popupView.findViewById(R.id.shareToWxT);
		shareWxFView = (ShareButtonView) popupView.findViewById(R.id.shareToWxF);
		shareSinaView = (ShareButtonView) popupView.findViewById(R.id.shareToSina);
		shareQZoneView = (ShareButtonView) popupView.findViewById(R.id.shareToQZone);
		shareQQView = (ShareButtonView) popupView.findViewById(R.id.shareToQQ);
		shareCancelView = popupView.findViewById(R.id.shareCancelView);
		shadowView = (ImageView) findViewById(R.id.shadow_view);

		shareCancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePop();
			}

		});

		// Any dismissal, including an outside touch, hides the shadow, not only closePop.
		sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				shadowView.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void showPop() {
		// Anchored at the bottom centre of the page container; focus and outside touch are set
		// after showing, and update() applies them to the open window.
		sharePopWindow.showAtLocation((View) findViewById(R.id.guide_page_container),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		sharePopWindow.setFocusable(true);
		sharePopWindow.setOutsideTouchable(true);
		sharePopWindow.update();
		shadowView.setVisibility(View.VISIBLE);
	}

	public void closePop() {
		shadowView.setVisibility(View.INVISIBLE);
		sharePopWindow.dismiss();
	}

	/**
	 * 做收藏的服务
	 */
	static class DoFavoriteTask extends AsyncTask<Object, Object, Long> {

		final EvaluationWebViewActivity activity;
		FavoriteService favoriteService = new FavoriteService();

		DoFavoriteTask(EvaluationWebViewActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Long doInBackground(Object... params) {
			// The service result is treated as the new favorite count, with -1 as failure.
			return favoriteService.addFavorite(activity.guide.getGuideId());
		}

		@Override
		protected void onPostExecute(Long count) {
			// On failure the optimistic change is undone: the normal icon and the stored count
			// return. On success the count is stored and the favorite id is fetched again so the
			// next tap knows the new state.
			if (count == -1) {
				activity.favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_normal);
				activity.favoriteCompactCounterView.setCountViewText(activity.guide.getFavoriteCount() + "");
			} else {
				activity.guide.setFavoriteCount(count);
				activity.favoriteCompactCounterView.setCountViewText(count + "");
				GetGuideFavoriteIdTask getGuideFavoriteId = new GetGuideFavoriteIdTask(activity);
				getGuideFavoriteId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * 取消收藏的服务
	 */
	static class UndoFavoriteTask extends AsyncTask<Object, Object, Long> {

		final EvaluationWebViewActivity activity;
		FavoriteService favoriteService = new FavoriteService();

		UndoFavoriteTask(EvaluationWebViewActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Long doInBackground(Object... params) {
			// Same contract as addFavorite: the new count, or -1 on failure.
			return favoriteService.removeFavorite(activity.guide.getGuideId());
		}

		@Override
		protected void onPostExecute(Long count) {
			if (count == -1) {
				// Failure restores the selected icon and stored count that the click had changed.
				activity.favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_selected);
				activity.favoriteCompactCounterView.setCountViewText(activity.guide.getFavoriteCount() + "");
			} else {
				activity.guide.setFavoriteCount(count);
				activity.favoriteCompactCounterView.setCountViewText(count + "");
				GetGuideFavoriteIdTask getGuideFavoriteId = new GetGuideFavoriteIdTask(activity);
				getGuideFavoriteId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * 获得指定指南的收藏ID
	 */
	static class GetGuideFavoriteIdTask extends AsyncTask<Object, Object, Long> {

		final EvaluationWebViewActivity activity;
		FavoriteService favoriteService = new FavoriteService();

		GetGuideFavoriteIdTask(EvaluationWebViewActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Long doInBackground(Object... params) {
			// Looks up favorites by the guide id as a string and takes the first match's favorite
			// id, or -1 when nothing is found.
			List<Guide> guides = favoriteService.queryFavorites(activity.guide.getGuideId() + "");
			if (guides != null && guides.size() > 0) {
				return guides.get(0).getFavoriteId();
			}
			return -1L;
		}

		@Override
		protected void onPostExecute(Long favoriteId) {
			// -1 becomes 0, meaning not favorited; only an id above 0 switches the icon to
			// selected, and 0 leaves the icon as it was.
			if (favoriteId > -1) {
				activity.guide.setFavoriteId(favoriteId);
				if (favoriteId > 0) {
					activity.favoriteCompactCounterView
							.setImageResource(R.drawable.ic_action_compact_favourite_selected);
				}
			} else {
				activity.guide.setFavoriteId(0);
			}
			// Hides the loading view in every case; after a successful detail load this is where
			// loading ends.
			activity.loadMessageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新指南的评论数量
	 */
	static class RefreashCommentsCountTask extends AsyncTask<Object, Object, Guide> {

		final EvaluationWebViewActivity activity;
		private GuideService guideService = new GuideService();

		RefreashCommentsCountTask(EvaluationWebViewActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Guide doInBackground(Object... params) {
			// Fetches the whole guide again but copies only its comment count, so other local
			// fields stay untouched.
			return guideService.getGuideDetail(activity.guide.getGuideId());
		}

		@Override
		protected void onPostExecute(Guide guide) {
			if (guide != null) {
				activity.guide.setCommentCount(guide.getCommentCount());
				activity.commentCompactCounterView.setCountViewText(String.valueOf(guide.getCommentCount()));
			}
		}
	}

	static class GetGuideDetailTask extends AsyncTask<Object, Object, Guide> {
		final EvaluationWebViewActivity activity;
		private GuideService guideService = new GuideService();

		GetGuideDetailTask(EvaluationWebViewActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Guide doInBackground(Object... params) {
			// Uses the current guide id, which is 0 when the intent carried neither a guide nor an
			// id.
			return guideService.getGuideDetail(activity.guide.getGuideId());
		}

		@Override
		protected void onPostExecute(Guide guide) {
			if (guide != null) {
				// Replaces the whole Guide, so later favorite, share and log calls use the fresh
				// data, and the favorite id is then fetched again.
				activity.guide = guide;
				activity.favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount()));
				activity.commentCompactCounterView.setCountViewText(String.valueOf(guide.getCommentCount()));
				activity.mWebView.loadUrl(guide.getDetailUrl());

				GetGuideFavoriteIdTask getGuideFavoriteId = new GetGuideFavoriteIdTask(activity);
				getGuideFavoriteId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				// A null detail ends loading and shows the retry view.
				activity.loadMessageView.setVisibility(View.INVISIBLE);
				activity.errorView.setVisibility(View.VISIBLE);
			}
		}

	}

	static class GetItemDetailTask extends AsyncTask<Object, Object, EvaluationEntity> {
		final EvaluationWebViewActivity activity;
		private String itemIds;

		/**
		 * items is the raw value from guide.getItems(), passed on unchanged to ItemDetailService.
		 */
		public GetItemDetailTask(EvaluationWebViewActivity activity, String items) {
			super();
			this.activity = activity;
			this.itemIds = items;
		}

		@Override
		protected EvaluationEntity doInBackground(Object... params) {
			ItemDetailService itemDetailService = new ItemDetailService();
			return itemDetailService.getItemDetail(itemIds);
		}

		@Override
		protected void onPostExecute(EvaluationEntity evaluationEntity) {
			if (evaluationEntity != null) {
				// Only a non-null result replaces the entity, so an earlier result stays in use if
				// a later fetch fails.
				activity.evaluationEntity = evaluationEntity;
			}

		}

	}

}
