package com.valvinex.wasai.views;

import android.widget.PopupWindow;

import com.valvinex.wasai.R;

/**
 * The tag popup closed: the arrow points down again.
 */
public class GuideCategoryDismissListener implements PopupWindow.OnDismissListener {
	private final GuideIndexActivity activity;

	public GuideCategoryDismissListener(GuideIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.categoryImage.setImageResource(R.drawable.sx_down);
	}
}
