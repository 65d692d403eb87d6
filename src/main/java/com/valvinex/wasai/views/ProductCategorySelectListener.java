package com.valvinex.wasai.views;

import unnamed.GuideCategoryPopup;

/**
 * A category picked in the popup: shows its name and reloads the grid for it.
 */
public class ProductCategorySelectListener implements GuideCategoryPopup.OnItemSelectListener {
	private final ProductIndexActivity activity;

	public ProductCategorySelectListener(ProductIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelect(int index) {
		activity.selectCategory(index);
		activity.categoryIndex = index;
		activity.reloadItems();
	}
}
