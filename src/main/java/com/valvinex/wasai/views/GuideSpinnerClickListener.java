package com.valvinex.wasai.views;

import android.view.View;

import com.valvinex.wasai.R;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

/**
 * The tag spinner: records the first click (the red dot goes) and drops the tag popup down.
 */
public class GuideSpinnerClickListener implements View.OnClickListener {
	private final GuideIndexActivity activity;

	public GuideSpinnerClickListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyApplication.setClicked("guideCategoryBtn");
		activity.redPoint.setVisibility(View.INVISIBLE);
		activity.categoryImage.setImageResource(R.drawable.sx_up);
		activity.guideCategoryPopup.setWidth(activity.spinnerLayout.getWidth());
		activity.guideCategoryPopup.showAsDropDown(activity.spinnerLayout);
	}
}
