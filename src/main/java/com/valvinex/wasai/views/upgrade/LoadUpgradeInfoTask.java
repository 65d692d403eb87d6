package com.valvinex.wasai.views.upgrade;

import com.valvinex.wasai.Entity.Upgrade;
import com.valvinex.wasai.service.UpgradeService;

/**
 * Loads the latest version's info into the screen; takes the one the version check already got
 * when it is there.
 */
public class LoadUpgradeInfoTask implements Runnable {
	final UpgradeActivity activity;

	public LoadUpgradeInfoTask(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Upgrade info = activity.upgradeInfo;
		if (info == null) {
			info = new UpgradeService().getUpgradeInfo();
		}
		if (info != null) {
			activity.latestVersion = info.getVersionName();
		}
	}
}
