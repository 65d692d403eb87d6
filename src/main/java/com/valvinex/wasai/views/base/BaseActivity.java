package com.valvinex.wasai.views.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	public abstract void finishActivity();

	@Override
	public void onBackPressed() {
		finishActivity();
		finish();
	}
}
