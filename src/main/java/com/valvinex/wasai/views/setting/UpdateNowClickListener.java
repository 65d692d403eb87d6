package com.valvinex.wasai.views.setting;

import android.view.View;

/**
 * Update now: downloads the latest version once its info is loaded.
 */
public class UpdateNowClickListener implements View.OnClickListener {
	final VersionInfoActivity activity;

	public UpdateNowClickListener(VersionInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.upgradeInfo != null) {
			activity.showDownloadDialog();
		}
	}
}
