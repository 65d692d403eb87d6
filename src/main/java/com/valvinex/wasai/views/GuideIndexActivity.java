/*
 * Shows a pull-to-refresh list of guides that can be filtered by a tag picked from a popup, with
 * error, loading and empty views layered over it. onCreate wires the list, the adapter and helper
 * listener classes, each of which receives this activity. When the network check passes, onCreate
 * starts tag and guide load tasks on the thread pool; offline, it shows the error view instead.
 * onResume compares MyApplication.account with the account cached at construction. If it changed,
 * the list reloads; otherwise favourites are synced or cleared and an update task runs over the
 * current guides.
 */
package com.valvinex.wasai.views;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.Entity.Tag;
import com.valvinex.wasai.R;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.adapters.GuideListAdapter;
import com.valvinex.wasai.views.extendedcomponent.EmptyMessageView;
import com.valvinex.wasai.views.extendedcomponent.LoadMessageView;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.extendedcomponent.SimpleMessageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuideCategoryPopup;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class GuideIndexActivity extends ListActivity {
	PullToRefreshListView guideList;
	GuideListAdapter guideAdapter;

	SimpleMessageView errorView;
	LoadMessageView loadView;
	EmptyMessageView emptyView;

	List<Guide> guides = new ArrayList<Guide>();
	/**
	 * Static, so one page counter is shared by every instance of this activity and outlives any
	 * single one.
	 */
	static int pageIndex = 1;

	Long lastGuideId = 0L;
	Long lastTagId = 0L;
	/**
	 * Public and static like pageIndex, so the selected position is held at class level rather
	 * than per instance.
	 */
	public static int selectedIndex = 0;

	long timestamp;

	View redPoint;

	/**
	 * Captured when the activity object is constructed, so onResume only takes the reload branch
	 * if the account changes after that point.
	 */
	private String cachedAccount = MyApplication.account;

	@SuppressWarnings("null")
	@Override
	public void onResume() {
		super.onResume();

		// A null account never enters this branch; it falls through to the favourite handling
		// below.
		if (null != MyApplication.account
				&& !MyApplication.account.equals(cachedAccount)) {

			cachedAccount = MyApplication.account;

			// The loading view is shown before the task starts, so the list is covered while it is
			// fetched again.
			loadView.setVisibility(View.VISIBLE);
			new GuideLoadTask(this, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if (MyApplication.isLoggedIn()) {
				new GuideFavoriteSyncTask(this, guides)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// When logged out, favourite ids are reset to 0 locally for every loaded guide
				// instead of asking the server.
				for (Guide guide : guides) {
					guide.setFavoriteId(0L);
				}
			}
			// This runs after either favourite branch, so already loaded guides are refreshed on
			// every resume that keeps the same account.
			new GuideUpdateTask(this, guides)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list);

		// 设置tag的Popup列表
		initCategoryPopup();

		guideList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up gestures, and both go to the same refresh listener.
		guideList.setMode(Mode.BOTH);

		// Set a listener to be invoked when the list should be refreshed.
		guideList.setOnRefreshListener(new GuideRefreshListener(this));
		guideList.setOnItemClickListener(new GuideItemClickListener(this));

		ListView list = guideList.getRefreshableView();
		// The context menu is registered on the inner ListView, because the pull-to-refresh
		// wrapper is only a container.
		registerForContextMenu(list);

		guideAdapter = new GuideListAdapter(this);
		list.setAdapter(guideAdapter);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Image loading pauses while the list scrolls and while it flings, and resumes when it
		// stops.
		list.setOnScrollListener(new PauseOnScrollListener(imageLoader, true,
				true));

		errorView = (SimpleMessageView) findViewById(R.id.container_error);
		errorView.setOnClick(new GuideErrorClickListener(this));

		// click event of titleBar
		findViewById(R.id.titleBar).setOnClickListener(new GuideTitleBarClickListener(this, list));

		loadView = (LoadMessageView) findViewById(R.id.container_load);
		emptyView = (EmptyMessageView) findViewById(R.id.container_empty);

		// click event of to_time_line_activity
		findViewById(R.id.to_time_line_activity).setOnClickListener(
				new GuideTimeLineClickListener(this));

		redPoint = findViewById(R.id.redPoint);
		// Once the category button has been recorded as clicked, the red hint dot stays hidden on
		// later launches.
		if (MyApplication.hasClicked("guideCategoryBtn")) {
			redPoint.setVisibility(View.INVISIBLE);
		}

		if (!CommonUtil.checkNetWork()) {
			// if neither network is connecting, alert for checking network
			errorView.setVisibility(View.VISIBLE);
			loadView.setVisibility(View.INVISIBLE);
		} else {
			// 获取tag列表
			// load the tags
			new GuideTagLoadTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			// async load guide data
			new GuideLoadTask(this, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	RelativeLayout spinnerLayout = null;
	TextView categorySpinnerText = null;
	ImageView categoryImage = null;
	private String selectedTagName = "全部";
	/**
	 * 最新攻略tag popup
	 */
	GuideCategoryPopup guideCategoryPopup = null;

	/**
	 * This must run before selectTag, because selectTag writes to categorySpinnerText; onCreate
	 * calls it first.
	 */
	private void initCategoryPopup() {
		spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_rl);
		categorySpinnerText = (TextView) findViewById(R.id.guide_tag_spinner);
		categoryImage = (ImageView) findViewById(R.id.item_cat_group_image);

		categorySpinnerText.setText(selectedTagName);

		// 设置标签Popup,点击Popup下拉列表后的事件，更新并刷新下拉列表内容。
		guideCategoryPopup = new GuideCategoryPopup(this);
		guideCategoryPopup.setOnItemSelectListener(new GuideTagSelectListener(this));

		// 显示Popup
		// 点击事件，以及背景的改变
		spinnerLayout.setOnClickListener(new GuideSpinnerClickListener(this));
		// pop隐藏后的恢复原始状态代码
		guideCategoryPopup.setOnDismissListener(new GuideCategoryDismissListener(this));
	}

	List<Tag> tags = new ArrayList<Tag>();

	/**
	 * 更新下拉框显示的tag名称。
	 * 
	 * @param index
	 *            下拉列表选择结果
	 */
	final void selectTag(int index) {
		// An empty tag list or a negative index leaves the label unchanged. Example: if tags holds
		// " Food " at index 2, selectTag(2) shows "Food" and stores "Food".
		if (index >= 0 && tags.size() > 0) {
			String s = tags.get(index).getName();
			categorySpinnerText.setText(s.trim());
			selectedTagName = s.trim();
		}
	}

}
