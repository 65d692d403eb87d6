package com.valvinex.wasai.views.upgrade;

import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.valvinex.wasai.R;
import com.valvinex.wasai.StubServerRule;
import com.valvinex.wasai.views.MainActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeOfferTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	UpgradeActivity start(boolean force, String apk) {
		stub.server.setUpgrade(2, force, apk);
		UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		waitFor(() -> a.updateContentArea.getVisibility() == View.VISIBLE);
		return a;
	}

	Intent click(UpgradeActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void offersTheNewerVersionAndDownloadsIt() {
		UpgradeActivity a = start(false, "/apk");
		assertEquals("1. 新增时间线\n2. 修复若干问题", a.updateContentView.getText().toString());
		assertEquals(MainActivity.class.getName(), click(a, R.id.buttonupdatelate).getComponent().getClassName());

		a = start(true, "/apk");
		assertNull(click(a, R.id.buttonupdatelate));
		assertNull(click(a, R.id.buttonupdatenow));
		UpgradeActivity b = a;
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(a.apkDir, "wasai.apk"), new File(install.getData().getPath()));
		assertEquals(20480, new File(a.apkDir, "wasai.apk").length());
		assertEquals(100, a.progressBar.getProgress());
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void cancelStopsAndAFailedDownloadSaysSo() throws Exception {
		UpgradeActivity a = start(false, "/apk");
		a.findViewById(R.id.buttonupdatenow).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());

		UpgradeActivity f = start(false, "/missing");
		f.findViewById(R.id.buttonupdatenow).performClick();
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.progressDialog.isShowing());
	}
}
