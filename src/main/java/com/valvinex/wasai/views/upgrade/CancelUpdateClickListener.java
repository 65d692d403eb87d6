package com.valvinex.wasai.views.upgrade;

import android.content.DialogInterface;

/**
 * Cancel on the download dialog: stops the download and goes on, unless the update is forced.
 */
public class CancelUpdateClickListener implements DialogInterface.OnClickListener {
	final UpgradeActivity activity;

	public CancelUpdateClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isRunning = false;
		if (!activity.isForceUpdate) {
			activity.startMainActivity();
		}
	}
}
