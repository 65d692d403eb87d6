package com.valvinex.wasai.views;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click on the title scrolls the grid back to the top.
 */
public class ProductCategoryTitleClickListener implements OnClickListener {
	private final ProductIndexActivity activity;

	public ProductCategoryTitleClickListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gridView.setSelection(0);
	}
}
