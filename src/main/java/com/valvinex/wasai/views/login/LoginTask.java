/*
 * Runs one login attempt. doInBackground calls UserService.login on a worker thread.
 * onPostExecute, back on the UI thread, either stores the account in MyApplication and closes the
 * login screen, or shows a failure toast.
 */
package com.valvinex.wasai.views.login;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valvinex.wasai.R;
import com.valvinex.wasai.service.UserService;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

public class LoginTask extends AsyncTask<Object, Object, Boolean> {
	private final LoginActivity activity;
	private final String account;
	private final String password;

	public LoginTask(LoginActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return new UserService().login(account, password);
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok) {
			// Stored before finish, so the screen that resumes next already sees the logged-in
			// account.
			MyApplication.account = account;
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
