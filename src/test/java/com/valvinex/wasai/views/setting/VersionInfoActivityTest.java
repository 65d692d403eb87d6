package com.valvinex.wasai.views.setting;

import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	String text(VersionInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheVersionsDownloadsAndGoesBack() {
		VersionInfoActivity a = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
		waitFor(() -> text(a, R.id.newVerInfo).endsWith("1.1"));
		assertEquals("当前版本    1.0", text(a, R.id.app_version));
		assertEquals("1. 新增时间线\n2. 修复若干问题", text(a, R.id.updatecontent));
		a.findViewById(R.id.buttonupdatenow).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20480, new File(install.getData().getPath()).length());
		a.findViewById(R.id.action_back).performClick();
		assertTrue(a.isFinishing());
	}
}
