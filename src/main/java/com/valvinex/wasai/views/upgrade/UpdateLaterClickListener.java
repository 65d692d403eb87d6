package com.valvinex.wasai.views.upgrade;

import android.view.View;
import android.widget.Toast;

/**
 * Later: on to the main screen, unless the update is forced.
 */
public class UpdateLaterClickListener implements View.OnClickListener {
	final UpgradeActivity activity;

	public UpdateLaterClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isForceUpdate) {
			Toast.makeText(activity, "此版本需要更新", Toast.LENGTH_SHORT).show();
		} else {
			activity.startMainActivity();
		}
	}
}
