/*
 * Shows the offer that CheckVersionTask posts. The message's obj must be the content String, which
 * fills the text view before the hidden area is made visible.
 */
package com.valvinex.wasai.views.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows the update offer with its content (message obj).
 */
public class UpdateHandler extends Handler {
	final UpgradeActivity activity;

	public UpdateHandler(UpgradeActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateContentView.setText((String) msg.obj);
		activity.updateContentArea.setVisibility(View.VISIBLE);
	}
}
