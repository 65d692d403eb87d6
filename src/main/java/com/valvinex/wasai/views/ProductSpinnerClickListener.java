package com.valvinex.wasai.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.valvinex.wasai.views.extendedcomponent.MyApplication;

/**
 * Records the click (the red dot stays hidden from then on), hides the red dot and opens the popup.
 */
public class ProductSpinnerClickListener implements OnClickListener {
	private final ProductIndexActivity activity;

	public ProductSpinnerClickListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyApplication.setClicked("productCategoryBtn");
		activity.redPoint.setVisibility(View.INVISIBLE);
		activity.showCategoryPopup();
	}
}
