package com.valvinex.wasai.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valvinex.wasai.utils.CommonUtil;

/**
 * Opens the shop page of the clicked item (the grid has no header, so the position is the item's index).
 */
public class ProductItemClickListener implements OnItemClickListener {
	private final ProductIndexActivity activity;

	public ProductItemClickListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonUtil.forwardToDetailPage(activity, activity.items.get(position));
	}
}
