/*
 * Builds the login form: onCreate inflates the layout and keeps the account and password fields in
 * package-visible fields. It then hands button clicks to a LoginClickListener, which reads those
 * fields on each press.
 */
package com.valvinex.wasai.views.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.valvinex.wasai.R;

/** Account and password; a right pair sets MyApplication.account and closes the screen. */
public class LoginActivity extends Activity {
	EditText accountView;
	EditText passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountView = (EditText) findViewById(R.id.login_account);
		passwordView = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
	}
}
