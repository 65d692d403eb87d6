/*
 * Fetches the upgrade info off the UI thread and stores it and its version name in the activity.
 * It then posts an empty message so UpdateHandler shows them. A null result leaves the screen
 * unchanged.
 */
package com.valvinex.wasai.views.setting;

import com.valvinex.wasai.Entity.Upgrade;
import com.valvinex.wasai.service.UpgradeService;

/**
 * Loads the latest version's info and hands it to the screen.
 */
public class LoadUpgradeInfoTask implements Runnable {
	final VersionInfoActivity activity;

	public LoadUpgradeInfoTask(VersionInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Upgrade info = new UpgradeService().getUpgradeInfo();
		if (info != null) {
			activity.upgradeInfo = info;
			activity.latestVersion = info.getVersionName();
			activity.updateHandler.sendEmptyMessage(0);
		}
	}
}
