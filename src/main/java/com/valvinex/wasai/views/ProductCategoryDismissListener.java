/*
 * Dismiss handler for the product category popup. Every way of closing the popup sets the
 * activity's category image back to the downward drawable.
 */
package com.valvinex.wasai.views;

import android.widget.PopupWindow.OnDismissListener;

import com.valvinex.wasai.R;

/**
 * The popup closed: the arrow points down again.
 */
public class ProductCategoryDismissListener implements OnDismissListener {
	private final ProductIndexActivity activity;

	public ProductCategoryDismissListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.categoryImage.setBackgroundResource(R.drawable.sx_down);
	}
}
