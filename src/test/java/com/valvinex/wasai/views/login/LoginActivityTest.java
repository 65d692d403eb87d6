package com.valvinex.wasai.views.login;

import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void refusesEmptyFieldsAndWrongPasswordThenLogsIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View button = a.findViewById(R.id.login_button);
		((EditText) a.findViewById(R.id.login_account)).setText("alice");
		button.performClick();
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.login_password)).setText("bob456");
		button.performClick();
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MyApplication.account);
		((EditText) a.findViewById(R.id.login_password)).setText("alice123");
		button.performClick();
		waitFor(a::isFinishing);
		assertEquals("alice", MyApplication.account);
	}
}
