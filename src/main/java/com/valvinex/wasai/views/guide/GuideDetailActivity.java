/*
 * Shows one shopping guide: a cover with tappable focus markers, title, description, tags,
 * favorite, comment and share counters, and the article body in a WebView whose scripts can call
 * back into the app. onCreate wires the views, the share popup and the share helpers, fills what
 * it can from the Guide passed in the intent, then starts background tasks that fetch the full
 * guide, its tags and the user's favorite id. Their onPostExecute callbacks update the guide field
 * and the views on the UI thread, and GetGuideDetailTask replaces that field with the server copy.
 * Sharing runs on a plain thread and reports back through mMainHandler. Leaving the page records
 * an "end" log and returns the guide id as the activity result.
 */
package com.valvinex.wasai.views.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinex.wasai.Entity.FocusPosition;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.Entity.GuideTags;
import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.Entity.ShopUrl;
import com.valvinex.wasai.Entity.ShoppingGuideArticlesEntity;
import com.valvinex.wasai.Entity.Tag;
import com.valvinex.wasai.Entity.UserActionOfGuide;
import com.valvinex.wasai.Entity.UserWishMap;
import com.valvinex.wasai.R;
import com.valvinex.wasai.db.WasaiContentProviderUtils;
import com.valvinex.wasai.service.FavoriteService;
import com.valvinex.wasai.service.GuideService;
import com.valvinex.wasai.service.WishService;
import com.valvinex.wasai.utils.AppVersionUtil;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.base.BaseActivity;
import com.valvinex.wasai.views.extendedcomponent.FocusPositionView;
import com.valvinex.wasai.views.extendedcomponent.GuideActionCompactCounterView;
import com.valvinex.wasai.views.extendedcomponent.LoadMessageView;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.extendedcomponent.OnRetryClickListener;
import com.valvinex.wasai.views.extendedcomponent.OnShareClickListener;
import com.valvinex.wasai.views.extendedcomponent.ShareButtonView;
import com.valvinex.wasai.views.extendedcomponent.SimpleMessageView;
import com.valvinex.wasai.views.extendedcomponent.TagView;
import com.valvinex.wasai.views.login.LoginActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;

import unnamed.QqShareHelper;
import unnamed.ShareResultListener;
import unnamed.WaitingDialog;
import unnamed.WeiboShareHelper;
import unnamed.WeixinShareHelper;

/**
 * The suppressions cover the bridge object added in initWebView, the popup layout inflated with a
 * null parent, and enabling JavaScript. Implementing ShareResultListener lets the Weibo, QQ and
 * WeChat helpers report results through actionResult.
 */
@SuppressLint({"JavascriptInterface", "InflateParams", "SetJavaScriptEnabled"})
public class GuideDetailActivity extends BaseActivity implements ShareResultListener {

    String TAG = "GuideDetailActivity";

    WebView mWebView;
    LoadMessageView loadMessageView;
    SimpleMessageView errorView;
    public TextView guideDescView;
    public ViewGroup tagsView;

    Guide guide;

    ImageView titleImageView;
    TextView titleView;
    FrameLayout focusImageLayout;
    private View actionBack;
    GuideActionCompactCounterView favoriteCompactCounterView;
    GuideActionCompactCounterView commentCompactCounterView;
    private GuideActionCompactCounterView shareCompactCounterView;

    DisplayImageOptions imageDisplayOptions;

    private IWXAPI wxApi;

    // Shared by the tag views, the comment counter and the page's goToDetail call, so a tap within
    // 1000 ms of any earlier tap on any of them is ignored. It is updated even when a tap is
    // ignored.
    long lastClickTime;

    // Request code for the comment list; onActivityResult treats every other request code as a
    // share callback.
    int CODE_COMMENT_LIST = 4096;
    WaitingDialog waiting;
    WeiboShareHelper weibo;
    QqShareHelper qq;
    WeixinShareHelper weixin;
    // Set in onDestroy so that mMainHandler drops share messages that arrive after the activity is
    // gone.
    boolean bExited = false;

    // Selects which share helper receives onActivityResult. shareTo sets it just before calling a
    // helper, and it starts as weibo.
    String shareMode = "weibo";
    private PopupWindow sharePopWindow;
    ImageView shadowView;
    private ShareButtonView shareWxTView;
    private ShareButtonView shareWxFView;
    private ShareButtonView shareSinaView;
    private ShareButtonView shareQZoneView;
    private ShareButtonView shareQQView;

    private View shareCancelView;

    // Tracks whether the focus marker layer over the cover is shown; each tap on the layer flips
    // it.
    boolean focusIsVisible = true;

    // Created in initShareHandler; messages carry a tag in arg1 (4, 5 or 6) and an error code in
    // arg2.
    Handler mMainHandler = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        bExited = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.v(TAG, "onNewIntent handleWeiboResponse");
        // Intents delivered to the running activity are passed only to the Weibo helper.
        weibo.handleIntent(intent);
    }

    @Override
    public void actionResult(int errcode) {
        // Forwarding the result as a tag-4 message makes the toast and popup handling run on
        // mMainHandler's thread, whatever thread the helper calls from.
        Message msg = mMainHandler.obtainMessage();
        msg.arg1 = 4;
        Log.v(TAG, "actionResult");
        msg.arg2 = errcode;
        mMainHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide_detail);

        actionBack = findViewById(R.id.action_back);
        errorView = (SimpleMessageView) findViewById(R.id.container_error);
        loadMessageView = (LoadMessageView) findViewById(R.id.container_load);

        titleView = (TextView)findViewById(R.id.guide_title);
        titleImageView = (ImageView)findViewById(R.id.guide_cover);
        focusImageLayout = (FrameLayout) findViewById(R.id.guide_item_focus_layout);
        focusImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 隐藏或显示关注点
                if(focusIsVisible){
                    // Alpha 0 hides the markers but leaves the layout visible and clickable, which
                    // is why a second tap can bring them back.
                    focusImageLayout.setAlpha(0);
                    focusIsVisible = false;
                }else{
                    focusImageLayout.setAlpha(255);
                    focusIsVisible = true;
                }
            }
        });
        guideDescView = (TextView)findViewById(R.id.guide_desc);
        tagsView = (ViewGroup) findViewById(R.id.guide_tags);
        mWebView = (WebView) findViewById(R.id.guide_web);

        favoriteCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_fav);
        favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_normal);

        commentCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_comment);
        commentCompactCounterView.setImageResource(R.drawable.ic_action_compact_comment);

        shareCompactCounterView = (GuideActionCompactCounterView) findViewById(R.id.article_action_compact_share);
        shareCompactCounterView.setImageResource(R.drawable.ic_action_compact_share);

        // Order matters: initPopWindow finds the share buttons that bindShareEvents later binds,
        // and the WebView is configured before the first loadUrl below.
        initPopWindow();
        initWebView();

        actionBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the back key: log "end", return the guide id, finish.
                saveGuideLog("end");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("guideId", guide.getGuideId());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        errorView.setOnClick(new OnRetryClickListener() {
            @Override
            public void onClick() {
                // Retry only hides the error view and refetches when the network check passes;
                // otherwise the tap does nothing.
                if (CommonUtil.checkNetWork()) {
                    errorView.setVisibility(View.INVISIBLE);
                    new GetGuideDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        initShareHandler();
        initSharePlugin();
        bindActionBarEvents();
        bindShareEvents();

        // Cover images are cached in memory and on disk, so the second display after the detail
        // fetch can reuse the first download.
        imageDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        Intent intent = getIntent();
        // Two entry paths: a full Guide object is shown immediately, or only a "guide_id" extra is
        // given and the page waits for the detail fetch. A missing id becomes 0.
        guide = (Guide) intent.getSerializableExtra("guide");
        if(guide != null){
            titleView.setText(guide.getTitle());
            ImageLoader.getInstance().displayImage(guide.getPic(3), titleImageView, imageDisplayOptions);
            guideDescView.setText(guide.getDescription());
            favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount()));
            commentCompactCounterView.setCountViewText(String.valueOf(guide.getCommentCount()));

            // The page starts loading from the passed guide's URL; GetGuideDetailTask loads the
            // server copy's URL again once it arrives.
            mWebView.loadUrl(guide.getDetailUrl());
        }else{
            long guide_id = intent.getLongExtra("guide_id", 0);
            guide = new Guide();
            guide.setGuideId(guide_id);
        }
        // Tags come from the passed guide when it has them; otherwise they are fetched by id.
        if(guide.getTags() != null){
            setTags(guide.getTags());
        }else{
        	new GetGuideTagsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Offline, the error view replaces the loading view and no detail fetch or "start" log
        // happens; the retry button starts the fetch later.
        if(CommonUtil.checkNetWork() == false){
            errorView.setVisibility(View.VISIBLE);
            loadMessageView.setVisibility(View.INVISIBLE);
        }else{
        	new GetGuideDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            saveGuideLog("start");
        }
    }

    private void initSharePlugin() {
        weibo = new WeiboShareHelper(this, this);
        qq = new QqShareHelper(this, this);
        weixin = new WeixinShareHelper(this, this);

        // The same app id string is used to create the WeChat API object and to register it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The waiting dialog is turned on by shareTo and off only by mMainHandler.
        waiting = new WaitingDialog(this);
    }

    private void bindShareEvents() {
        // Each share button checks that its app is installed before calling shareTo with a type
        // string. Otherwise it shows a toast saying the app is not installed and to share another
        // way. Both QQ buttons check the QQ helper, and both WeChat buttons check the WeChat
        // helper.
        shareWxTView.setOnClick(new OnShareClickListener() {
            @Override
            public void onClick() {
                Log.v(TAG, "share_wxpyq");
                if (false == weixin.isInstalled()) {
                    Toast.makeText(getApplicationContext(), "未安装微信，请以其他方式分享", Toast.LENGTH_SHORT).show();
                } else {
                    shareTo("shareToWechatCircle");
                }
            }
        });
        shareWxFView.setOnClick(new OnShareClickListener() {
            @Override
            public void onClick() {
                Log.v(TAG, "share_wxhy");
                if (false == weixin.isInstalled()) {
                    Toast.makeText(getApplicationContext(), "未安装微信，请以其他方式分享", Toast.LENGTH_SHORT).show();
                } else {
                    shareTo("shareToWechatFriend");
                }
            }
        });
        shareSinaView.setOnClick(new OnShareClickListener() {
            @Override
            public void onClick() {
                Log.v(TAG, "share_wb");
                if (false == weibo.isInstalled()) {
                    Toast.makeText(getApplicationContext(), "未安装新浪微博，请以其他方式分享", Toast.LENGTH_SHORT).show();
                } else {
                    shareTo("shareToWeibo");
                }
            }
        });
        shareQZoneView.setOnClick(new OnShareClickListener() {
            @Override
            public void onClick() {
                Log.v(TAG, "share_qzone");
                if (false == qq.isInstalled()) {
                    Toast.makeText(getApplicationContext(), "未安装QQ，请以其他方式分享", Toast.LENGTH_SHORT).show();
                } else {
                    shareTo("shareToQQZone");
                }
            }
        });
        shareQQView.setOnClick(new OnShareClickListener() {
            @Override
            public void onClick() {
                Log.v(TAG, "share_qq");
                if (false == qq.isInstalled()) {
                    Toast.makeText(getApplicationContext(), "未安装QQ，请以其他方式分享", Toast.LENGTH_SHORT).show();
                } else {
                    shareTo("shareToQQFriend");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedIntent) {
        Log.v(TAG, "onActivityResult requestCode=" + requestCode
                + ",resultCode=" + resultCode);
        // Returning from the comment list only refreshes the comment count.
        if (requestCode == CODE_COMMENT_LIST) {
            Log.v(TAG, "requestCode == CODE_COMMENT_LIST");
            new RefreashCommentsCountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Any other request code is taken as a share callback and routed by shareMode, so it
            // reaches the helper that shareTo called last.
            Log.v(TAG, "requestCode:" + requestCode + ";shareMode=" + shareMode);
            if (shareMode.equals("weibo")) {
                Log.v(TAG, "call weibo.onActivityResult");
                weibo.handleActivityResult(requestCode, resultCode, returnedIntent);
            } else if (shareMode.equals("qq")) {
                Log.v(TAG, "call qq.onActivityResult");
                qq.handleActivityResult(requestCode, resultCode, returnedIntent);
            } else if (shareMode.equals("weixin")) {
                Log.v(TAG, "call wexin.onActivityResult");
                weixin.handleActivityResult(requestCode, resultCode, returnedIntent);
            }
        }

        // The superclass still receives every result after this routing.
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back records "end", returns the guide id to the caller and finishes, matching the action
        // bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveGuideLog("end");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("guideId", guide.getGuideId());
            setResult(RESULT_OK, returnIntent);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }

    // Builds the share payload on a new thread and calls the helper matching type. Unknown type
    // strings build the payload but share nothing, and mMainHandler gets no message.
    final void shareTo(final String type) {
        if (guide == null) {
            Log.v(TAG, "ITEM NUll");
        } else {
            // The loading dialog is shown before the thread starts and is cleared only by a tag 4,
            // 5 or 6 message.
            waiting.setLoading(true);
            new Thread(new Runnable() {
                public void run() {
                    String picUrl = guide.getPic(5);
                    String title = guide.getTitle();
                    String description = guide.getDescription();
                    // The shared link is built from the guide id alone, for example id 42 gives a
                    // URL ending in /share/guide/42.
                    String pageUrl = "http://app.shop.example/v1/share/guide/" + guide.getGuideId();
                    JSONObject json = new JSONObject();
                    Log.v(TAG, "title:" + title);
                    Log.v(TAG, "description:" + description);
                    Log.v(TAG, "picUrl:" + picUrl);
                    Log.v(TAG, "pageUrl:" + pageUrl);
                    try {
                        json.put("title", title);
                        json.put("description", description);
                        json.put("picUrl", picUrl);
                        json.put("pageUrl", pageUrl);
                        // defaultText is a single space, not empty.
                        json.put("defaultText", " ");


                        if (type.equals("shareToWechatCircle")
                                || type.equals("shareToWechatFriend")) {
                            // shareMode is set before the helper call so that any onActivityResult
                            // the share triggers is routed to the WeChat helper.
                            shareMode = "weixin";
                            weixin.share(type, json);
                            Log.v(TAG, "call weixin ok");
                            // Tags 5 and 6 are posted as soon as the WeChat or Weibo call returns,
                            // which hides the dialog and closes the popup without waiting for the
                            // final result.
                            Message msg = mMainHandler.obtainMessage();
                            msg.arg1 = 5;
                            msg.arg2 = 0;
                            mMainHandler.sendMessage(msg);
                        }
                        if (type.equals("shareToWeibo")) {
                            shareMode = "weibo";
                            weibo.share(type, json);
                            Log.v(TAG, "call weibo ok");
                            Message msg = mMainHandler.obtainMessage();
                            msg.arg1 = 6;
                            msg.arg2 = 0;
                            mMainHandler.sendMessage(msg);
                        }
                        // The QQ branch posts no message, so its dialog stays until a tag-4
                        // message comes through actionResult.
                        if (type.equals("shareToQQFriend")
                                || type.equals("shareToQQZone")) {
                            shareMode = "qq";
                            qq.share(type, json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Logged right after the thread starts, not when sharing completes.
            Log.v(TAG, "share to done");

        }

    }

    final void setTags(List<Tag> tags) {
        // A null or empty list leaves the tag row unchanged. A non-empty list appends views
        // without removing earlier ones.
        if (tags == null || tags.size() <= 0)
			return;
        for (Tag tag : tags) {
            LayoutParams layoutPrams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each tag gets 20 px on the left and right whatever the
            // screen density.
            layoutPrams.setMargins(20, 0, 20, 0);

            TagView guideTagView = new TagView(this);
            guideTagView.setCountViewText(tag.getName());
            guideTagView.setImageResource(R.drawable.tag_icon);
            guideTagView.setLayoutParams(layoutPrams);

            tagsView.addView(guideTagView);
            // The tag id is captured per view so each click opens the list for its own tag.
            final Long tagId = tag.getTagId();
            guideTagView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    long currentTime = new Date().getTime();
                    // Example: taps at 0 ms, 600 ms and 1300 ms, with no earlier tap. The first
                    // opens the list. The second is ignored but moves lastClickTime to 600, so the
                    // third (700 ms later) is ignored too.
                    if (currentTime - lastClickTime > 1000L) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, TagGuideListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("tagId", tagId);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    lastClickTime = currentTime;
                }
            });
        }
    }


    private void initWebView() {
        final WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished, so the page text lays out before
        // images are fetched.
        settings.setBlockNetworkImage(true);
        settings.setRenderPriority(RenderPriority.HIGH);
        // Exposes these methods to page scripts as window.guidePage. WebView calls them on its own
        // background thread, so the WishService calls here run off the UI thread and their int
        // result goes straight back to the script.
        mWebView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void goToDetail(String itemId, String platform, String nativeUrl, String mobileUrl){
                long currentTime = new Date().getTime();
                if (currentTime - lastClickTime > 1000L) {
                    saveProductLog(itemId);
                    Item item = new Item();
                    item.setPlatform(platform);
                    ShopUrl shopUrl = new ShopUrl();
                    shopUrl.setNativeUrl(nativeUrl);
                    shopUrl.setMobileUrl(mobileUrl);
                    item.setShopUrl(shopUrl);
                    CommonUtil.forwardToDetailPage(GuideDetailActivity.this, item);
                }
                lastClickTime = currentTime;
            }
            @JavascriptInterface
            public int doWish(long itemId){
                return new WishService().addWish("default", itemId);
            }
            @JavascriptInterface
            public int undoWish(long itemId){
                return new WishService().removeWish("default", itemId);
            }
            @JavascriptInterface
            public int isLogin(){
                return (MyApplication.isLoggedIn() ? 1 : 0);
            }
            @JavascriptInterface
            public void login(){
                Intent intent = new Intent(GuideDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }

        }, "guidePage");
        mWebView.setWebViewClient(new WebViewClient() {

            // Only the guide's own site stays in this page, which gives its scripts the guidePage
            // bridge; a link to any other site opens in the browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri link = Uri.parse(url), page = Uri.parse(guide.getDetailUrl());
                if (TextUtils.equals(link.getScheme(), page.getScheme())
                        && TextUtils.equals(link.getAuthority(), page.getAuthority()))
                    return false;
                startActivity(new Intent(Intent.ACTION_VIEW, link));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Releases the image block set in initWebView once the page has loaded.
                settings.setBlockNetworkImage(false);
                // A logged-in user's wishes for the guide's items are fetched and pushed to the
                // page; a logged-out user gets refreshWish('') so the page shows no wishes.
                if(MyApplication.isLoggedIn()){
                    new GetItemsWishIdTask(guide.getItems()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    mWebView.loadUrl("javascript:guideTemplate.refreshWish('')");
                }
            }

        });
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    private void bindActionBarEvents() {
        favoriteCompactCounterView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(MyApplication.isLoggedIn()){
                    if(CommonUtil.checkNetWork()){
                        // A favorite id above 0 means the guide is already a favorite, so the tap
                        // removes it; 0 means it adds one.
                        if(guide.getFavoriteId() > 0){
                            favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_normal);
                            // The icon and count change at once, before the server answers; the
                            // task's onPostExecute either confirms them with the server count or
                            // restores the previous state.
                            favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount() - 1));
                            new UndoFavoriteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else{
                            favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_selected);
                            favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount() + 1));
                            new DoFavoriteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }else{
                        // The toast text says the network seems poor.
                        AppVersionUtil.showToast(GuideDetailActivity.this,"网络好像不给力哦");
                    }
                }else{
                    // Logged-out users are sent to login and nothing is changed.
                    Context context = v.getContext();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        commentCompactCounterView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                long currentTime = new Date().getTime();
                if (currentTime - lastClickTime > 1000L) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, GuideCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("guideId", guide.getGuideId());
                    intent.putExtras(bundle);
                    // Started for a result so that onActivityResult can refresh the comment count
                    // when the list closes.
                    startActivityForResult(intent, CODE_COMMENT_LIST);
                }
                lastClickTime = currentTime;
            }
        });

        shareCompactCounterView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPop();
            }
        });

    }

    private void initShareHandler() {
        // Built in onCreate with no looper argument, so it handles messages on the main thread,
        // where the toasts and popup calls below must run.
        mMainHandler = new Handler() {
            public void handleMessage(Message msg) {
                int tag = msg.arg1;
                int errcode = msg.arg2;
                super.handleMessage(msg);
                Log.v(TAG, "main get msg now !para1=" + tag
                        + ";para2:" + errcode);
                // After onDestroy, messages are still received but ignored.
                if (!bExited) {
                    if (tag == 4) {
                        waiting.setLoading(false);
                        // Error code 0 means shared and 1 means cancelled; both close the popup.
                        // Any other code shows "share failed" and leaves the popup open so the
                        // user can try another target.
                        if (errcode == 0) {
                            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            closePop();
                        } else if (errcode == 1) {
                            Toast.makeText(getApplicationContext(), "已取消", Toast.LENGTH_SHORT).show();
                            closePop();
                        } else {
                            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    } else if (tag == 5) {
                        waiting.setLoading(false);
                        closePop();
                    } else if (tag == 6) {
                        waiting.setLoading(false);
                        closePop();
                    }
                }
            }
        };
    }

    // Stores a guide view event with the current session id and a millisecond timestamp. onCreate
    // writes "start" only when the detail fetch begins; each exit path writes "end".
    final void saveGuideLog(String operation) {
        UserActionOfGuide uaGuide = new UserActionOfGuide();
        uaGuide.session_id = MyApplication.getSessionId();
        uaGuide.target = "guide";
        uaGuide.target_id = String.valueOf(guide.getGuideId());
        uaGuide.operation = operation;
        uaGuide.timestamp = new Date().getTime();
        WasaiContentProviderUtils.getInstance(this).addUserAtionMessage(uaGuide);
    }
    // Stores which item was opened from this guide. Unlike the guide log, the timestamp is stored
    // as a string.
    final void saveProductLog(String itemId) {
        ShoppingGuideArticlesEntity uaItem = new ShoppingGuideArticlesEntity();
        uaItem.session_id = MyApplication.getSessionId();
        uaItem.guide_id = String.valueOf(guide.getGuideId());
        uaItem.item_id = String.valueOf(itemId);
        uaItem.timestamp = String.valueOf(new Date().getTime());
        WasaiContentProviderUtils.getInstance(this).addUserAtionOfShoppingGuideArticlesData(uaItem);
    }


    // Records "end" and sets the result like the back paths, but does not call finish itself.
    @Override
    public void finishActivity() {
        saveGuideLog("end");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("guideId", guide.getGuideId());
        setResult(RESULT_OK, returnIntent);
    }

    private void initPopWindow() {
        // Inflated with no parent because the popup provides the window; the buttons inside are
        // looked up from popView, not from the activity.
        View popView = LayoutInflater.from(this).inflate(R.layout.share_popup_window, null);
        /** 创建popWindow，并且给popWindow加上动画效果 */
        sharePopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a transparent background drawable and the slide animation style.
        sharePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopWindow.setAnimationStyle(R.style.share_window_anim);

        shareWxTView = (ShareButtonView) popView.findViewById(R.id.shareToWxT);
        shareWxFView = (ShareButtonView) popView.findViewById(R.id.shareToWxF);
        shareSinaView = (ShareButtonView) popView.findViewById(R.id.shareToSina);
        shareQZoneView = (ShareButtonView) popView.findViewById(R.id.shareToQZone);
        shareQQView = (ShareButtonView) popView.findViewById(R.id.shareToQQ);

        shareCancelView = popView.findViewById(R.id.shareCancelView);
        // The shadow is part of the activity layout, not the popup, so it must be hidden
        // separately.
        shadowView = (ImageView) findViewById(R.id.shadow_view);

        shareCancelView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                closePop();
            }
        });

        // Dismissal by any route hides the shadow, including outside touches and back.
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowView.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void showPop() {

        Log.v(TAG, "call showPop1");
        // Anchored to the page container and pinned to the bottom center of the screen.
        sharePopWindow.showAtLocation((View) findViewById(R.id.guide_page_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus and outside touch are set after showing, so update() is needed to apply them to
        // the open popup.
        sharePopWindow.setFocusable(true);
        sharePopWindow.setOutsideTouchable(true);
        sharePopWindow.update();
        shadowView.setVisibility(View.VISIBLE);
        Log.v(TAG, "call showPop2");
    }

    public void closePop() {
        Log.v(TAG, "call closePop1");
        // The shadow is hidden before dismiss; the dismiss listener hides it again, which is
        // harmless.
        shadowView.setVisibility(View.INVISIBLE);
        sharePopWindow.dismiss();
        Log.v(TAG, "call closePop2");
    }

    // addFavorite returns the new favorite count, or -1 on failure.
    class DoFavoriteTask extends AsyncTask<Object, Object, Long> {
        FavoriteService favoriteService = new FavoriteService();
        @Override
        protected Long doInBackground(Object... params) {
            return favoriteService.addFavorite(guide.getGuideId());
        }

        @Override
        protected void onPostExecute(Long count) {
            // On success the server count replaces the optimistic one, and the favorite id is
            // refetched so the next tap knows to remove it.
            if (count != -1) {
                guide.setFavoriteCount(count);
                favoriteCompactCounterView.setCountViewText("" + count);
                new GetGuideFavoriteIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // On failure the icon goes back to normal and the count to the stored value,
                // undoing the optimistic change.
                favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_normal);
                favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount()));
            }
        }
    }

    // Fetches the full guide by id and redraws the header from it. On failure it swaps the loading
    // view for the error view.
    class GetGuideDetailTask extends AsyncTask<Object, Object, Guide> {

        private GuideService guideService = new GuideService();

        @Override
        protected Guide doInBackground(Object... params) {
            return guideService.getGuideDetail(guide.getGuideId());
        }

        @Override
        protected void onPostExecute(Guide guide) {
            if(guide != null){
                // The server copy replaces the field, so later tasks and handlers read its id,
                // URLs, counts and items.
                GuideDetailActivity.this.guide = guide;

                titleView.setText(guide.getTitle());
                ImageLoader.getInstance().displayImage(guide.getPic(3), titleImageView, imageDisplayOptions);
                guideDescView.setText(guide.getDescription());
                favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount()));
                commentCompactCounterView.setCountViewText(String.valueOf(guide.getCommentCount()));

                // Each focus position adds a shape view and an animated marker on top of the
                // cover.
                if(guide.getPosition() != null && guide.getPosition().size() >0){
                    int focusImageHeight = (int) getResources().getDimension(R.dimen.article_cover_height);
                    Bitmap focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.focus_1);
                    for (FocusPosition focusPosition : guide.getPosition()) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);

                        String positionStr = focusPosition.getCenter();
                        // The center is stored as "x,y" integers; a string without a comma fails
                        // here.
                        String[] array = positionStr.split(",");
                        int left = Integer.parseInt(array[0]);
                        int top = Integer.parseInt(array[1]);

                        // 坐标按 750 为基准缩放到封面高度
                        left = left * focusImageHeight / 750 - focusBitmap.getHeight()/2;
                        top = top * focusImageHeight / 750 - focusBitmap.getWidth()/2;

                        layoutParams.setMargins(left, top, 0, 0);
                        ImageView imageFocus = new ImageView(GuideDetailActivity.this);
                        imageFocus.setLayoutParams(layoutParams);

                        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.focus_anim);
                        imageFocus.setImageDrawable(anim);

                        // The shape view is added before the marker, and FrameLayout draws later
                        // children on top, so the marker stays above it.
                        FocusPositionView fView = new FocusPositionView(GuideDetailActivity.this, focusImageHeight, focusPosition);
                        fView.invalidate();

                        focusImageLayout.addView(fView);
                        focusImageLayout.addView(imageFocus);


                        // The animation starts after the view is added to the layout.
                        anim.start();
                    }
                }
                mWebView.loadUrl(guide.getDetailUrl());
                // The favorite id is fetched only after a successful detail load; that task also
                // hides the loading view.
                new GetGuideFavoriteIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadMessageView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Looks up the user's favorite record for this guide and returns its id, or -1 when there is
    // none.
    class GetGuideFavoriteIdTask extends AsyncTask<Object, Object, Long> {

        FavoriteService favoriteService = new FavoriteService();

        @Override
        protected Long doInBackground(Object... params) {
            List<Guide> guides = favoriteService.queryFavorites(String.valueOf(guide.getGuideId()));
            long favoriteId = -1;
            if (guides != null && guides.size() > 0) {
                Guide guide = guides.get(0);
                favoriteId = guide.getFavoriteId();
            }
            return favoriteId;
        }

        @Override
        protected void onPostExecute(Long favoriteId) {
            // -1 is stored as 0, so the favorite toggle sees "not a favorite". Only an id above 0
            // shows the selected icon.
            if (favoriteId > -1) {
                guide.setFavoriteId(favoriteId);
                if (favoriteId > 0)
                    favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_selected);
            } else {
                guide.setFavoriteId(0);
            }
            // The loading view stays up until this task finishes, after a detail load or a
            // favorite change.
            loadMessageView.setVisibility(View.INVISIBLE);
        }
    }

    // Fetches tag groups for the guide id and shows only the first group's tags; a null or empty
    // result leaves the tag row as it is.
    class GetGuideTagsTask extends AsyncTask<Object, Object, List<GuideTags>> {
        private GuideService guideService;
        
        public GetGuideTagsTask(){
        	guideService = new GuideService();
        }
        
        @Override
        protected List<GuideTags> doInBackground(Object... params) {
            return guideService.getGuideTags(String.valueOf(guide.getGuideId()));
        }

        protected void onPostExecute(List<GuideTags> tags) {
            super.onPostExecute(tags);
            if (tags == null || tags.size() <= 0){ return; }
            setTags(tags.get(0).getTags());
        }
    }
    // Fetches the user's wish entries for the guide's items and passes them to the page's
    // refreshWish as a JSON string.
    class GetItemsWishIdTask extends AsyncTask<Object, Object, List<UserWishMap>> {
        private String itemIds;
        
        public GetItemsWishIdTask(String itemIds){
            this.itemIds = itemIds;
        }

        @Override
        protected List<UserWishMap> doInBackground(
                Object... params) {
            WishService wishService = new WishService();
            return wishService.getWishes(itemIds);
        }
        
        @Override
        protected void onPostExecute(List<UserWishMap> maps) 
        {
            if(maps != null && maps.size() > 0){
                ObjectMapper om = new ObjectMapper();
                String wishJson = "";
                try {
                    // If serialization fails, wishJson stays empty and the page receives
                    // refreshWish('').
                    wishJson = om.writeValueAsString(maps);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                // The JSON is escaped by toJsStringContent so its quotes can't break out of the
                // script's single-quoted argument.
                mWebView.loadUrl("javascript:guideTemplate.refreshWish('" + toJsStringContent(wishJson) + "')");
            }else{
                mWebView.loadUrl("javascript:guideTemplate.refreshWish('')");
            }
        }
    }

    // Fetches the guide again and copies only its share count into the current guide; the rest of
    // the result is discarded.
    class ShareGuideTask extends AsyncTask<Object, Object, Guide> {

        private GuideService guideService = new GuideService();

        @Override
        protected Guide doInBackground(Object... objects) {

            return guideService.getGuideDetail(guide.getGuideId());
        }

        @Override
        protected void onPostExecute(Guide guide) {
            super.onPostExecute(guide);
            // The result parameter shadows the field, hence the explicit outer reference.
            GuideDetailActivity.this.guide.setShareCount(guide.getShareCount());
        }
    }

    // Re-reads the whole guide only to take its comment count; a null result leaves the count
    // unchanged.
    class RefreashCommentsCountTask extends AsyncTask<Object, Object, Guide> {
        private GuideService guideService = new GuideService();

        @Override
        protected Guide doInBackground(Object... params) {
            return guideService.getGuideDetail(guide.getGuideId());
        }

        @Override
        protected void onPostExecute(Guide gd) {
            if (gd != null) {
                guide.setCommentCount(gd.getCommentCount());
                commentCompactCounterView.setCountViewText(String.valueOf(gd.getCommentCount()));
            }
        }

    }
    // removeFavorite returns the new favorite count, or -1 on failure.
    class UndoFavoriteTask extends AsyncTask<Object, Object, Long> {
        FavoriteService favoriteService = new FavoriteService();
        @Override
        protected Long doInBackground(Object... params) {
            return favoriteService.removeFavorite(guide.getGuideId());
        }

        @Override
        protected void onPostExecute(Long count) {
            // On success the server count is kept and the favorite id refetched, which normally
            // resets it to 0.
            if (count != -1) {
                guide.setFavoriteCount(count);
                favoriteCompactCounterView.setCountViewText("" + count);
                new GetGuideFavoriteIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // On failure the selected icon and the stored count come back, undoing the
                // optimistic removal.
                favoriteCompactCounterView.setImageResource(R.drawable.ic_action_compact_favourite_selected);
                favoriteCompactCounterView.setCountViewText(String.valueOf(guide.getFavoriteCount()));
            }
        }
    }
}
