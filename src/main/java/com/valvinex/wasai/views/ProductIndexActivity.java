/*
 * Shows a pull-to-refresh grid of products that can be filtered by a category popup, with error
 * and loading views and an empty-text label. onCreate wires the views and listener helpers. If the
 * network is available, it calls reloadItems to reset paging and start a load for categoryIndex,
 * then initCategoryPopup, which starts the category load and builds the popup. onResume reloads
 * when MyApplication.account changed since construction. Otherwise it syncs wish ids when logged
 * in, or zeroes them and redraws the grid. The adapter and the sync task are handed the same items
 * list.
 */
package com.valvinex.wasai.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.Entity.ProductCateEntity;
import com.valvinex.wasai.R;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.adapters.ProductGridAdapter;
import com.valvinex.wasai.views.extendedcomponent.LoadMessageView;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.extendedcomponent.SimpleMessageView;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import unnamed.GuideCategoryPopup;

public class ProductIndexActivity extends Activity {
	PullToRefreshGridView pullRefreshGrid;
	GridView gridView;
	ProductGridAdapter productAdapter;
	List<Item> items = new ArrayList<Item>();
	/**
	 * Public, unlike the other paging fields, so code outside the package can read or set it.
	 */
	public long lastItemId;
	/**
	 * Reset to 0 by reloadItems before each fresh load starts.
	 */
	long pageOffset = 0;

	/**
	 * 数据出错显示/数据加载中显示的View
	 */
	SimpleMessageView errorView;
	LoadMessageView loadView;

	/**
	 * 更新后，数据返回为空，显示textView
	 */
	TextView emptyText = null;
	/**
	 * Stays null until initCategoryPopup assigns it.
	 */
	TextView categoryText = null;

	/**
	 * 分类项的列表数据
	 */
	List<ProductCateEntity> categories = new ArrayList<ProductCateEntity>();
	/**
	 * categoryIndex,标记当前加载数据的分类
	 */
	int categoryIndex = 0;
	View redPoint;

	/**
	 * 账户变化时，重新加载数据；
	 */
	String cachedAccount = MyApplication.account;

	@Override
	public void onResume() {
		super.onResume();

		// A null account skips the reload and falls through to the wish handling below.
		if (null != MyApplication.account
				&& !MyApplication.account.equals(cachedAccount)) {
			cachedAccount = MyApplication.account;
			loadView.setVisibility(View.VISIBLE);

			reloadItems();
		} else {
			if (!MyApplication.isLoggedIn()) {
				for (Item item : items) {
					// When logged out, every item's wish id becomes 0, and notifyDataSetChanged is
					// needed so the grid redraws without them.
					item.setWishId(0L);
				}

				productAdapter.notifyDataSetChanged();
			} else {
				// When logged in, wish state for the current items is fetched by a background task
				// instead of being cleared.
				new ProductWishSyncTask(this, items)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

	/**
	 * 重新加载商品数据
	 */
	final void reloadItems() {
		// The offset and the list are reset before the task starts, so a reload always begins from
		// the first page with no old items left over.
		pageOffset = 0;
		items.clear();
		// categoryIndex picks which category is loaded.
		new ProductLoadTask(this, categoryIndex)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_index);

		errorView = (SimpleMessageView) findViewById(R.id.container_error);
		loadView = (LoadMessageView) findViewById(R.id.container_load);
		emptyText = (TextView) findViewById(R.id.empty_textview);

		// The retry handler is attached before the network check, so the error view shown offline
		// is already clickable.
		errorView.setOnClick(new ProductErrorClickListener(this));

		// Offline, only the error view is shown here; the later network check skips the data load
		// and initCategoryPopup, which the retry (ProductErrorClickListener) runs once online.
		if (!CommonUtil.checkNetWork()) {
			// if neither network is connecting, alert for checking network
			loadView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
		}

		pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		gridView = pullRefreshGrid.getRefreshableView();
		pullRefreshGrid
				.setOnRefreshListener(new ProductRefreshListener(this));

		// The adapter is given the items list itself, the same list that reloadItems clears and
		// onResume walks.
		productAdapter = new ProductGridAdapter(this, items);
		gridView.setAdapter(productAdapter);

		ImageLoader il = ImageLoader.getInstance();
		// Image loading pauses while the grid scrolls and while it flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(il, true,
				true));

		pullRefreshGrid.setOnItemClickListener(new ProductItemClickListener(this));

		redPoint = findViewById(R.id.redPoint);
		// Once the category button has been recorded as clicked, the red hint dot stays hidden.
		if (MyApplication.hasClicked("productCategoryBtn")) {
			redPoint.setVisibility(View.INVISIBLE);
		}

		// initCategoryPopup runs here when the network is available at creation, else on the first
		// retry that finds one. selectCategory and showCategoryPopup need the views it assigns.
		if (CommonUtil.checkNetWork()) {
			reloadItems();
			initCategoryPopup();
		}
	}

	/**
	 * 分类筛选项的成员组件变量
	 */
	private RelativeLayout spinnerLayout = null;
	private String selectedCategoryName = "全部";
	ImageView categoryImage = null;
	GuideCategoryPopup categoryPopup = null;

	/**
	 * Each call creates a new popup and starts another category load task, replacing the popup and
	 * listeners set by any earlier call.
	 */
	void initCategoryPopup() {
		spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_rl);
		categoryText = (TextView) findViewById(R.id.product_spinner);
		categoryImage = (ImageView) findViewById(R.id.product_img);

		categoryText.setText(selectedCategoryName);

		new ProductCategoryLoadTask(this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		categoryPopup = new GuideCategoryPopup(
				this);
		categoryPopup.setOnItemSelectListener(new ProductCategorySelectListener(this));
		spinnerLayout.setOnClickListener(new ProductSpinnerClickListener(this));
		this.findViewById(R.id.category_page_title).setOnClickListener(
				new ProductCategoryTitleClickListener(this));
		categoryPopup.setOnDismissListener(new ProductCategoryDismissListener(this));
	}

	/**
	 * 选择新的分类项目，更新分类名称显示
	 * 
	 * @param index
	 *            分类项的位置
	 */
	final void selectCategory(int index) {
		// An empty category list or a negative index leaves the label and the stored name
		// unchanged. Example: index 1 with categories [All, Shoes] shows and stores "Shoes".
		if (index >= 0 && this.categories.size() > 0) {
			categoryText.setText(categories.get(index).name);
			selectedCategoryName = ProductIndexActivity.this.categories
					.get(index).name;
		}
	}

	/**
	 * The popup's width is read from spinnerLayout each time it is shown, so it matches the
	 * current layout. The arrow drawable switches to the up icon before the popup drops below the
	 * spinner.
	 */
	final void showCategoryPopup() {
		categoryImage.setBackgroundResource(R.drawable.sx_up);
		categoryPopup.setWidth(spinnerLayout.getWidth());
		categoryPopup.showAsDropDown(spinnerLayout);
	}

}
