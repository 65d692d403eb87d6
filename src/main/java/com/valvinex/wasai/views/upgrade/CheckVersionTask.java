package com.valvinex.wasai.views.upgrade;

import com.valvinex.wasai.Entity.Upgrade;
import com.valvinex.wasai.service.UpgradeService;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

/**
 * Asks the server for the latest version: a newer one is offered, otherwise the main screen
 * opens after the delay.
 */
public class CheckVersionTask implements Runnable {
	final UpgradeActivity activity;

	public CheckVersionTask(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Upgrade info = new UpgradeService().getUpgradeInfo();
		if (info != null && info.getVersion() > MyApplication.versionNum) {
			activity.upgradeInfo = info;
			activity.isForceUpdate = info.getForce();
			activity.updateHandler.obtainMessage(0, info.getContent()).sendToTarget();
		} else {
			activity.updateHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.startMainActivity();
				}
			}, activity.checkDelayMillis);
		}
		activity.isCheckDone = true;
	}
}
