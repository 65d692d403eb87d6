/*
 * Passes each press straight to the upgrade screen's showDownloadDialog, checking no state first.
 */
package com.valvinex.wasai.views.upgrade;

import android.view.View;

public class UpdateNowClickListener implements View.OnClickListener {
	final UpgradeActivity activity;

	public UpdateNowClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDownloadDialog();
	}
}
