/*
 * Checks the login form on each press of the button. Blank input only raises a toast; anything
 * else starts a LoginTask on the thread pool, so the network login runs off the UI thread.
 */
package com.valvinex.wasai.views.login;

import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.valvinex.wasai.R;

public class LoginClickListener implements OnClickListener {
	private final LoginActivity activity;

	public LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The account is trimmed, so an account of only spaces counts as empty; the password is
		// taken exactly as typed.
		String account = activity.accountView.getText().toString().trim();
		String password = activity.passwordView.getText().toString();
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(activity, R.string.login_empty, Toast.LENGTH_SHORT).show();
		} else {
			new LoginTask(activity, account, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
