/*
 * Runs on its looper only after LoadUpgradeInfoTask has set upgradeInfo and latestVersion, and
 * writes both into the screen's text views. The message contents are not read.
 */
package com.valvinex.wasai.views.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the latest version and its content.
 */
public class UpdateHandler extends Handler {
	final VersionInfoActivity activity;

	public UpdateHandler(VersionInfoActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.newVerInfoView.setText("最新版本    " + activity.latestVersion);
		activity.updateContentView.setText(activity.upgradeInfo.getContent());
	}
}
