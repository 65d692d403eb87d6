package com.valvinex.wasai.views.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	public abstract void finishActivity();

	@Override
	public void onBackPressed() {
		// A screen that is already finishing (its onKeyDown finished it) does nothing more.
		if (isFinishing()) {
			return;
		}
		finishActivity();
		finish();
	}
}
